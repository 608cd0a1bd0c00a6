/*
 * Checks the shop order list and the order progress pages under Robolectric for the first member.
 * Screens are built from their own intent helpers or reached from the mine page. idleUntil waits
 * on tab labels or adapter counts before any rows are read.
 */
package com.telvoro.winery.orders

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.MineOrderProgressActivity
import com.telvoro.winery.ui.activity.OrderListActivity
import com.telvoro.winery.ui.fragment.OrderProgressFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The wine-card shop orders: the list by status (J46) and the order progress tabs (J50). */
class ShopOrderTest : AppTestCase() {

    /**
     * Lays the status list out at 1080 by 4000 so its rows exist, then returns each row's status
     * text in child order.
     */
    private fun rows(activity: android.app.Activity): List<String> {
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_status_list)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_status_text).text.toString() }
    }

    @Test
    fun ordersListedAndFilteredByTab() {
        login("13800000001")
        val intent = OrderListActivity.createIntent(RuntimeEnvironment.getApplication(), 0)
        val activity = Robolectric.buildActivity(OrderListActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tl_tab)
        // The tab label gets its count only once the order totals have arrived.
        idleUntil { (tabs.getTabAt(0)?.customView as TextView).text.startsWith("全部(") }

        assertEquals("全部(3)", (tabs.getTabAt(0)?.customView as TextView).text.toString())
        assertEquals("待发货(1)", (tabs.getTabAt(1)?.customView as TextView).text.toString())
        assertEquals(listOf("待发货", "待收货", "已完成"), rows(activity))

        // Selecting tab 2 narrows the rows to the one order waiting for receipt.
        tabs.getTabAt(2)?.select()
        idle()
        assertEquals(listOf("待收货"), rows(activity))
    }

    @Test
    fun progressTabsShowTheirOrders() {
        login("13800000001")
        val activity = fromMinePage(R.id.sb_mine_order_progress, MineOrderProgressActivity::class.java)

        // the fourth tab holds the completed orders (type 7)
        activity.findViewById<ViewPager>(R.id.mViewPager).currentItem = 3
        // Finds the pager's fragment by its "type" argument of 7 rather than by position.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<OrderProgressFragment>()
            .first { it.arguments?.getInt("type") == 7 }
        idleUntil { (fragment.getAdapter()?.getCount() ?: 0) > 0 }
        assertEquals(1, fragment.getAdapter()?.getCount())
        assertEquals("已完成", fragment.getAdapter()?.getItem(0)?.status_text)
    }
}
