/*
 * Default methods that drive the screen's StatusLayout; each one gets the layout through
 * getStatusLayout and does nothing when it is null. Loading shows an animation from raw resources
 * with no hint and no retry. The empty, error and custom states all go through showLayout, which
 * sets the icon, hint and retry listener together.
 */
package com.telvoro.winery.action

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.telvoro.winery.R
import com.telvoro.winery.widget.StatusLayout

/**
 *  状态布局意图：在界面的 StatusLayout 里显示加载中、空数据和错误
 */
interface StatusAction {

    /**
     * 获取状态布局
     */
    fun getStatusLayout(): StatusLayout?

    /**
     * 回到初始状态：没有数据时的提示
     */
    fun initStatus() {
        // Passing null makes showEmpty fall back to the no-data string.
        showEmpty(null)
    }

    /**
     * 显示加载中（默认的加载动画）
     */
    fun showLoading() {
        showLoading(R.raw.status_loading)
    }

    /**
     * 显示加载中，id 是 raw 里的加载图
     */
    fun showLoading(@RawRes id: Int) {
        val layout = getStatusLayout() ?: return
        layout.show()
        layout.setAnimResource(id)
        // Clears any hint and retry listener left by an earlier error state.
        layout.setHint("")
        layout.setOnRetryListener(null)
    }

    /**
     * 显示加载完成（隐藏状态布局）
     */
    fun hideLoading() {
        val layout = getStatusLayout() ?: return
        if (!layout.isShow()) {
            return
        }
        layout.hide()
    }

    /**
     * 显示空提示
     */
    fun showEmpty(hint: CharSequence?) {
        val layout = getStatusLayout() ?: return
        // A null or empty hint is replaced by the no-data string.
        showLayout(ContextCompat.getDrawable(layout.context, R.drawable.status_empty_ic),
            if (hint.isNullOrEmpty()) layout.context.getString(R.string.status_layout_no_data) else hint, null)
    }

    /**
     * 显示错误提示
     */
    fun showError(hint: CharSequence?) {
        // No retry listener is set, so the error is shown without a retry.
        showErrorLayout(hint, null)
    }

    /**
     * 显示错误提示，点击后重试
     */
    fun showErrorLayout(hint: CharSequence?, listener: StatusLayout.OnRetryListener?) {
        val layout = getStatusLayout() ?: return
        // Same fallback as showEmpty, using the request-error string. A listener, if given, makes
        // the layout retryable.
        showLayout(ContextCompat.getDrawable(layout.context, R.drawable.status_error_ic),
            if (hint.isNullOrEmpty()) layout.context.getString(R.string.status_layout_error_request) else hint, listener)
    }

    /**
     * 显示请求失败，点击后重试
     */
    fun showRetry(listener: StatusLayout.OnRetryListener?) {
        // Shows the default error text with the given retry listener.
        showErrorLayout(null, listener)
    }

    /**
     * 显示资源里的图片和文字
     */
    fun showEmptyLayout(@DrawableRes drawableId: Int, @StringRes stringId: Int, listener: StatusLayout.OnRetryListener?) {
        val layout = getStatusLayout() ?: return
        showLayout(ContextCompat.getDrawable(layout.context, drawableId), layout.context.getString(stringId), listener)
    }

    /**
     * 显示自定义提示
     */
    fun showLayout(drawable: Drawable?, hint: CharSequence?, listener: StatusLayout.OnRetryListener?) {
        val layout = getStatusLayout() ?: return
        layout.show()
        layout.setIcon(drawable)
        layout.setHint(hint)
        layout.setOnRetryListener(listener)
    }
}
