/*
 * Follows order tracking across three screens: order details for an order_id, the parcel list it
 * starts, and the tracking page for one parcel. Each screen is built from the intent the previous
 * one launched. The logistics entry turns visible for the shipped order o2 and stays gone for the
 * unpaid o1. Each step waits for its list to load from the server before reading rows.
 */
package com.telvoro.winery.orders

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.OrderDetailsActivity
import com.telvoro.winery.ui.activity.OrderLogisticsActivity
import com.telvoro.winery.ui.activity.OrderLogisticsListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J51: from a shipped order's details to its parcels and one parcel's tracking. */
class LogisticsTest : AppTestCase() {

    /**
     * Rows exist as children only after a layout pass, and the 4000-pixel height fits the lists
     * read here.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply {
        measure(0, 0)
        layout(0, 0, 1080, 4000)
    }

    @Test
    fun parcelTrackedFromTheOrder() {
        login("13800000001")
        val details = Robolectric.buildActivity(OrderDetailsActivity::class.java,
            Intent().putExtra("order_id", "o2")).setup().get()
        val logistics = details.findViewById<TextView>(R.id.tv_logistics)
        // The entry turns visible once the order details arrive, so its visibility serves as the
        // load signal.
        idleUntil { logistics.visibility == View.VISIBLE }
        assertEquals("待收货", details.findViewById<TextView>(R.id.tv_status_text).text.toString())
        logistics.performClick()

        val listIntent = shadowOf(details).nextStartedActivity
        assertEquals(OrderLogisticsListActivity::class.java.name, listIntent.component?.className)
        val list = Robolectric.buildActivity(OrderLogisticsListActivity::class.java, listIntent).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_status_list)
        // Order o2 has one parcel, and its row shows the courier name and the tracking number
        // joined by a space.
        idleUntil { rows.adapter?.itemCount == 1 }
        val row = rows.laidOut().getChildAt(0)
        assertEquals("顺丰速运 SF1234567890", row.findViewById<TextView>(R.id.tv_express).text.toString())
        row.performClick()

        val trackIntent = shadowOf(list).nextStartedActivity
        assertEquals(OrderLogisticsActivity::class.java.name, trackIntent.component?.className)
        val track = Robolectric.buildActivity(OrderLogisticsActivity::class.java, trackIntent).setup().get()
        val traces = track.findViewById<RecyclerView>(R.id.recyclerView)
        // The list holds three trace entries once loaded. Only the first laid-out row and the
        // status header are compared.
        idleUntil { traces.adapter?.itemCount == 3 }
        assertEquals("运输中", track.findViewById<TextView>(R.id.tv_status_text).text.toString())
        assertEquals("快件已到达【深圳南山集散中心】",
            traces.laidOut().getChildAt(0).findViewById<TextView>(R.id.tv_trace_context).text.toString())
    }

    @Test
    fun unshippedOrderHasNoLogistics() {
        login("13800000001")
        val details = Robolectric.buildActivity(OrderDetailsActivity::class.java,
            Intent().putExtra("order_id", "o1")).setup().get()
        val status = details.findViewById<TextView>(R.id.tv_status_text)
        // Here non-empty status text marks the load, because the logistics entry never turns
        // visible for this order.
        idleUntil { status.text.isNotEmpty() }
        assertEquals("待付款", status.text.toString())
        assertEquals(View.GONE, details.findViewById<TextView>(R.id.tv_logistics).visibility)
    }
}
