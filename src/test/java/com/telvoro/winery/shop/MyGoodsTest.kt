/*
 * Covers the favourites and browsing-history lists. Both have an edit mode, toggled by the title
 * bar's right action; rows are selected by tapping them or with select-all, and a commit button
 * deletes the selection on the server. Each test compares the server's record ids, read through
 * records, before and after deleting. That is how a commit with nothing selected is shown to leave
 * the stored data unchanged.
 */
package com.telvoro.winery.shop

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.GoodsDetailsActivity
import com.telvoro.winery.ui.activity.MyCollectionActivity
import com.telvoro.winery.ui.activity.MyTracksActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 *  J36 my collection, J37 my tracks, each with deleting
 */
class MyGoodsTest : AppTestCase() {

    /**
     * Reads entry "1" of a server state map and returns the record ids sorted, so the comparisons
     * do not depend on storage order.
     */
    private fun records(key: String) = server.state(key) { HashMap<String, MutableList<JsonObject>>() }["1"]!!.map { it.get("id").asString }.sorted()

    @Test
    fun collectionOpensGoodsAndDeletesTheSelected() {
        login("13800000001")
        val activity = Robolectric.buildActivity(MyCollectionActivity::class.java).setup().get()
        idleUntil { activity.adapter!!.getCount() == 3 }
        assertEquals(listOf("精酿小麦啤酒 12瓶", "53度酱香型白酒", "波尔多干红葡萄酒"), activity.adapter!!.getData().map { it.goods_name })
        val list = activity.findViewById<RecyclerView>(R.id.rv_status_list)
        // Fixed layout bounds create the row view holders that are looked up below.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Outside edit mode, tapping a row opens goods details with that row's goods id.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(GoodsDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("301", details.getStringExtra("goodsId"))

        // Switches to edit mode. From here on, tapping a row selects it instead of opening
        // details.
        activity.onRightClick(null)
        // 什么都没选时删除不发请求
        activity.findViewById<View>(R.id.btn_commit).performClick()
        // Drains pending work, so a delete request, had one been sent, would already show in the
        // records below.
        idle()
        assertEquals(listOf("9101", "9102", "9103"), records("collections"))

        // Selecting rows 0 and 2 picks the first and last of the three items. That leaves only
        // record 9102, the middle one.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("已选2件商品", activity.findViewById<TextView>(R.id.tv_total).text.toString())
        activity.findViewById<View>(R.id.btn_commit).performClick()
        idleUntil { activity.adapter!!.getCount() == 1 }
        assertEquals(listOf("9102"), records("collections"))
        assertEquals("53度酱香型白酒", activity.adapter!!.getItem(0).goods_name)
    }

    @Test
    fun tracksGroupByDayAndDeleteAll() {
        login("13800000001")
        val activity = Robolectric.buildActivity(MyTracksActivity::class.java).setup().get()
        idleUntil { activity.adapter!!.getCount() == 2 }
        // The adapter's items are day groups, newest first, not individual goods. Two groups hold
        // 1 + 2 = 3 tracks.
        assertEquals(listOf("12月12日", "12月11日"), activity.adapter!!.getData().map { it.time })
        assertEquals(listOf(1, 2), activity.adapter!!.getData().map { it.list!!.size })

        activity.onRightClick(null)
        activity.findViewById<View>(R.id.btn_commit).performClick()
        idle()
        assertEquals(listOf("9201", "9202", "9203"), records("tracks"))

        // Select-all counts every goods item in every day group, which gives 3.
        activity.findViewById<View>(R.id.tv_select_all).performClick()
        assertEquals("已选3件商品", activity.findViewById<TextView>(R.id.tv_total).text.toString())
        activity.findViewById<View>(R.id.btn_commit).performClick()
        idleUntil { records("tracks").isEmpty() }
        assertEquals(emptyList<String>(), records("tracks"))
        // 删空的日期不再留着
        assertEquals(0, activity.adapter!!.getCount())
    }
}
