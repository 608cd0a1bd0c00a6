/*
 * Reacts to the pay-password prompt for joining a group. Cancelling shows a toast. Entering a
 * password posts GroupJoinApi with the current group's id and the password, and
 * GroupJoinSuccessCallback handles the result.
 */
package com.telvoro.winery.ui.activity

import com.telvoro.base.BaseDialog
import com.telvoro.winery.http.api.GroupJoinApi
import com.telvoro.winery.ui.dialog.PayPasswordDialog
import com.hjq.http.EasyHttp

class GroupJoinPasswordListener(private val activity: LuckyGroupDetailsActivity) :
    PayPasswordDialog.Listener {
    override fun onCancel(dialog: BaseDialog?) {
        activity.toast("取消了")
    }

    override fun onInput(dialog: BaseDialog?, password: String) {
        EasyHttp.post(activity.activity)
            .api(GroupJoinApi(LuckyGroupDetailsActivity.getGroupInfo(activity)?.id, password))
            .request(GroupJoinSuccessCallback(activity, activity.activity))
    }

}
