/*
 * Reacts to the pay-password prompt. Cancelling only shows a toast. Entering a password posts it
 * through GroupBuyAutoJoinApi, and MonthlyAutoJoinEnableCallback handles the response.
 */
package com.telvoro.winery.ui.activity

import com.telvoro.base.BaseDialog
import com.telvoro.winery.http.api.GroupBuyAutoJoinApi
import com.telvoro.winery.ui.dialog.PayPasswordDialog
import com.hjq.http.EasyHttp

class AutoJoinPasswordListener(private val activity: LuckyGroupDetailsActivity) :
    PayPasswordDialog.Listener {
    override fun onCancel(dialog: BaseDialog?) {
        activity.toast("取消了")
    }

    override fun onInput(dialog: BaseDialog?, password: String) {
        // The request and its callback are both bound to activity.activity.
        EasyHttp.post(activity.activity)
            .api(GroupBuyAutoJoinApi(password))
            .request(MonthlyAutoJoinEnableCallback(activity, activity.activity))
    }

}
