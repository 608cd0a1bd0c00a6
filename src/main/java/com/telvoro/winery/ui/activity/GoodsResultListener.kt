/*
 * Reloads goods details with the goods bean's goods_id and the stored address id when order
 * confirmation returns RESULT_OK; any other result is ignored.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Intent
import com.telvoro.base.BaseActivity

class GoodsResultListener(private val activity: GoodsDetailsActivity) : BaseActivity.OnActivityCallback {

    override fun onActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            GoodsDetailsActivity.loadGoodsDetails(activity, GoodsDetailsActivity.getGoodsBean(activity)?.goods_id,
                GoodsDetailsActivity.getAddressId(activity))
        }
    }

}
