/*
 * Routes an incoming deep-link intent. With no logged-in member it opens LauncherActivity and
 * finishes the current activity. Otherwise, a link whose path query is goodsDetails and that
 * carries a non-empty goodsId opens GoodsDetailsActivity. handleDeepLink returns true only for
 * that last case.
 */
package app.apisign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telvoro.winery.ui.activity.GoodsDetailsActivity;
import com.telvoro.winery.ui.activity.LauncherActivity;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ad.interstitial.MemberManager;

public final class DeepLinkHandler {

    @NotNull public static final DeepLinkHandler INSTANCE = new DeepLinkHandler();

    @NotNull public final String getSchemeUri(@NotNull Context context) {
        // The app's package name sits between the ssshop scheme prefix and a trailing slash, so
        // each build's package gets its own scheme URI.
        return "ssshop://" + context.getPackageName() + "/";
    }

    public final boolean handleDeepLink(@NotNull Activity context, @Nullable Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data != null) {
            if(MemberManager.getInstance().getMember() == null){
                context.startActivity(new Intent(context, LauncherActivity.class));
                context.finish();
            }else {
                Timber.i(data.toString());
                String path = data.getQueryParameter("path");
                if (!TextUtils.isEmpty(path)) {
                    if (Intrinsics.areEqual(path, "goodsDetails")) {
                        String goodsId = data.getQueryParameter("goodsId");
                        if (!TextUtils.isEmpty(goodsId)) {
                            GoodsDetailsActivity.Companion.start(context, goodsId);
                            return true;
                        }
                    }

                }
            }
        }
        // False also covers the logged-out redirect, a missing intent or data, and any other path.
        return false;
    }
}
