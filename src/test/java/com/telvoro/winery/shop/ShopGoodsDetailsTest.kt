/*
 * Opens the wine-card goods page with a null goods, in which case it shows the first wine-card
 * item. It then tests the spec dialog, which rejects a quantity above the stock and otherwise
 * opens the card order confirmation. The page loads in two requests, details first and specs
 * after. The test therefore waits for the name and then idles for a fixed time before it opens the
 * dialog.
 */
package com.telvoro.winery.shop

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.ShopConfirmActivity
import com.telvoro.winery.ui.activity.ShopGoodsDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 *  J35 shop (wine-card) goods details: waits in src/test/pending until ShopConfirmActivity (orders)
 *  compiles and ShopGoodsDetailsActivity comes off pending.txt
 */
class ShopGoodsDetailsTest : AppTestCase() {

    @Test
    fun cardGoodsShowsAndBuysASpec() {
        login("13800000001")
        // 商城页的"酒证专区"不带商品打开，显示第一件酒证商品
        ShopGoodsDetailsActivity.start(RuntimeEnvironment.getApplication(), null)
        // The intent comes from start with a null goods, so the page picks its own item.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(ShopGoodsDetailsActivity::class.java, intent).setup().get()
        val name = activity.findViewById<TextView>(R.id.tv_goods_name)
        idleUntil { name.text.isNotEmpty() }
        // the spec list comes in a second request
        idle(1000)
        assertEquals("酒庄典藏干红（酒证兑换）", name.text.toString())
        assertEquals("99酒证", activity.findViewById<TextView>(R.id.tv_goods_price).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl_share).visibility)

        activity.findViewById<View>(R.id.btn_commit).performClick()
        // The dialog is read with no wait, relying on the spec data that loaded during the idle
        // above.
        val dialog = ShadowDialog.getLatestDialog()
        // 默认选第一个有货的规格：单瓶装，库存 10
        assertEquals("库存10件", dialog.findViewById<TextView>(R.id.tv_stock).text.toString())
        // 11 is one more than the stock of 10.
        dialog.findViewById<EditText>(R.id.et_number).setText("11")
        dialog.findViewById<View>(R.id.btn_buy).performClick()
        assertEquals("购买数量超出库存", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.et_number).setText("2")
        dialog.findViewById<View>(R.id.btn_buy).performClick()
        // A valid quantity goes straight to the card confirmation screen; there is no cart step.
        assertEquals(ShopConfirmActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
