/*
 * Runs the wine-card shop purchase from the confirm screen through the cashier under Robolectric.
 * confirm places the order and returns the cashier once its three payment rows have loaded.
 * payWithWineCard then taps the third row and the pay button. later keeps advancing the main
 * looper in 100 ms steps so the app's delayed steps run. Each test checks the outcome on the
 * server through shopOrdersOf and wineCard: status "1" means unpaid and "3" follows a wine-card
 * payment.
 */
package com.telvoro.winery.orders

import android.app.Activity
import android.os.Looper
import java.time.Duration
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.shopOrdersOf
import backend.wineCard
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.http.model.shop.GoodsExt
import com.telvoro.winery.http.model.shop.ShopGoods
import com.telvoro.winery.ui.activity.OrderListActivity
import com.telvoro.winery.ui.activity.PayActivity
import com.telvoro.winery.ui.activity.PaySucceedActivity
import com.telvoro.winery.ui.activity.ShopConfirmActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J42 confirming a wine-card shop order, J43 paying it at the cashier. */
class ShopPayTest : AppTestCase() {

    private val goods = ShopGoods().apply { goods_id = "s1"; goods_name = "酒庄典藏干红（酒证兑换）"; goods_image = listOf() }

    /**
     * Builds a style of goods s1, priced by the given string, whose id is also used as its style
     * label.
     */
    private fun ext(id: String, price: String) = GoodsExt().apply { goods_ext_id = id; goods_id = "s1"; goods_ext_price = price; goods_ext_style = id }

    /** Confirms [number] of the style and returns the cashier it opens. */
    private fun confirm(ext: GoodsExt, number: Int): PayActivity {
        val confirm = Robolectric.buildActivity(ShopConfirmActivity::class.java,
            ShopConfirmActivity.newIntent(RuntimeEnvironment.getApplication(), goods, ext, number)).setup().get()
        val name = confirm.findViewById<TextView>(R.id.tv_name)
        // The name field stays empty until the screen's data arrives, and is then expected to hold
        // the receiver name.
        idleUntil { name.text.isNotEmpty() }
        assertEquals("张酒客", name.text.toString())
        // Counts the member's shop orders before commit, so the check after it proves a new order
        // was created.
        val orders = server.shopOrdersOf("1").size
        confirm.findViewById<View>(R.id.btn_commit).performClick()
        // Uses later rather than idleUntil alone, so any delayed step before the jump to the
        // cashier also runs.
        later { shadowOf(confirm).peekNextStartedActivity() != null }
        assertTrue(server.shopOrdersOf("1").size > orders)
        val payIntent = shadowOf(confirm).nextStartedActivity
        assertEquals(PayActivity::class.java.name, payIntent.component?.className)
        val pay = Robolectric.buildActivity(PayActivity::class.java, payIntent).setup().get()
        // The cashier is ready once its method list holds three rows; the tests read them by
        // position: 0 WeChat Pay, 1 Alipay, 2 wine card.
        idleUntil { pay.findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.itemCount == 3 }
        return pay
    }

    /** Lets replies arrive and the app's delayed steps run until [done]. */
    private fun later(done: () -> Boolean) = idleUntil {
        // Each check advances the main looper by 100 ms of virtual time so postDelayed work falls
        // due; idleUntil repeats this until done() holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }

    private fun payWithWineCard(pay: PayActivity) {
        // Laid out so the rows exist as children before the third one is tapped.
        val methods = pay.findViewById<RecyclerView>(R.id.mRecyclerView).apply { measure(0, 0); layout(0, 0, 1080, 2000) }
        methods.getChildAt(2).performClick()
        pay.findViewById<View>(R.id.btn_pay).performClick()
    }

    @Test
    fun shopOrderPaidWithTheWineCard() {
        login("13800000001")
        val pay = confirm(ext("e1", "99"), 1)
        // The price string "99" comes back as 99.0, a number printed as a double, followed by the
        // wine-card unit.
        assertEquals("99.0酒证", pay.findViewById<TextView>(R.id.tv_price).text.toString())
        payWithWineCard(pay)
        later { shadowOf(pay).peekNextStartedActivity() != null }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)

        val succeed = shadowOf(pay).nextStartedActivity
        assertEquals(PaySucceedActivity::class.java.name, succeed.component?.className)
        assertEquals("3", server.shopOrdersOf("1").first().get("status").asString)
        // After paying 99, the wine-card balance is 101.
        assertEquals(101.0, server.wineCard(server.member("13800000001")!!), 0.001)

        // "view order" on the result page opens the shop order list
        val result = Robolectric.buildActivity(PaySucceedActivity::class.java, succeed).setup().get()
        result.findViewById<View>(R.id.btn_view_order).performClick()
        // Robolectric does not pass results between activities on its own, so the result page's
        // intent is handed to the cashier by hand; the cashier then opens the order list.
        shadowOf(pay).receiveResult(succeed, Activity.RESULT_OK, shadowOf(result).resultIntent)
        assertEquals(OrderListActivity::class.java.name, shadowOf(pay).nextStartedActivity.component?.className)
    }

    @Test
    fun decimalPriceTimesTheNumberIsExact() {
        login("13800000001")
        // 1.1 × 3 in double arithmetic is 3.3000000000000003, so showing exactly 3.3 needs decimal
        // arithmetic or rounding.
        val confirm = Robolectric.buildActivity(ShopConfirmActivity::class.java,
            ShopConfirmActivity.newIntent(RuntimeEnvironment.getApplication(), goods, ext("e1", "1.1"), 3)).setup().get()
        // the amount the cashier is handed
        assertEquals("3.3酒证", confirm.findViewById<TextView>(R.id.tv_price).text.toString())
    }

    @Test
    fun shortWineCardLeavesTheOrderUnpaid() {
        login("13800000001")
        val pay = confirm(ext("e3", "520"), 1)
        payWithWineCard(pay)
        val row = pay.findViewById<RecyclerView>(R.id.mRecyclerView).getChildAt(2)
        // The wine-card row shows the shortfall in its own description and the toast follows; the
        // order keeps status "1".
        assertTrue(row.findViewById<TextView>(R.id.tv_pay_desc).text.startsWith("余额不足"))
        idleUntil { ShadowToast.getTextOfLatestToast() == "酒证余额不足" }
        assertEquals("1", server.shopOrdersOf("1").first().get("status").asString)
    }

    @Test
    fun alipayAndWechatAnswerUnpaid() {
        login("13800000001")
        val pay = confirm(ext("e1", "99"), 1)
        val methods = pay.findViewById<RecyclerView>(R.id.mRecyclerView).apply { measure(0, 0); layout(0, 0, 1080, 2000) }
        // Alipay's served SDK has no Alipay app to pay in; WeChat Pay has no WeChat
        methods.getChildAt(1).performClick()
        pay.findViewById<View>(R.id.btn_pay).performClick()
        // Alipay gets up to 15000 to answer, and only the "支付失败" prefix is checked, so the rest of
        // the message is left open.
        idleUntil(15000) { ShadowToast.getTextOfLatestToast()?.startsWith("支付失败") == true }
        methods.getChildAt(0).performClick()
        pay.findViewById<View>(R.id.btn_pay).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "支付失败请先安装微信" }
        assertEquals("支付失败请先安装微信", ShadowToast.getTextOfLatestToast())
        assertEquals("1", server.shopOrdersOf("1").first().get("status").asString)
    }
}
