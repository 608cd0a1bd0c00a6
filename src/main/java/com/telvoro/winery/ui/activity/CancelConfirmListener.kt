/*
 * Once the confirm dialog is confirmed, this sends a PUT request for MerchantCancelApi, tied to
 * the given activity, and passes the response to CancelRequestCallback.
 */
package com.telvoro.winery.ui.activity

import com.telvoro.base.BaseDialog
import com.telvoro.winery.http.api.MerchantCancelApi
import e.common.widget.dialog.confirm.ConfirmDialog
import com.hjq.http.EasyHttp

class CancelConfirmListener(val activity: ZillionaireActivity?) : ConfirmDialog.OnConfirmListener {

    override fun onConfirm(dialog: BaseDialog?) {
        EasyHttp.put(activity)
            .api(MerchantCancelApi())
            .request(CancelRequestCallback(activity))
    }
}
