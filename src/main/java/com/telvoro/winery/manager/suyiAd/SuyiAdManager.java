/*
 * Keeps one lazily created shared manager that answers ad requests by calling the caller's
 * callback or listener at once, without loading any ad, and logs the host's lifecycle events.
 * Callers get it through getInstance and can register it with bindLifecycle. After that,
 * onStateChanged logs resume, stop and destroy, and also runs releaseResources on destroy.
 */
package com.telvoro.winery.manager.suyiAd;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import ad.interstitial.AdController;

import timber.log.Timber;

/**
 * 广告投放管理
 */
public class SuyiAdManager implements LifecycleEventObserver {
    public static SuyiAdManager instance;
    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static SuyiAdManager getInstance() {
        if (instance == null) {
            instance = new SuyiAdManager();
        }
        return instance;
    }

    public static String channelName;

    public static final String KEY_ONE = "YOUR_KEY_ONE";
    public static final String FALLBACK_KEY = null;
    public static final String KEY_TWO = "YOUR_KEY_TWO";
    public static final String KEY_THREE = "YOUR_KEY_THREE";
    public static final String KEY_FOUR = "YOUR_KEY_FOUR";

    public static final String APP_ID = "YOUR_APP_ID";

    public static String placementId;
    public static String initTag;

    public static boolean sdkInitialized = false;
    public static int timeoutSeconds = 60;

    public SuyiAdManager() {
    }

    /**
     * Only writes a log line, and only while sdkInitialized is false. The context and
     * systemPrivacyFlag arguments are not read.
     */
    public void init(Context context, boolean systemPrivacyFlag) {
        if(!sdkInitialized) {
            Timber.i("ADSuyiSdk --> init");

        }
    }

    /**
     * Reports completion at once so a caller waiting on the splash can go on. A null callback is
     * accepted and ignored.
     */
    public void loadSplashAd(AppCompatActivity appCompatActivity, AdController.AdCallback callback) {
        if (callback != null) callback.onComplete();
    }
    public void loadBannerAd(Activity activity, ViewGroup container, String adUnit) {

    }

    /**
     * Calls onComplete and then onClose, in that order, so the caller sees the ad as finished and
     * then dismissed. The callback must not be null.
     */
    public void loadInterstitialAd(Activity activity, @NonNull AdController.AdCallback callback) {
        callback.onComplete();
        callback.onClose();
    }

    /**
     * 不加载广告，直接通知关闭
     */
    public void loadFeedAd(Activity activity, ViewGroup container, AdController.AdListener adListener) {
        // The listener is told the ad closed right away, with nothing shown in the container.
        adListener.onAdClosed();
    }

    /**
     * Each call adds this object as an observer of the given owner's lifecycle, which routes that
     * owner's events into onStateChanged.
     */
    public void bindLifecycle(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                Timber.i("ON_RESUME...");
                break;
            case ON_STOP:
                Timber.i("ON_STOP...");
                break;
            // Destroy is the only event that does more than log: it also hands off to
            // releaseResources.
            case ON_DESTROY:
                Timber.i("ON_DESTROY...");
                releaseResources();
                break;
            default:
                break;
        }
    }

    private void releaseResources() {

    }
}
