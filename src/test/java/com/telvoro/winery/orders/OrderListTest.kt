/*
 * Tests the order list screen, whose tabs are OrderListFragment pages keyed by STATUS_KEY: 0 holds
 * all orders and 1 the unpaid ones. The shared activity field is set by open(), which each test
 * calls first. Helpers then find a page, wait for its data, and map an order id to its row through
 * the adapter's data index. The row buttons btn_grey and btn_red do different things depending on
 * the order's state. Each action is checked on the server's orders or cart for member 1.
 */
package com.telvoro.winery.orders

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import backend.cartOf
import backend.ordersOf
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.HomeActivity
import com.telvoro.winery.ui.activity.MyOrderActivity
import com.telvoro.winery.ui.activity.OrderDetailsActivity
import com.telvoro.winery.ui.activity.PaySucceedActivity
import com.telvoro.winery.ui.fragment.OrderListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J47 orders by status and keyword, J48 cancelling with a reason, J49 receipt, delete and buy again. */
class OrderListTest : AppTestCase() {

    /**
     * Set by open(); touching it before that throws, since the property is lateinit.
     */
    private lateinit var activity: MyOrderActivity

    private fun list(status: Int): OrderListFragment {
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>()
            .first { it.arguments?.getInt(OrderListFragment.STATUS_KEY) == status }
        idleUntil { (fragment.getAdapter()?.getCount() ?: 0) > 0 }
        return fragment
    }

    private fun row(fragment: OrderListFragment, orderId: String): View {
        val rows = fragment.getRecyclerView()!!.apply { measure(0, 0); layout(0, 0, 1080, 6000) }
        // The child index is taken from the order's position in the adapter data. That matches
        // because the laid-out list starts at position 0 and is tall enough for every row.
        val index = fragment.getAdapter()!!.getData().indexOfFirst { it.id == orderId }
        return rows.getChildAt(index)
    }

    private fun open() {
        login("13800000001")
        activity = Robolectric.buildActivity(MyOrderActivity::class.java,
            MyOrderActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
    }

    @Test
    fun ordersByStatusAndKeyword() {
        open()
        val all = list(0)
        // Tab 0 shows every order the server holds for member 1, and unpaid o1 shows its
        // remaining-payment-time text.
        assertEquals(server.ordersOf("1").size, all.getAdapter()?.getCount())
        assertTrue(row(all, "o1").findViewById<TextView>(R.id.tv_pay_remaining_time).text.startsWith("剩余支付时间"))

        // The search runs on the IME search action, not on typing, and the keyword narrows the
        // all-orders page to o2 alone.
        activity.findViewById<EditText>(R.id.et_search).apply { setText("酱香") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { all.getAdapter()?.getCount() == 1 }
        assertEquals("o2", all.getAdapter()?.getItem(0)?.id)

        row(all, "o2").performClick()
        assertEquals(OrderDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun unpaidOrderCancelledWithAReason() {
        open()
        val unpaid = list(1)
        // On unpaid o1, btn_grey opens the reason dialog. Confirming it as shown sets order_state
        // 2 and starts PaySucceedActivity.
        row(unpaid, "o1").findViewById<View>(R.id.btn_grey).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_ui_confirm).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(2, server.ordersOf("1").first { it.get("id").asString == "o1" }.get("order_state").asInt)
        assertEquals(PaySucceedActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun receiptDeleteAndBuyAgain() {
        open()
        val all = list(0)
        // o5's red button, once confirmed, moves the order to state 4.
        row(all, "o5").findViewById<View>(R.id.btn_red).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
        idleUntil { server.ordersOf("1").first { it.get("id").asString == "o5" }.get("order_state").asInt == 4 }

        // o4's grey button, once confirmed, removes the order from the server.
        row(all, "o4").findViewById<View>(R.id.btn_grey).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
        idleUntil { server.ordersOf("1").none { it.get("id").asString == "o4" } }

        // buying a completed order again fills the cart and opens it
        row(all, "o3").findViewById<View>(R.id.btn_grey).performClick()
        // Buying o3 again finishes this screen and starts HomeActivity, and the cart's 101-00 line
        // then holds 4.
        idleUntil { activity.isFinishing }
        assertEquals(4, server.cartOf("1").first { it.get("sku_id").asString == "101-00" }.get("number").asInt)
        val cart = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, cart.component?.className)
    }
}
