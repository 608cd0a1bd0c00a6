/*
 * Shows one web page in a BrowserView: start puts the URL into the intent, initView sets the title
 * from the overridable titleId and attaches the browser, and initData loads the URL. Subclasses
 * reuse the page by overriding titleId and calling startPage with their own class. Back first
 * steps through the page's own history.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.widget.BrowserView

/**
 *  首页“酒庄介绍”网页（IndexBean.introUrl）
 */
open class HomeDetailsActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_IN_URL: String = "url"

        @JvmStatic
        fun start(context: Context, url: String?) {
            startPage(context, url, HomeDetailsActivity::class.java)
        }

        /** 打开首页的一个网页入口 */
        internal fun startPage(context: Context, url: String?, page: Class<out HomeDetailsActivity>) {
            // A null or empty URL opens nothing.
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(context, page)
            intent.putExtra(INTENT_KEY_IN_URL, url)
            // Non-Activity contexts need a new task to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /** 标题 */
    protected open val titleId: Int = R.string.home_details_title

    private val browserView: BrowserView? by lazy { findViewById(R.id.wv_browser_view) }

    override fun getLayoutId(): Int {
        return R.layout.browser_activity
    }

    override fun initView() {
        setTitle(titleId)
        // Attached in initView, before initData loads the URL.
        browserView?.attach(this)
    }

    override fun initData() {
        // Without a URL extra nothing is loaded.
        getString(INTENT_KEY_IN_URL)?.let { browserView?.loadUrl(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // 网页能后退时先后退
        val view = browserView
        // Only when the page has no history left does back close the activity.
        if (view != null && view.canGoBack()) {
            view.goBack()
            return
        }
        super.onBackPressed()
    }
}
