/*
 * Reports the WeChat share outcome as a toast: a fixed success text, or the error's message.
 */
package com.telvoro.winery.ui.activity

import app.wechat.WeChatCallback

class ShareListener(private val activity: GoodsDetailsActivity) : WeChatCallback {

    override fun onSuccess(parameter: String?) {
        activity.toast("分享成功")
    }

    override fun onError(error: Int, message: String?) {
        activity.toast(message)
    }

}
