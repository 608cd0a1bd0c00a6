/*
 * Exercises the cart as part of HomeActivity, reached the way the app reaches it: goods details is
 * started for goods 101, and its cart button's intent becomes the home screen. Lists are nested,
 * with shop rows that each hold their own goods RecyclerView, so helpers force layout passes to
 * turn positions into views. Each user action is checked twice. On screen, the test reads the
 * commit label, the total and the address. On the server, it reads the member's cart through
 * cartOf, with idleUntil covering the asynchronous requests in between.
 */
package com.telvoro.winery.orders

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.cartOf
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.http.model.RequestServer
import com.telvoro.winery.ui.activity.GoodsDetailsActivity
import com.telvoro.winery.ui.activity.HomeActivity
import com.telvoro.winery.ui.activity.OrderConfirmActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J40: the cart, as goods details' cart entry opens it in the home screen. */
class CartTest : AppTestCase() {

    /**
     * Width is exact and height unspecified, so each row measures to its content. The tall layout
     * box then lets nested lists create their rows.
     */
    private fun View.laidOut(): View = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout(0, 0, 1080, 6000)
    }

    /** The goods rows of every shop row. */
    private fun goodsRows(home: HomeActivity): List<View> {
        // Both levels are laid out here, because rows exist only after layout. The goods rows are
        // then flattened in shop order.
        val shops = home.findViewById<RecyclerView>(R.id.recyclerView).laidOut() as ViewGroup
        return (0 until shops.childCount).flatMap { i ->
            val goods = shops.getChildAt(i).findViewById<RecyclerView>(R.id.rv_goods).laidOut() as ViewGroup
            (0 until goods.childCount).map { goods.getChildAt(it) }
        }
    }

    private fun openCart(): HomeActivity {
        // start launches from the application context, so the intent is read from the
        // application's shadow, not from an activity.
        GoodsDetailsActivity.start(RuntimeEnvironment.getApplication(), "101")
        val goods = Robolectric.buildActivity(GoodsDetailsActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        goods.findViewById<View>(R.id.tv_cart).performClick()
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(goods).nextStartedActivity).setup().get()
        // The test takes a commit label ending in ')' as the sign that the cart has loaded.
        idleUntil { home.findViewById<TextView>(R.id.btn_commit)?.text?.endsWith(")") == true }
        return home
    }

    @Test
    fun cartSelectedChangedAndSettled() {
        login("13800000001")
        val home = openCart()
        val commit = home.findViewById<TextView>(R.id.btn_commit)
        // The bracketed number is the count of selected lines. One line is selected at first, with
        // a total of 398.00.
        assertEquals("1)", commit.text.toString())
        assertEquals("398.00", home.findViewById<TextView>(R.id.tv_total_price).text.toString())
        val address = home.findViewById<TextView>(R.id.tv_address)
        assertEquals("配送至：科技园南区 8 栋 1201", address.text.toString())
        // another delivery address: the cart reloads with it
        address.performClick()
        // The address dialog fills its list from the server, so the test waits for the list view
        // before tapping position 1.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rv_address) != null }
        val addresses = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_address).laidOut() as RecyclerView
        addresses.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { address.text.toString() == "配送至：文三路 90 号" }
        assertEquals("配送至：文三路 90 号", address.text.toString())

        // one more bottle of the first line
        goodsRows(home).first().findViewById<View>(R.id.iv_add).performClick()
        // The quantity change is checked on the server, where c1 must reach 3.
        idleUntil { server.cartOf("1").first { it.get("id").asString == "c1" }.get("number").asInt == 3 }

        home.findViewById<View>(R.id.iv_select_all).performClick()
        // Select-all updates the label at once, but c2's selected flag reaches the server later,
        // hence the separate wait.
        assertEquals("2)", commit.text.toString())
        idleUntil { server.cartOf("1").first { it.get("id").asString == "c2" }.get("selected").asInt == 1 }

        commit.performClick()
        val settle = shadowOf(home).nextStartedActivity
        assertEquals(OrderConfirmActivity::class.java.name, settle.component?.className)
        // Settling passes the selected line ids joined by commas and the id of the address chosen
        // in the dialog, a2.
        assertEquals("c1,c2", settle.getStringExtra(OrderConfirmActivity.EXTRA_GOODS_DATA))
        assertEquals("a2", settle.getStringExtra(OrderConfirmActivity.EXTRA_ADDRESS_ID))

        // with nothing selected settling does nothing
        home.findViewById<View>(R.id.iv_select_all).performClick()
        // Tapping select-all again clears every line, so the count drops to 0 and the commit tap
        // starts nothing.
        assertEquals("0)", home.findViewById<TextView>(R.id.btn_commit).text.toString())
        home.findViewById<View>(R.id.btn_commit).performClick()
        assertNull(shadowOf(home).nextStartedActivity)

        // Manager mode shows the delete button used below.
        home.findViewById<View>(R.id.tv_manager).performClick()
        val delete = home.findViewById<TextView>(R.id.btn_delete)
        assertEquals(View.VISIBLE, delete.visibility)
        // pick the second line only, then delete it
        goodsRows(home)[1].findViewById<View>(R.id.iv_goods_selector).performClick()
        delete.performClick()
        idleUntil { server.cartOf("1").none { it.get("id").asString == "c2" } }
        // Only c2 is removed; c1 and c3 remain, in that order.
        assertEquals(listOf("c1", "c3"), server.cartOf("1").map { it.get("id").asString })

        // pulled to refresh with no network: the indicator stops all the same
        idle()
        // The domain now points at port 1 on the loopback address, where the refresh request gets
        // no answer.
        RequestServer.setDomain("http://127.0.0.1:1/")
        val refresh = home.findViewById<SmartRefreshLayout>(R.id.rl_cart_refresh)
        refresh.autoRefresh()
        // Each poll advances the main looper clock by 200 ms so the layout's timed work can run.
        // The wait ends when the layout is back to RefreshState.None after the failed request.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); refresh.state == RefreshState.None }
        assertEquals(RefreshState.None, refresh.state)
    }

    @Test
    fun lineOfAVanishedSkuTakesAnotherSpec() {
        login("13800000003")
        val home = openCart()
        // c4's SKU is gone (sold out group): its spec is picked again, row by row
        goodsRows(home).single().findViewById<View>(R.id.tv_sku).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.et_number) != null }
        val dialog = ShadowDialog.getLatestDialog()
        // The spec dialog shows one tag row per spec group. Picking the first tag in each of the
        // two rows selects a full SKU, whose stock then reads 30.
        for (row in 0..1) {
            // Each pass lays out the outer list and then that row's inner tag list, since both
            // levels create their views only during layout.
            val rows = dialog.findViewById<RecyclerView>(R.id.rl_tag).laidOut() as RecyclerView
            val tags = rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<RecyclerView>(R.id.rl_tag).laidOut() as RecyclerView
            tags.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }
        assertEquals("库存30件", dialog.findViewById<TextView>(R.id.tv_stock).text.toString())
        dialog.findViewById<View>(R.id.btn_buy).performClick()
        // Buying from the dialog rewrites the cart line's sku_id to the spec just picked, 103-00.
        idleUntil { server.cartOf("3").single().get("sku_id").asString == "103-00" }
        assertEquals("103-00", server.cartOf("3").single().get("sku_id").asString)
    }
}
