/*
 * Entry screen that first drops duplicate launches, then routes the user. If the stored "privacy"
 * flag is not set, an agreement dialog either ends the process or saves the flag and calls next.
 * If the flag is set, toLogin routes by the SpHelper token. With no token, it goes to
 * LauncherActivity. Otherwise, it shows a splash ad and opens HomeActivity when the ad closes.
 * next initializes the SDK and, after 500 ms, routes by the MemberManager token instead. The back
 * key is ignored.
 */
package com.telvoro.winery.ui.activity

import android.content.Intent
import android.os.Process
import android.text.TextUtils
import android.view.ViewGroup
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppApplication
import ad.interstitial.AdController
import ad.interstitial.MemberManager
import app.ui.dialog.AgreementDialogs
import com.telvoro.winery.util.SpHelper

class SplashActivity : AppActivity() {
    override fun getLayoutId() = R.layout.splash_activity

    override fun initActivity() {
        // 页面被重新带到前台时关闭当前页面
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }

        // 不是任务的根 Activity 且从桌面图标启动时关闭当前页面，避免形成两个实例
        if (!isTaskRoot) {
            // Only a launcher MAIN intent is finished when this page is not the task root; any
            // other intent goes on to normal setup.
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
                finish()
                return
            }
        }
        super.initActivity()
    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig() // 隐藏状态栏
                .hideBar(BarHide.FLAG_HIDE_BAR)
    }

    override fun initView() {}
    fun toLogin() {
        // TextUtils.isEmpty counts both null and an empty token as logged out.
        if (TextUtils.isEmpty(SpHelper.getToken())) {
            startActivity(LauncherActivity::class.java)
            finish()
        } else {
            AdController.instance.showSplashAd(this, findViewById<ViewGroup>(R.id.rl_container), object : AdController.AdListener {
                override fun onAdClosed() {
                    // Navigation waits for the ad's close callback, and this page finishes only
                    // after HomeActivity has been started.
                    HomeActivity.start(this@SplashActivity)
                    finish()
                }

            })
        }
    }

    override fun initData() {
        // On first run the flag is absent, so the default false brings up the agreement dialog.
        val privacy = SpHelper.get(this, "privacy", false) as Boolean
        if (!privacy) {
            val dialog = AgreementDialogs.ServiceAgreementDialog(this)
            dialog.setCallback(object : AgreementDialogs.AgreementCallback {
                override fun onExit(dialog: BaseDialog?) {
                    finish()
                    // Choosing exit ends the whole process, not just this page.
                    Process.killProcess(Process.myPid())
                    System.exit(10)
                }

                override fun onAgree(dialog: BaseDialog?) {
                    SpHelper.put(this@SplashActivity, "privacy", true)
                    // The flag is saved before next runs, so later launches skip the dialog and
                    // take the toLogin path.
                    next()
                }

            })
            dialog.show()
        } else {
            toLogin()
        }
    }

    /**
     * 进入主页或启动页
     */
    fun next() {
        // In this file, SDK initialization happens only on this path, after the user agrees.
        AppApplication.initSdk(AppApplication.getInstance())
        postDelayed({
            // This path checks MemberManager's token for null, while toLogin checks the SpHelper
            // token for emptiness.
            if (MemberManager.getInstance().getToken() == null) {
                startActivity(LauncherActivity::class.java)
            } else {
                HomeActivity.start(this)
            }
            finish()
        }, 500)
    }

    /**
     * The body is empty and the superclass is not called, so back presses do nothing on this page.
     */
    override fun onBackPressed() {
        // 过滤掉闪屏页按返回键
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
