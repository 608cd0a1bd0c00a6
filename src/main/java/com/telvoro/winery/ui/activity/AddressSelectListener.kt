/*
 * Reacts to a pick in the address distribution dialog by storing the chosen address id and
 * reloading the current goods details.
 */
package com.telvoro.winery.ui.activity

import com.telvoro.base.BaseDialog
import com.telvoro.winery.http.model.address.AddressBean
import com.telvoro.winery.ui.dialog.AddressDistributionDialog

class AddressSelectListener(private val activity: GoodsDetailsActivity) : AddressDistributionDialog.OnListener {

    override fun onAddressSelected(dialog: BaseDialog?, address: AddressBean) {
        GoodsDetailsActivity.setAddressId(activity, address.id)

        // This reads the id back from the activity, so it has to be stored before this call.
        GoodsDetailsActivity.loadGoodsDetails(activity, GoodsDetailsActivity.getGoodsBean(activity)?.id, GoodsDetailsActivity.getAddressId(activity))
    }

}
