/*
 * Keeps one shared dispatcher, built from the first non-null Context, that posts face-process
 * results onto an activity's UI thread.
 */
package com.baidu.liantian.ui;

import android.app.Activity;
import android.content.Context;

import com.baidu.liantian.ac.FaceProcessCallback;

public class UiCallbackDispatcher {
    public static String storedString;
    public Context context;
    public ProcessConfig processConfig;
    public static UiCallbackDispatcher instance;
    public static boolean isMotionLive;

    public UiCallbackDispatcher(Context context) {
        this.context = context;
    }

    /**
     * A null context returns the current instance, which is null if no non-null call came first;
     * later contexts never replace the existing one.
     */
    public static synchronized UiCallbackDispatcher getInstance(Context context) {
        if (context == null) {
            return instance;
        }
        if (instance == null) {
            instance = new UiCallbackDispatcher(context);
        }
        return instance;
    }

    public final void dispatchCallback(Activity activity, FaceProcessCallback callback,
                                       int errorCode, String errorMessage) {
        // A null callback is silently skipped; otherwise activity must be non-null.
        if (callback != null) {
            activity.runOnUiThread(new CallbackRunnable(callback, errorCode, errorMessage));
        }
    }
}
