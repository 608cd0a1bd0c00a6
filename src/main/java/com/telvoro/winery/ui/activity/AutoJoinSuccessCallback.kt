/*
 * When a response succeeds, hides the activity's loading dialog, then shows a success dialog with
 * the auto-join message and a done button. onFail is not overridden, so HttpCallback's default
 * handling applies.
 */
package com.telvoro.winery.ui.activity

import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.model.HttpData
import com.hjq.http.listener.HttpCallback
import app.ui.dialog.SuccessDialogs

class AutoJoinSuccessCallback(
    private val activity: LuckyGroupDetailsActivity,
    appActivity: AppActivity
) : HttpCallback<HttpData<Any>>(appActivity) {
    override fun onSucceed(data: HttpData<Any>) {
        activity.hideDialog()
        SuccessDialogs.SuccessDialog(activity.activity)
            .setButtonText("自动参团成功")
            .setConfirmText("完成").show()
    }

}
