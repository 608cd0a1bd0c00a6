/*
 * Drives three red-packet screens under Robolectric. Each test calls the screen's static start
 * helper on the application, takes the intent it queued with nextStartedActivity, and builds the
 * activity from that intent, so the extras arrive exactly as the starter packed them. The income
 * and pool screens load their rows asynchronously, so those tests wait with idleUntil until the
 * adapter has items before reading any view. The rule page is read straight after setup, with no
 * wait, because everything it shows comes from the extras.
 */
package com.telvoro.winery.redpacket

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.MineLuckyRedPacketDetailActivity
import com.telvoro.winery.ui.activity.RedPacketIncomeDetailsActivity
import com.telvoro.winery.ui.activity.RuleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J59 red-packet income by type, J64 the pool log, J65 a rule page
 */
class RedPacketTest : AppTestCase() {

    /**
     * A getter, so the application is fetched from RuntimeEnvironment on every access instead of
     * being stored in a field.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Reads child views, not adapter positions, so only rows that are attached count. Rows without
     * a tv_log_title view are skipped by mapNotNull, which means the list can be shorter than the
     * adapter's itemCount.
     */
    private fun rowTitles(list: RecyclerView): List<String> = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.tv_log_title)?.text?.toString()
    }

    @Test
    fun incomeDetailsShowTotalAndRowsByType() {
        login("13800000001")
        RedPacketIncomeDetailsActivity.start(app, "36.20")
        val activity = Robolectric.buildActivity(RedPacketIncomeDetailsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_status_list)
        // The amount and the total can be checked right away because they come from the extras,
        // but the rows need this wait for the log request to finish.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }

        assertEquals("36.20", activity.findViewById<TextView>(R.id.tv_income).text.toString())
        // 全部：最新的在前
        assertEquals(listOf("邀请（李品鉴）", "拼团（波尔多红酒团）", "视频任务（第1个视频）"), rowTitles(list))
    }

    @Test
    fun poolDetailShowsNumbersAndLog() {
        login("13800000001")
        MineLuckyRedPacketDetailActivity.start(app, "40", "18.60")
        val activity = Robolectric.buildActivity(MineLuckyRedPacketDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_status_list)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }

        assertEquals("40", activity.findViewById<TextView>(R.id.tv_pool_num).text.toString())
        assertEquals("18.60", activity.findViewById<TextView>(R.id.tv_pool_income).text.toString())
        assertEquals(3, list.adapter!!.itemCount)
        // The adapter holds three rows, as asserted just above, but only the titles of the first
        // two are compared.
        assertEquals(listOf("奖金分成", "取出奖金池"), rowTitles(list).take(2))
    }

    @Test
    fun ruleOpensThroughWovenStart() {
        val rule: RuleActivity.Companion = RuleActivity.Companion
        rule.start(app, "规则", "每天最多10个视频")
        val activity = Robolectric.buildActivity(RuleActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        assertEquals("规则", activity.title.toString())
        assertEquals("每天最多10个视频", activity.findViewById<TextView>(R.id.tv_desc).text.toString())
    }
}
