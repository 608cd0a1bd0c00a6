/*
 * Exercises the super subsidies list: the sales tab, the price sort toggle, keyword search, and
 * opening an item. It also covers a retry after a failed first load. Each change is followed by
 * idleUntil on the first item's name or the item count, since the old list stays in place until
 * the new answer is bound.
 */
package com.telvoro.winery.team

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.http.model.RequestServer
import com.telvoro.winery.ui.activity.GoodsDetailsActivity
import com.telvoro.winery.ui.activity.SuperSubsidiesActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * J85 super subsidies: sort tabs, search, and opening a goods item
 */
class SubsidiesTest : AppTestCase() {

    /**
     * A new result set has no view holders until the list is laid out, so it is measured and laid
     * out at 1080 x 4000 px before position 0 is read.
     */
    private fun RecyclerView.firstName(): String {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_goods_name).text.toString()
    }

    @Test
    fun sortsSearchesAndOpensGoods() {
        login("13800000001")
        val activity = Robolectric.buildActivity(SuperSubsidiesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_status_list)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // 只有补贴商品
        assertEquals(2, list.adapter!!.itemCount)
        // Two subsidy items load, and the liquor comes first in the default order.
        assertEquals("53度酱香型白酒", list.firstName())

        // Sorting by sales puts the beer first.
        activity.findViewById<View>(R.id.tv_sales).performClick()
        idleUntil { list.firstName() == "精酿小麦啤酒 12瓶" }
        assertEquals("精酿小麦啤酒 12瓶", list.firstName())

        // 价格：第一次从高到低，再点一次从低到高
        activity.findViewById<View>(R.id.ll_price).performClick()
        // Each price tap waits for its own expected first name, so the second tap is checked
        // against the answer to that tap and not the previous one.
        idleUntil { list.firstName() == "53度酱香型白酒" }
        assertEquals("53度酱香型白酒", list.firstName())
        activity.findViewById<View>(R.id.ll_price).performClick()
        idleUntil { list.firstName() == "精酿小麦啤酒 12瓶" }
        assertEquals("精酿小麦啤酒 12瓶", list.firstName())

        activity.findViewById<EditText>(R.id.et_search_hint).setText("白酒")
        activity.findViewById<View>(R.id.btn_search).performClick()
        // The keyword narrows the list to the one liquor item.
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals("53度酱香型白酒", list.firstName())

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping a row starts GoodsDetailsActivity.
        assertEquals(GoodsDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun retryAfterAFailedFirstLoadReloads() {
        login("13800000001")
        // no server answers the first load
        RequestServer.setDomain("http://127.0.0.1:1/")
        val activity = Robolectric.buildActivity(SuperSubsidiesActivity::class.java).setup().get()
        val error = activity.findViewById<TextView>(R.id.tv_status_text)
        idleUntil { error.text.isNotEmpty() }
        // The domain is set back before the tap, so the retry goes to the test server.
        RequestServer.setDomain(server.domain)
        // a tap on the error layout retries
        (error.parent as View).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.rv_status_list)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The retried load fills the list with the same two items as a normal start.
        assertEquals(2, list.adapter!!.itemCount)
    }
}
