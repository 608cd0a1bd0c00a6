/*
 * Base fragment that connects a title bar to this fragment's click callbacks and, when a subclass
 * opts in, applies an immersive status bar style. onViewCreated looks up the title bar and
 * registers this fragment as its listener. If isStatusBarEnabled returns true, it also initialises
 * the lazily built ImmersionBar config and hands the title bar to ImmersionBar so it sits below
 * the status bar. onResume re-applies the same config. onDestroyView drops the cached title bar,
 * so the next view is searched afresh.
 */
package com.telvoro.winery.app

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.telvoro.winery.action.TitleBarAction

/**
 *  带标题栏的 Fragment 业务基类：标题栏点击和沉浸式状态栏
 */
abstract class TitleBarFragment<A : AppActivity> : AppFragment<A>(), TitleBarAction {

    /** 标题栏对象 */
    private var titleBarView: TitleBar? = null

    /** 状态栏沉浸 */
    private var statusBarConfig: ImmersionBar? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getTitleBar yields null when the layout has none, and the null checks below then skip
        // the listener and immersion steps.
        val titleBar = getTitleBar()
        titleBar?.setOnTitleBarListener(this)

        if (isStatusBarEnabled()) {
            getStatusBarConfig().init()
            if (titleBar != null) {
                // 设置标题栏沉浸
                ImmersionBar.setTitleBar(this, titleBar)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // 切换回来时重新应用本页的状态栏样式
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache here keeps getTitleBar from returning a view that belonged to the
        // destroyed layout.
        titleBarView = null
    }

    override fun getTitleBar(): TitleBar? {
        if (titleBarView == null) {
            // Searches the root view on first use and caches what it finds. A null result is not
            // cached, so every later call searches again.
            titleBarView = obtainTitleBar(view as ViewGroup?)
        }
        return titleBarView
    }

    /**
     * 是否在 Fragment 使用沉浸式
     */
    open fun isStatusBarEnabled(): Boolean {
        // Off by default. A subclass returns true to have onViewCreated and onResume apply
        // getStatusBarConfig.
        return false
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    protected fun getStatusBarConfig(): ImmersionBar {
        if (statusBarConfig == null) {
            statusBarConfig = createStatusBarConfig()
        }
        // Non-null because it is assigned just above when missing. The same instance is reused on
        // every onResume.
        return statusBarConfig!!
    }

    /**
     * 初始化沉浸式
     */
    protected open fun createStatusBarConfig(): ImmersionBar {
        return ImmersionBar.with(this)
            // 默认状态栏字体颜色为黑色
            .statusBarDarkFont(true)
            // 状态栏字体和导航栏内容自动变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
            .autoDarkModeEnable(true, 0.2f)
    }
}
