package com.telvoro.winery.ui.activity

import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.address.AddressBean
import com.telvoro.winery.ui.dialog.AddressDistributionDialog
import com.hjq.http.listener.HttpCallback

class AddressListCallback(private val activity: GoodsDetailsActivity) :
    HttpCallback<HttpData<List<AddressBean>>>(activity) {

    override fun onSucceed(data: HttpData<List<AddressBean>>) {
        // Preselect the row matching the stored address id; with no match, an empty list or none,
        // row 0 stays selected.
        var position = 0
        val list = data.getData().orEmpty()
        val size = list.size
        for (index in 0 until size) {
            if (list[index]?.id == GoodsDetailsActivity.getAddressId(activity)) {
                position = index
                break
            }
        }

        AddressDistributionDialog.Builder(activity).setList(data.getData()).setSelectPosition(position).setListener(AddressSelectListener(activity))
            .show()
    }

}
