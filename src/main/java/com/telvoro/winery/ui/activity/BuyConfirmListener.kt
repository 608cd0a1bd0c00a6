/*
 * Completes the buy dialog by adding the current goods to the cart. The count is passed as a
 * string, and the sku id is null when no sku was chosen.
 */
package com.telvoro.winery.ui.activity

import com.telvoro.base.BaseDialog
import com.telvoro.winery.http.model.shop.Sku
import com.telvoro.winery.ui.dialog.GoodsBuyDialog

class BuyConfirmListener(private val activity: GoodsDetailsActivity) : GoodsBuyDialog.OnListener {

    override fun onCompleted(dialog: BaseDialog?, count: Int, sku: Sku?) {
        GoodsDetailsActivity.addCart(
            activity,
            GoodsDetailsActivity.getGoodsBean(activity)?.goods_id,
            count.toString(),
            sku?.sku_id
        )
    }

}
