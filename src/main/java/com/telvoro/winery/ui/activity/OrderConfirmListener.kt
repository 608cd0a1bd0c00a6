/*
 * Completes the buy dialog for a direct order. If the loaded details have an address, it opens
 * order confirmation for a result; otherwise it prompts the user to set an address first.
 */
package com.telvoro.winery.ui.activity

import com.telvoro.base.BaseDialog
import com.telvoro.winery.http.model.shop.Sku
import com.telvoro.winery.ui.dialog.GoodsBuyDialog
import app.ui.dialog.MessageDialog

class OrderConfirmListener(private val activity: GoodsDetailsActivity) : GoodsBuyDialog.OnListener {

    override fun onCompleted(dialog: BaseDialog?, count: Int, sku: Sku?) {
        // Whether an address exists is judged from the loaded details' address_info, not from the
        // stored address id.
        if (GoodsDetailsActivity.getGoodsDetails(activity)?.address_info != null) {
            activity.startActivityForResult(OrderConfirmActivity.newIntent(activity, GoodsDetailsActivity.getGoodsBean(activity)?.goods_id, GoodsDetailsActivity.getAddressId(activity), sku?.sku_id, count), GoodsResultListener(activity))
        } else {
            MessageDialog.Builder(activity)
                .setTitle("设置收货地址")
                .setMessageText("您还未设置收货地址，请先设置收货地址")
                .setListener(AddressSettingDialogListener(activity))
                .show()
        }
    }

}
