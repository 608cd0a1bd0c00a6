/*
 * Application entry that keeps a static instance, registers the activity manager and sets up
 * toasts. It starts the SDKs only when the stored privacy flag is true; otherwise initSdk waits
 * for a later call. initSdk loads the login state first, then builds the HTTP stack, whose
 * interceptor reads token and userAgent on every request. As a result, changes made by
 * refreshLoginState take effect on the next request.
 */
package com.telvoro.winery.app

import android.app.Application
import android.content.pm.ApplicationInfo
import android.text.TextUtils
import app.apisign.ApiSigner
import app.wechat.WeChatManager
import com.amap.api.location.AMapLocationClient
import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestInterceptor
import com.hjq.http.request.HttpRequest
import com.hjq.toast.ToastUtils
import com.telvoro.winery.http.model.RequestHandler
import com.telvoro.winery.http.model.RequestServer
import com.telvoro.winery.manager.ActivityManager
import com.telvoro.winery.util.SpHelper
import com.tencent.mmkv.MMKV
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

/**
 *  应用入口：同意隐私政策后才初始化第三方 SDK
 */
class AppApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Assigned first, because getInstance throws until this line has run.
        app = this
        // Activity 栈管理
        registerActivityLifecycleCallbacks(ActivityManager.getInstance())
        ToastUtils.init(this)

        // 已同意隐私政策的，启动时就初始化；首次启动由闪屏页在同意后调用
        if (SpHelper.get(this, "privacy", false) as Boolean) {
            initSdk(this)
        }
    }

    companion object {

        private lateinit var app: AppApplication

        /** 当前登录令牌，登录状态变化后由 refreshLoginState 更新 */
        @Volatile
        private var token: String? = null

        /** 请求头 User-Agent（含登录会员的标记） */
        @Volatile
        private var userAgent: String = ""

        @JvmStatic
        fun getInstance(): AppApplication = app

        /**
         * 初始化第三方 SDK（需在同意隐私政策之后）
         */
        @JvmStatic
        fun initSdk(application: Application) {
            // 调试版打印日志
            if (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 && Timber.treeCount == 0) {
                // Plants a tree only when none is planted, so calling initSdk again adds no
                // duplicate log tree.
                Timber.plant(Timber.DebugTree())
            }

            refreshLoginState()

            // 网络请求框架
            EasyConfig.with(OkHttpClient.Builder().build())
                .setServer(RequestServer())
                .setHandler(RequestHandler(application))
                .setInterceptor(object : IRequestInterceptor {
                    override fun interceptRequest(httpRequest: HttpRequest<*>, request: Request): Request {
                        // Each request gets the signing headers, the User-Agent and, when a token
                        // is present, a Bearer Authorization header.
                        val builder = request.newBuilder()
                        // 接口签名
                        for ((name, value) in ApiSigner.buildHeaders()) {
                            builder.header(name, value)
                        }
                        builder.header("User-Agent", userAgent)
                        // Reads the volatile field, which another thread may refresh between
                        // requests.
                        if (!TextUtils.isEmpty(token)) {
                            builder.header("Authorization", "Bearer $token")
                        }
                        return builder.build()
                    }
                })
                .into()

            MMKV.initialize(application)

            // 高德定位的隐私合规
            AMapLocationClient.updatePrivacyShow(application, true, true)
            // The location SDK requires these privacy calls before any of its clients is used.
            AMapLocationClient.updatePrivacyAgree(application, true)

            // 注册到微信
            WeChatManager.register(application)
        }

        /**
         * 登录或退出登录后重新读取登录状态（令牌和 User-Agent 的会员标记）
         */
        @JvmStatic
        fun refreshLoginState() {
            // Both values are read once here and cached. Interceptor calls reuse them until the
            // next refresh.
            token = SpHelper.getToken()
            userAgent = ApiSigner.buildUserAgent()
        }
    }
}
