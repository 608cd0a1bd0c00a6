/*
 * A WebView that applies its settings in init and follows a LifecycleOwner once attach is called.
 * Resume and pause map to the WebView calls plus timers. Destroy unregisters the observer, stops
 * loading, detaches the view and destroys it.
 */
package com.telvoro.winery.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 *  浏览器 View：常用设置，页面在本 View 内打开，跟随界面的生命周期暂停和销毁
 */
class BrowserView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    init {
        initSettings()
        // 链接在本 View 里打开，不跳到外部浏览器
        webViewClient = WebViewClient()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initSettings() {
        val settings = settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // Fixed at 100 so the system font size does not scale page text.
        settings.textZoom = 100
        // 允许 https 页面里加载 http 资源
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
    }

    /**
     * 绑定界面的生命周期
     */
    fun attach(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        onResume()
        // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
        resumeTimers()
    }

    override fun onPause(owner: LifecycleOwner) {
        onPause()
        pauseTimers()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Removed first, so no further lifecycle callbacks reach a destroyed view.
        owner.lifecycle.removeObserver(this)
        stopLoading()
        clearHistory()
        (parent as android.view.ViewGroup?)?.removeView(this)
        // Runs last, after the view has left its parent.
        destroy()
    }
}
