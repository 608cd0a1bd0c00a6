/*
 * Base Activity that finds and caches the TitleBar in the content view, sets up the immersive
 * status bar, and shares one wait dialog between overlapping HTTP requests. Each request's onStart
 * and onEnd call showDialog and hideDialog, and dialogCount keeps the dialog up until every
 * started request has ended. Subclasses change status-bar behaviour by overriding
 * isStatusBarEnabled, isStatusBarDarkFont or createStatusBarConfig.
 */
package com.telvoro.winery.app

import androidx.annotation.StringRes
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.hjq.http.listener.OnHttpListener
import com.telvoro.base.BaseActivity
import com.telvoro.winery.R
import com.telvoro.winery.action.TitleBarAction
import com.telvoro.winery.action.ToastAction
import com.telvoro.winery.http.model.HttpData
import app.ui.dialog.WaitDialog
import okhttp3.Call

/**
 *  Activity 业务基类：标题栏、沉浸式状态栏、等待对话框和吐司，并作为网络请求的监听
 */
abstract class AppActivity : BaseActivity(), ToastAction, TitleBarAction, OnHttpListener<Any> {

    /** 标题栏对象 */
    private var titleBarView: TitleBar? = null

    /** 状态栏沉浸 */
    private var statusBarConfig: ImmersionBar? = null

    /** 等待对话框 */
    private var waitDialog: WaitDialog.WaitDialogBuilder? = null

    /** 等待对话框显示次数，请求都结束后才关闭 */
    private var dialogCount = 0

    override fun initLayout() {
        super.initLayout()
        val titleBar = getTitleBar()
        // Registers this activity for title bar clicks, which routes the left button to
        // onLeftClick.
        titleBar?.setOnTitleBarListener(this)

        // 初始化沉浸式状态栏
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init()

            // 设置标题栏沉浸
            if (titleBar != null) {
                ImmersionBar.setTitleBar(this, titleBar)
            }
        }
    }

    override fun getTitleBar(): TitleBar? {
        // Searches the content view only until a bar is found; when none exists, the search runs
        // again on each call.
        if (titleBarView == null) {
            titleBarView = obtainTitleBar(getContentView())
        }
        return titleBarView
    }

    override fun getActivity(): AppActivity {
        return this
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected open fun isStatusBarEnabled(): Boolean {
        return true
    }

    /**
     * 状态栏字体深色模式
     */
    protected open fun isStatusBarDarkFont(): Boolean {
        return true
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    fun getStatusBarConfig(): ImmersionBar {
        if (statusBarConfig == null) {
            statusBarConfig = createStatusBarConfig()
        }
        // Non-null here because the branch above has just filled it.
        return statusBarConfig!!
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected open fun createStatusBarConfig(): ImmersionBar {
        return ImmersionBar.with(this)
            // 默认状态栏字体颜色为黑色
            .statusBarDarkFont(isStatusBarDarkFont())
            // 指定导航栏背景颜色
            .navigationBarColor(R.color.white)
            // 状态栏字体和导航栏内容自动变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
            .autoDarkModeEnable(true, 0.2f)
    }

    /**
     * 设置标题栏的标题
     */
    override fun setTitle(@StringRes id: Int) {
        setTitle(getString(id))
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Sets the window title and mirrors it on the title bar when there is one.
        getTitleBar()?.setTitle(title)
    }

    /**
     * 标题栏左边的 View 被点击了
     */
    override fun onLeftClick(titleBar: TitleBar?) {
        onBackPressed()
    }

    /**
     * 当前加载对话框是否在显示中
     */
    fun isShowDialog(): Boolean {
        return waitDialog?.isShowing() == true
    }

    /**
     * 显示加载对话框
     */
    @JvmOverloads
    open fun showDialog(message: String? = null) {
        // Nothing is shown or counted once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) {
            return
        }
        dialogCount++
        val builder = waitDialog ?: WaitDialog.WaitDialogBuilder(this).also { waitDialog = it }
        // The message is updated even when the dialog is already showing, so the latest caller's
        // text wins.
        builder.setMessage(if (message.isNullOrEmpty()) getString(R.string.common_loading) else message)
        if (!builder.isShowing()) {
            builder.show()
        }
    }

    /**
     * 更新加载对话框的文字
     */
    fun updateDialog(message: String) {
        waitDialog?.setMessage(message)
    }

    /**
     * 隐藏加载对话框
     */
    open fun hideDialog() {
        // The count never goes below 0. Example: two requests start, so the count is 2. The first
        // ends, the count is 1 and the dialog stays. The second ends, the count is 0 and the
        // dialog is dismissed.
        if (dialogCount > 0) {
            dialogCount--
        }
        if (dialogCount != 0 || isFinishing || isDestroyed) {
            return
        }
        if (waitDialog?.isShowing() == true) {
            waitDialog?.dismiss()
        }
    }

    /**
     * [OnHttpListener]
     */
    override fun onStart(call: Call?) {
        showDialog()
    }

    override fun onSucceed(result: Any?) {
        // Only HttpData results produce a toast, showing their message.
        if (result is HttpData<*>) {
            toast(result.message)
        }
    }

    override fun onFail(e: Exception?) {
        toast(e?.message)
    }

    override fun onEnd(call: Call?) {
        hideDialog()
    }

    override fun onDestroy() {
        if (isShowDialog()) {
            // Dismisses the underlying dialog directly, then drops the builder reference.
            waitDialog?.getDialog()?.dismiss()
        }
        waitDialog = null
        super.onDestroy()
    }
}
