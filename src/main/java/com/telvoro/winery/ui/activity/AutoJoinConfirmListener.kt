/*
 * Confirming the auto-join dialog opens a pay-password prompt. Its title comes from a string
 * resource, its subtitle is the activity's auto-join info title, and AutoJoinPasswordListener
 * handles what the user enters.
 */
package com.telvoro.winery.ui.activity

import com.telvoro.winery.R
import com.telvoro.winery.ui.dialog.PayPasswordDialog
import app.ui.dialog.LuckyGroupAutoJoinDialog

class AutoJoinConfirmListener(private val activity: LuckyGroupDetailsActivity) :
    LuckyGroupAutoJoinDialog.OnCommitListener {
    override fun onCommit() {
        PayPasswordDialog.Builder(activity.activity)
            .setTitle(activity.getString(R.string.pay_title))
            .setSubTitle(LuckyGroupDetailsActivity.getAutoJoinInfo(activity)?.title)
            .setListener(AutoJoinPasswordListener(activity))
            .show()
    }

}
