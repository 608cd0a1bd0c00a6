/*
 * Shows a web page in a BrowserView with a progress bar and the page title in the title bar. start
 * launches it with the URL as an extra, initView wires the progress and title callbacks, and
 * initData loads the URL once. Back presses step back through the page history before the screen
 * closes.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.widget.BrowserView
import org.aspectj.lang.JoinPoint

/**
 *  浏览器界面：协议、隐私政策等网页
 */
class BrowserActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_IN_URL: String = "url"

        @JvmStatic
        fun start(context: Context, url: String?) {
            // Null or empty URLs are dropped silently, so nothing opens.
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_URL, url)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /** 织入的 start 方法体（BrowserLaunch 闭包调用） */
        fun start(companion: Companion, context: Context, url: String?, joinPoint: JoinPoint?) {
            // Forwards to the two-argument start; the JoinPoint is not used.
            companion.start(context, url)
        }
    }

    private val progressBar: ProgressBar? by lazy { findViewById(R.id.pb_browser_progress) }
    private val browserView: BrowserView? by lazy { findViewById(R.id.wv_browser_view) }

    override fun getLayoutId(): Int {
        return R.layout.browser_activity
    }

    override fun initView() {
        browserView?.attach(this)
        browserView?.webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView, title: String?) {
                // 标题栏显示网页的标题
                if (!title.isNullOrEmpty()) {
                    setTitle(title)
                }
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar?.progress = newProgress
                // The bar hides at 100 and shows again when a new load reports lower progress.
                progressBar?.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
    }

    override fun initData() {
        // A missing extra loads nothing and leaves the view blank.
        getString(INTENT_KEY_IN_URL)?.let { browserView?.loadUrl(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // 网页能后退时先后退
        val view = browserView
        // Only when there is no history left does the default back handling close the screen.
        if (view != null && view.canGoBack()) {
            view.goBack()
            return
        }
        super.onBackPressed()
    }
}
