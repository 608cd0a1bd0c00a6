/*
 * Opens goods details by id, the way a deep link would, for several goods in the fake catalogue.
 * It then follows each action that leaves the page: changing the delivery address, the spec and
 * quantity dialog shared by add-to-cart and buy-now, sharing, and the reviews list with its tag
 * filters. The helpers chain together: openGoods logs in and waits for the name, cartDialog and
 * buyNow open the spec dialog from that page, and tags lays out the nested spec lists so their
 * view holders exist. Dialogs are found through ShadowDialog.getLatestDialog, and the server-side
 * effects are read from server.state maps.
 */
package com.telvoro.winery.shop

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.AddressManagerActivity
import com.telvoro.winery.ui.activity.EvaluateListActivity
import com.telvoro.winery.ui.activity.GoodsDetailsActivity
import com.telvoro.winery.ui.activity.OrderConfirmActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 *  J30 goods details, J31 adding to the cart from details, J32 buying from details, J33 sharing goods,
 *  J34 a goods' reviews
 */
class GoodsDetailsTest : AppTestCase() {

    /** 像深链接那样按商品 id 打开 */
    private fun openGoods(goodsId: String, phone: String = "13800000001"): GoodsDetailsActivity {
        // The phone number picks which member the fake server serves. Passing another member, as
        // the buy-now test does, changes data such as the saved addresses.
        login(phone)
        // start only queues an intent on the application. nextStartedActivity takes that intent so
        // the activity is built with the extras start packed.
        GoodsDetailsActivity.start(RuntimeEnvironment.getApplication(), goodsId)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(GoodsDetailsActivity::class.java, intent).setup().get()
        // A filled name shows that the details response has arrived, so every caller gets a page
        // that is already populated.
        idleUntil { activity.findViewById<TextView>(R.id.tv_goods_name).text.isNotEmpty() }
        return activity
    }

    private fun text(activity: GoodsDetailsActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun detailsShowTheGoodsAndKeepTheTrack() {
        val activity = openGoods("101")
        assertEquals("波尔多干红葡萄酒", text(activity, R.id.tv_goods_name))
        assertEquals("¥199.00", text(activity, R.id.tv_goods_price))
        assertEquals("返20酒证", text(activity, R.id.tv_give))
        assertEquals("商品评价(3)", text(activity, R.id.tv_evaluate_count))
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rv_evaluate).adapter!!.itemCount)
        // Opening the details page is expected to add a track for goods 101 under entry "1" of the
        // tracks state.
        val tracks = server.state("tracks") { HashMap<String, MutableList<JsonObject>>() }["1"]!!
        assertTrue(tracks.any { it.get("goods_id").asString == "101" })

        // 配送地址：默认地址，换一个后按新地址重新加载
        assertEquals("广东省深圳市南山区科技园南区 8 栋 1201", text(activity, R.id.tv_address))
        // Tapping the address row opens a picker dialog that loads its list asynchronously; hence
        // the wait for a dialog containing rv_address.
        activity.findViewById<View>(R.id.ll_address).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rv_address) != null }
        val addresses = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_address)
        // Measuring and laying out with fixed bounds creates the view holders that
        // findViewHolderForAdapterPosition needs; without this step it returns null.
        addresses.measure(0, 0); addresses.layout(0, 0, 1080, 800)
        assertEquals(2, addresses.adapter!!.itemCount)
        // Picking the second address reloads the details for it. The wait watches the address text
        // change, not the dialog.
        addresses.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { text(activity, R.id.tv_address).startsWith("浙江省") }
        assertEquals("浙江省杭州市西湖区文三路 90 号", text(activity, R.id.tv_address))
    }

    @Test
    fun buyDialogChecksTheStockBeforeAddingToCart() {
        val activity = openGoods("101")
        activity.findViewById<View>(R.id.btn_cart).performClick()
        // The spec dialog appears only after its data is ready, so the wait is for a dialog that
        // has the quantity field.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.et_number) != null }
        val dialog = ShadowDialog.getLatestDialog()
        // 默认选中第一个有货的规格：750ml 2018，库存 50
        assertEquals("库存50件", dialog.findViewById<TextView>(R.id.tv_stock).text.toString())
        // 51 is one more than the stock of 50. The dialog must reject it with a toast and stay
        // open.
        dialog.findViewById<EditText>(R.id.et_number).setText("51")
        dialog.findViewById<View>(R.id.btn_buy).performClick()
        assertEquals("购买数量超出库存", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        dialog.findViewById<EditText>(R.id.et_number).setText("2")
        dialog.findViewById<View>(R.id.btn_buy).performClick()
        // With a valid quantity the dialog closes at once. The add-to-cart request finishes later,
        // which is why the test then waits for the toast.
        assertFalse(dialog.isShowing)
        idleUntil { ShadowToast.getTextOfLatestToast() == "已加入购物车" }
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast())
        // 购物车里原有这个规格 2 件，加上 2 件
        val cart = server.state("orders:carts") { HashMap<String, MutableList<JsonObject>>() }["1"]!!
        // Adding a SKU that is already in the cart raises that line's number, 2 + 2 = 4, instead
        // of adding a second line.
        assertEquals(4, cart.first { it.get("sku_id").asString == "101-00" }.get("number").asInt)
    }

    /** 选购对话框第 [row] 行规格的值（排好版，如屏幕所示） */
    private fun tags(dialog: android.app.Dialog, row: Int): RecyclerView {
        // The outer rl_tag list has one row per spec dimension, and each row holds its own inner
        // rl_tag list of values. Both levels must be laid out before their view holders can be
        // looked up.
        val rows = dialog.findViewById<RecyclerView>(R.id.rl_tag).apply { measure(0, 0); layout(0, 0, 1080, 1200) }
        return rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<RecyclerView>(R.id.rl_tag)
            .apply { measure(0, 0); layout(0, 0, 1080, 300) }
    }

    private fun cartDialog(goodsId: String): android.app.Dialog {
        // The previous latest dialog is remembered so that the wait skips a dialog left over from
        // an earlier cartDialog call in the same test.
        val before = ShadowDialog.getLatestDialog()
        openGoods(goodsId).findViewById<View>(R.id.btn_cart).performClick()
        idleUntil { ShadowDialog.getLatestDialog().let { it !== before && it?.findViewById<View>(R.id.et_number) != null } }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun buyDialogRowsFollowTheSkus() {
        // 201 列出 1L 在 500ml 之前，第一个 SKU 是 500ml 2015：容量仍是第一行
        val dialog = cartDialog("201")
        // Tapping the first value of the first row picks a capacity. The stock text then follows
        // the matching SKU, which has 5 in stock.
        tags(dialog, 0).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("库存5件", dialog.findViewById<TextView>(R.id.tv_stock).text.toString())

        // 203 已售罄：对话框照常打开，不选规格不能加入
        val soldOut = cartDialog("203")
        // In the sold-out goods, the second row lays out a single value view.
        assertEquals(1, tags(soldOut, 1).childCount)
        soldOut.findViewById<View>(R.id.btn_buy).performClick()
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Opens the spec dialog from the buy button and confirms it with the default spec and
     * quantity. What happens next depends on whether the member has a delivery address.
     */
    private fun buyNow(activity: GoodsDetailsActivity) {
        activity.findViewById<View>(R.id.btn_buy).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.et_number) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_buy).performClick()
    }

    @Test
    fun buyNowConfirmsTheOrderOrAsksForAnAddress() {
        val activity = openGoods("102")
        buyNow(activity)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(OrderConfirmActivity::class.java.name, intent.component!!.className)
        // The order screen gets the default SKU and the default address id as extras.
        assertEquals("102-00", intent.getStringExtra(OrderConfirmActivity.EXTRA_SKU_ID))
        assertEquals("a1", intent.getStringExtra(OrderConfirmActivity.EXTRA_ADDRESS_ID))

        // 没有收货地址时先去设置
        val noAddress = openGoods("102", "13800000002")
        // For a member with no address, confirming the dialog raises a prompt, and only the
        // prompt's confirm button leads to the address manager.
        buyNow(noAddress)
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals("设置收货地址", prompt.findViewById<TextView>(R.id.tv_ui_title).text.toString())
        prompt.findViewById<View>(R.id.tv_ui_confirm).performClick()
        assertEquals(AddressManagerActivity::class.java.name, shadowOf(noAddress).nextStartedActivity.component!!.className)
    }

    @Test
    fun shareReportsWhenWeChatIsMissing() {
        val activity = openGoods("201")
        // Calls the title bar's right action directly, with a null view, to open the share dialog.
        activity.onRightClick(null)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_share_wechat).performClick()
        // Robolectric's package manager has no WeChat installed, so the share action ends at the
        // install prompt toast.
        idleUntil { ShadowToast.getTextOfLatestToast() == "请先安装微信" }
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun reviewsFilterByTag() {
        val activity = openGoods("101")
        activity.findViewById<View>(R.id.ll_evaluate).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // The reviews screen receives the goods id under the goodsId extra, and the intent is
        // reused to build it.
        assertEquals("101", intent.getStringExtra("goodsId"))
        val reviews = Robolectric.buildActivity(EvaluateListActivity::class.java, intent).setup().get()
        val tags = reviews.findViewById<RecyclerView>(R.id.rv_tag)
        // The tags load asynchronously. There are four of them, the all-reviews tag included.
        idleUntil { tags.adapter?.itemCount == 4 }
        tags.measure(0, 0); tags.layout(0, 0, 1080, 400)
        val titles = (0 until 4).map { (tags.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_tag)).text.toString() }
        // The good count and the middling-or-poor count add up to the total of 3; the with-picture
        // tag counts a subset of those.
        assertEquals(listOf("全部(3)", "好评(2)", "中差评(1)", "有图(1)"), titles)
        assertEquals(3, reviews.adapter!!.getCount())

        // Position 2 is the middling-or-poor tag, with a count of 1, so the list reloads down to
        // that single review.
        tags.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idleUntil { reviews.adapter!!.getCount() == 1 }
        assertEquals("偏酸，不太合口味。", reviews.adapter!!.getItem(0).content)
    }
}
