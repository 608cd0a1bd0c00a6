/*
 * Follows an order from confirmation to payment. OrderConfirmActivity is opened in one of two
 * ways: with comma-joined cart line ids and an address id, or with a goods id, SKU id and quantity
 * and no address. Submitting creates the order on the server and removes those lines from the
 * cart. It then passes the order number and amount to PayActivity, which the test builds and pays
 * from the wine-card balance. A member with no address is shown a dialog asking for one.
 */
package com.telvoro.winery.orders

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.AddressManagerActivity
import com.telvoro.winery.ui.activity.OrderConfirmActivity
import com.telvoro.winery.ui.activity.PayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import backend.cartOf
import backend.ordersOf
import backend.wineCard
import java.time.Duration

/** J41: confirming an order of cart lines or of one goods item, submitting it and paying it. */
class OrderConfirmTest : AppTestCase() {

    @Test
    fun cartLinesConfirmedAndSubmitted() {
        login("13800000001")
        // Lines c1 and c2 are confirmed against address a1, and the amount shown is their combined
        // total of 697.00.
        val intent = OrderConfirmActivity.newIntent(RuntimeEnvironment.getApplication(), "c1,c2", "a1")
        val activity = Robolectric.buildActivity(OrderConfirmActivity::class.java, intent).setup().get()
        val amount = activity.findViewById<TextView>(R.id.tv_order_amount)
        idleUntil { amount.text.isNotEmpty() }

        assertEquals("¥697.00", amount.text.toString())
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rv_goods).adapter?.itemCount)
        assertEquals("广东省深圳市南山区科技园南区 8 栋 1201", activity.findViewById<TextView>(R.id.tv_address).text.toString())

        // the address row opens the address list in select mode
        activity.findViewById<View>(R.id.rl_address_freight).performClick()
        // The address row starts AddressManagerActivity with EXTRA_TYPE set to true, the select
        // mode that returns a picked address.
        val pick = shadowOf(activity).nextStartedActivity
        assertEquals(AddressManagerActivity::class.java.name, pick.component?.className)
        assertTrue(pick.getBooleanExtra(AddressManagerActivity.EXTRA_TYPE, false))

        // The count taken before submitting lets the wait tell when the new order exists. The test
        // then takes the first entry as that order.
        val before = server.ordersOf("1").size
        activity.findViewById<View>(R.id.btn_commit).performClick()
        idleUntil { server.ordersOf("1").size > before }
        val order = server.ordersOf("1").first()
        assertEquals("697.00", order.get("order_amount").asString)
        // A just-submitted order has order_state 1; paying moves it to 3 below.
        assertEquals(1, order.get("order_state").asInt)
        // the submitted cart lines leave the cart
        assertEquals(listOf("c3"), server.cartOf("1").map { it.get("id").asString })

        // the order goes to the cashier, where the wine card pays it
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); activity.isFinishing }
        val payIntent = shadowOf(activity).nextStartedActivity
        assertEquals(order.get("order_no").asString, payIntent.getStringExtra(PayActivity.EXTRA_ORDER))
        assertEquals("697.00", payIntent.getStringExtra(PayActivity.EXTRA_PRICE))
        // The member gets a wine-card balance of 1000 on the server before the cashier loads its
        // methods.
        server.member("13800000001")!!.json.addProperty("wine_card", 1000)
        val pay = Robolectric.buildActivity(PayActivity::class.java, payIntent).setup().get()
        val methods = pay.findViewById<RecyclerView>(R.id.mRecyclerView)
        idleUntil { methods.adapter?.itemCount == 3 }
        // The third of the three payment methods is tapped. After paying 697.00, the balance is
        // 1000 - 697 = 303.
        methods.apply { measure(0, 0); layout(0, 0, 1080, 2000) }.getChildAt(2).performClick()
        pay.findViewById<View>(R.id.btn_pay).performClick()
        idleUntil { order.get("order_state").asInt == 3 }
        assertEquals(3, order.get("order_state").asInt)
        assertEquals(303.0, server.wineCard(server.member("13800000001")!!), 0.001)
    }

    @Test
    fun noAddressAsksForOne() {
        login("13800000002")
        // Buys one goods item directly (goods 101, SKU 101-00, quantity 1) with a null address.
        // Member 2 has none, so setup alone brings up the prompt dialog.
        val intent = OrderConfirmActivity.newIntent(RuntimeEnvironment.getApplication(), "101", null, "101-00", 1)
        Robolectric.buildActivity(OrderConfirmActivity::class.java, intent).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("您还没有设置收货地址，请先设置地址！",
            dialog.findViewById<TextView>(R.id.tv_message_message).text.toString())
    }
}
