/*
 * Drives the refund screens under Robolectric against the test server, then checks what the server
 * stored. Each test logs in as the first member and builds an activity from the intent the app
 * would start. It taps views by id and waits with idle or idleUntil so replies land before the
 * next assertion. Dialog pickers go through confirmLatestDialog with whatever choice they open on.
 * Results are read back from server.refundsOf and server.ordersOf for member "1", not from the
 * screen.
 */
package com.telvoro.winery.orders

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.ordersOf
import backend.refundsOf
import com.luck.picture.lib.entity.LocalMedia
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.http.model.shop.OrderGood
import com.telvoro.winery.ui.activity.RefundInputExpressActivity
import com.telvoro.winery.ui.activity.RefundListActivity
import com.telvoro.winery.ui.activity.RefundSalesActivity
import com.telvoro.winery.ui.activity.RefundTypeActivity
import com.telvoro.winery.ui.adapter.GridImageAdapter
import com.telvoro.winery.ui.fragment.RefundListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J52 asking for a refund with evidence, J53 the request list with undo, J54 the return shipment. */
class RefundTest : AppTestCase() {

    /**
     * Confirms the newest dialog with its preselected entry, then idles so its handler and any
     * request it starts finish before the caller goes on; every picker in this class is passed
     * this way.
     */
    private fun confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
        idle()
    }

    @Test
    fun refundAskedWithAPicture() {
        login("13800000001")
        // the screen's copy of og3 at a decimal price, 3 bottles (the server keeps its own price and 2)
        val good = OrderGood().apply { id = "og3"; goods_name = "波尔多干红葡萄酒"; goods_price = "19.90"; goods_num = 3 }
        val type = Robolectric.buildActivity(RefundTypeActivity::class.java,
            RefundTypeActivity.newIntent(RuntimeEnvironment.getApplication(), "o3", good, null)).setup().get()
        type.findViewById<View>(R.id.tv_refund_only).performClick()
        // Peeks rather than takes, so the started intent stays queued for nextStartedActivity
        // below.
        idleUntil { shadowOf(type).peekNextStartedActivity() != null }
        val salesIntent = shadowOf(type).nextStartedActivity
        assertEquals(RefundSalesActivity::class.java.name, salesIntent.component?.className)

        val sales = Robolectric.buildActivity(RefundSalesActivity::class.java, salesIntent).setup().get()
        // 19.90 × 3 = 59.7, shown without a trailing zero.
        assertEquals("¥59.7", sales.findViewById<TextView>(R.id.tv_refund_price).text.toString())
        sales.findViewById<View>(R.id.iv_minus).performClick()
        // The first commit comes after the minus tap but is turned away with a toast, because no
        // reason has been picked yet.
        sales.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast())

        sales.findViewById<View>(R.id.rl_reason).performClick()
        confirmLatestDialog()
        sales.findViewById<View>(R.id.rl_return_type).performClick()
        confirmLatestDialog()
        sales.findViewById<EditText>(R.id.et_describe).setText("酒塞有裂纹")
        // A non-empty temp file holding bytes 0 through 63 is used as the evidence picture.
        val picture = File.createTempFile("evidence", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val grid = sales.findViewById<RecyclerView>(R.id.mRecyclerView).adapter as GridImageAdapter
        // Fills the grid's list directly instead of going through the picker, with path and
        // realPath both set to the temp file.
        grid.setList(arrayListOf(LocalMedia().apply {
            path = picture.absolutePath; realPath = picture.absolutePath; mimeType = "image/png"; width = 8; height = 8
        }))
        sales.findViewById<View>(R.id.btn_commit).performClick()
        // Waits longer than elsewhere because this commit also sends the picture; the screen
        // finishing marks the request as done.
        idleUntil(10000) { sales.isFinishing }

        // Takes the first refund the server lists for member 1 as the one just made, then checks
        // its goods line, type text and single image.
        val refund = server.refundsOf("1").first()
        assertEquals("og3", refund.get("og_id").asString)
        assertEquals("仅退款", refund.get("type_text").asString)
        assertEquals(1, refund.getAsJsonArray("images").size())
        // Flattens the goods of every order of member 1 to find the og3 line and read its status
        // after the request.
        val og3 = server.ordersOf("1").flatMap { it.getAsJsonArray("goods").map { g -> g.asJsonObject } }.first { it.get("id").asString == "og3" }
        assertEquals(1, og3.get("order_status").asInt)
    }

    @Test
    fun requestWithdrawnFromTheList() {
        login("13800000001")
        val activity = fromMinePage(R.id.sb_mine_refund, RefundListActivity::class.java)
        // Picks, among the fragments the pager has created, the list page whose "type" argument is
        // 0.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<RefundListFragment>()
            .first { it.arguments?.getInt("type") == 0 }
        idleUntil { (fragment.getAdapter()?.getCount() ?: 0) > 0 }
        // Measures and lays the list out at 1080 by 4000 so Robolectric builds its row views; only
        // rows inside that height can be found.
        val list = fragment.getRecyclerView()!!.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val r1 = rows.first { it.findViewById<TextView>(R.id.tv_goods_name).text.toString() == "精酿小麦啤酒 12瓶" }
        assertEquals(View.VISIBLE, r1.findViewById<View>(R.id.tv_repeal).visibility)

        r1.findViewById<View>(R.id.tv_repeal).performClick()
        confirmLatestDialog()
        // The pager moving to page 1 shows the app has finished reacting to the confirmed
        // withdrawal; r1's status on the server is then 5.
        idleUntil { activity.findViewById<ViewPager>(R.id.mViewPager).currentItem == 1 }
        assertEquals(5, server.refundsOf("1").first { it.get("id").asString == "r1" }.get("status").asInt)
    }

    @Test
    fun returnShipmentEntered() {
        login("13800000001")
        val express = Robolectric.buildActivity(RefundInputExpressActivity::class.java,
            RefundInputExpressActivity.newIntent(RuntimeEnvironment.getApplication(), "r2")).setup().get()
        // Idles once so any work queued at start-up runs before the first tap.
        idle()
        express.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast())

        express.findViewById<View>(R.id.ll_company).performClick()
        // The company picker is confirmed with its preselected entry, which the next line expects
        // to be 顺丰速运.
        confirmLatestDialog()
        assertEquals("顺丰速运", express.findViewById<TextView>(R.id.tv_company_name).text.toString())
        express.findViewById<EditText>(R.id.et_express_no).setText("SF2024121500")
        express.findViewById<View>(R.id.btn_commit).performClick()
        idleUntil { express.isFinishing }

        // The caller sees a RESULT_OK finish, and the server then holds the tracking number and
        // status 6 for r2.
        assertEquals(Activity.RESULT_OK, shadowOf(express).resultCode)
        val r2 = server.refundsOf("1").first { it.get("id").asString == "r2" }
        assertEquals("SF2024121500", r2.get("express_no").asString)
        assertEquals(6, r2.get("status").asInt)
    }
}
