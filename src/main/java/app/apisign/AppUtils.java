/*
 * Stateless helpers reached through the INSTANCE singleton. They read a channel value from the
 * app's manifest meta-data, look up other apps by package name, open an app-store details page,
 * flag two fixed test phone numbers on the current member, and return fixed policy and agreement
 * page addresses. isAppInstalled builds on getLaunchIntent, which goes through queryLaunchIntent.
 * openTencentMarket is openMarket pinned to one fixed store package.
 */
package app.apisign;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import ad.interstitial.MemberManager;
import com.telvoro.winery.http.model.member.MemberBean;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppUtils {
    @NotNull
    public final static AppUtils INSTANCE = new AppUtils();
    private AppUtils() {
    }

    /**
     * Returns null when the package is not installed or has no launcher activity, and
     * isAppInstalled reads that as not installed.
     */
    private final Intent queryLaunchIntent(Context context, String str) {
        return context.getPackageManager().getLaunchIntentForPackage(str);
    }

    /**
     * There are three outcomes. A null context, a missing meta-data bundle or a missing channel
     * key gives null. An own package that cannot be looked up gives an empty string. Otherwise the
     * key's string value is returned.
     */
    @Nullable
    public final String getChannelName(@Nullable Context context) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = null;
            PackageManager packageManager = context == null ? null : context.getPackageManager();
            if (packageManager != null) {
                String packageName = context.getPackageName();
                applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            }
            return applicationInfo == null
                    || applicationInfo.metaData == null ? null : applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Nullable
    public final Intent getLaunchIntent(@NotNull Context context, @NotNull String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "packageName");
        return INSTANCE.queryLaunchIntent(context, str);
    }

    @NotNull
    public final String getPrivacyPolicyUrl() {
        return "https://api-uat.app.example/member/v1/app/view/2.html";
    }

    @NotNull
    public final String getUserAgreementUrl() {
        return "https://api-uat.app.example/member/v1/app/view/1.html";
    }

    public final boolean isAppInstalled(@NotNull Context context, @NotNull String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "packageName");
        // A blank package name is reported as not installed without querying the package manager.
        return (NumberParser.isBlank(str) || INSTANCE.getLaunchIntent(context, str) == null) ? false : true;
    }

    /**
     * True only when the logged-in member's phone equals one of the two fixed numbers; no member
     * or an empty phone gives false.
     */
    public final boolean isTestAccount() {
        MemberBean bean = MemberManager.Companion.getInstance().getMember();
        String phone = bean == null ? null : bean.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            boolean isTest = Intrinsics.areEqual("13800000001", phone);
            return Intrinsics.areEqual("13800000002", phone) ? true : isTest;
        }
        return false;
    }

    /**
     * Returns true for every context, null included.
     */
    public final boolean isSupported(@Nullable Context context) {
        return true;
    }

    /**
     * Opens the store details page for appPkg, and str2, when not null, pins the intent to that
     * store app. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. If no app can handle
     * the intent, startActivity throws, the error is printed and false is returned.
     */
    public final boolean openMarket(@NotNull Context context, @NotNull String str, @Nullable String str2) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "appPkg");
        Uri uri = Uri.parse(Intrinsics.stringPlus("market://details?id=", str));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (str2 != null) {
            intent.setPackage(str2);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean openTencentMarket(@NotNull Context context, @NotNull String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "appPkg");
        return INSTANCE.openMarket(context, str, "com.tencent.android.qqdownloader");
    }
}
