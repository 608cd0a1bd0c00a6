package app.apisign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telvoro.winery.ui.activity.GoodsDetailsActivity;
import com.telvoro.winery.ui.activity.LauncherActivity;

import g.c3.w.k0;

import l.a.b;

import ad.interstitial.MemberManager;

public final class DeepLinkHandler {

    @k.d.a.e_2 public static final DeepLinkHandler INSTANCE = new DeepLinkHandler();

    @k.d.a.e_2 public final String getSchemeUri(@k.d.a.e_2 Context context) {
        return "ssshop://" + context.getPackageName() + "/";
    }

    /**
     * Returns true only when a goods detail page is opened for a non-empty goodsId. Every other
     * path returns false, including the redirect to LauncherActivity when no member is present.
     */
    public final boolean handleDeepLink(@k.d.a.e_2 Activity context, @k.d.a.f_2 Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data != null) {
            if(MemberManager.COMPANION.getInstance().getMember() == null){
                // The current activity is finished, so the link is not handled after the redirect.
                context.startActivity(new Intent(context, LauncherActivity.class));
                context.finish();
            }else {
                b.i(data.toString());
                String path = data.getQueryParameter("path");
                if (!TextUtils.isEmpty(path)) {
                    if (k0.g(path, "goodsDetails")) {
                        String goodsId = data.getQueryParameter("goodsId");
                        if (!TextUtils.isEmpty(goodsId)) {
                            GoodsDetailsActivity.COMPANION.start(context, goodsId);
                            return true;
                        }
                    }

                }
            }
        }
        return false;
    }
}
