/*
 * Shows one web page inside a host screen. newInstance puts the URL into the fragment arguments,
 * initView hooks the BrowserView to the view lifecycle, and initData loads the URL read back under
 * the same key.
 */
package com.telvoro.winery.ui.fragment

import android.os.Bundle
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppFragment
import com.telvoro.winery.widget.BrowserView
import org.aspectj.lang.JoinPoint

/**
 *  浏览器 Fragment：在页面里显示一个网页
 */
class BrowserFragment : AppFragment<AppActivity>() {

    companion object {

        private const val INTENT_KEY_IN_URL: String = "url"

        @JvmStatic
        fun newInstance(url: String?): BrowserFragment {
            val fragment = BrowserFragment()
            val bundle = Bundle()
            bundle.putString(INTENT_KEY_IN_URL, url)
            fragment.arguments = bundle
            return fragment
        }

        /** 织入的 newInstance 方法体（BrowserFragmentCall 闭包调用） */
        fun createFragment(companion: Companion, url: String?, joinPoint: JoinPoint?): BrowserFragment {
            // Builds the fragment exactly as newInstance does, passing url through unchanged.
            return companion.newInstance(url)
        }
    }

    private val browserView: BrowserView? by lazy { findViewById(R.id.wv_browser_view) }

    override fun getLayoutId(): Int {
        return R.layout.browser_fragment
    }

    override fun initView() {
        browserView?.attach(viewLifecycleOwner)
    }

    override fun initData() {
        // A null URL loads nothing.
        getString(INTENT_KEY_IN_URL)?.let { browserView?.loadUrl(it) }
    }
}
