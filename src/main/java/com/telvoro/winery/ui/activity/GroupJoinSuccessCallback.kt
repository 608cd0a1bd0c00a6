/*
 * Finishes the group-join request. On success it hides the loading dialog and shows a join-success
 * dialog. On failure it runs the base handling first and then hides the loading dialog.
 */
package com.telvoro.winery.ui.activity

import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.model.HttpData
import com.hjq.http.listener.HttpCallback
import app.ui.dialog.SuccessDialogs

class GroupJoinSuccessCallback(
    private val activity: LuckyGroupDetailsActivity,
    appActivity: AppActivity
) :
    HttpCallback<HttpData<Any>>(appActivity) {
    override fun onSucceed(data: HttpData<Any>) {
        activity.hideDialog()
        SuccessDialogs.SuccessDialog(activity.activity).setButtonText("参团成功")
            .setConfirmText("完成").show()
    }

    override fun onFail(e: Exception?) {
        super.onFail(e)
        activity.hideDialog()
    }

}
