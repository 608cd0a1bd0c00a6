/*
 * Gives implementers toast helpers: text goes straight to ToastUtils, and resource ids are first
 * resolved through the application instance.
 */
package com.telvoro.winery.action

import androidx.annotation.StringRes
import com.hjq.toast.ToastUtils
import com.telvoro.winery.app.AppApplication

/**
 *  吐司意图
 */
interface ToastAction {

    fun toast(text: CharSequence?) {
        ToastUtils.show(text)
    }

    fun toast(@StringRes id: Int) {
        toast(AppApplication.getInstance().getString(id))
    }
}
