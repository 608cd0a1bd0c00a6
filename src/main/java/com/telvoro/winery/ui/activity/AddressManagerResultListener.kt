/*
 * Reloads goods details when the address manager screen returns RESULT_OK, passing the goods
 * bean's id and address id "0"; other result codes do nothing.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Intent
import com.telvoro.base.BaseActivity

class AddressManagerResultListener(private val activity: GoodsDetailsActivity) : BaseActivity.OnActivityCallback {

    override fun onActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            GoodsDetailsActivity.loadGoodsDetails(activity, GoodsDetailsActivity.getGoodsBean(activity)?.id, "0")
        }
    }
}
