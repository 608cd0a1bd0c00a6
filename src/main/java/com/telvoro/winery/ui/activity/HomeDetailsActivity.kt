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
class HomeDetailsActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_IN_URL: String = "url"

        @JvmStatic
        fun start(context: Context, url: String?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(context, HomeDetailsActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_URL, url)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val browserView: BrowserView? by lazy { findViewById(R.id.wv_browser_view) }

    override fun getLayoutId(): Int {
        return R.layout.browser_activity
    }

    override fun initView() {
        setTitle(R.string.home_details_title)
        browserView?.attach(this)
    }

    override fun initData() {
        getString(INTENT_KEY_IN_URL)?.let { browserView?.loadUrl(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // 网页能后退时先后退
        val view = browserView
        if (view != null && view.canGoBack()) {
            view.goBack()
            return
        }
        super.onBackPressed()
    }
}
