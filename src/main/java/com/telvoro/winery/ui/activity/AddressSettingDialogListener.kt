/*
 * When the prompt is confirmed, the address manager screen opens for a result, and
 * AddressManagerResultListener then reloads the goods details.
 */
package com.telvoro.winery.ui.activity

import app.ui.dialog.MessageDialog
import com.telvoro.base.BaseDialog

class AddressSettingDialogListener(private val activity: GoodsDetailsActivity) : MessageDialog.Listener {

    override fun onConfirm(dialog: BaseDialog?) {
        activity.startActivityForResult(
            AddressManagerActivity::class.java,
            AddressManagerResultListener(activity)
        )
    }
}
