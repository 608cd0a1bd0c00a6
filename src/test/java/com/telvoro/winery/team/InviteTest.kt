/*
 * Checks three sharing pages against the test server's seeded members. The invite page shows a
 * code, ad text and a QR image. The fans page shows counts, a VIP filter and a team tab, and the
 * reward log shows a total with rows. Each test waits with idleUntil on a view that is filled from
 * a server answer before reading counts and rows.
 */
package com.telvoro.winery.team

import android.graphics.drawable.BitmapDrawable
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.InviteMyFansActivity
import com.telvoro.winery.ui.activity.MineInviteActivity
import com.telvoro.winery.ui.activity.MineRewardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * J77 invite friends, J79 fans and team, J80 the reward log
 */
class InviteTest : AppTestCase() {

    @Test
    fun invitePageShowsCodeAndQrAndShares() {
        login("13800000001")
        val activity = Robolectric.buildActivity(MineInviteActivity::class.java).setup().get()
        // Waits on the ad text because it comes from the server.
        idleUntil { activity.findViewById<TextView>(R.id.tv_ad_text).text.isNotEmpty() }

        assertEquals("邀请码：ZJK001", activity.findViewById<TextView>(R.id.tv_inviteCode).text.toString())
        assertEquals("邀请好友一起酿酒，好友下单你得奖励", activity.findViewById<TextView>(R.id.tv_ad_text).text.toString())
        // 邀请链接的二维码
        val qrcode = activity.findViewById<ImageView>(R.id.iv_qrcode).drawable as BitmapDrawable
        assertEquals(600, qrcode.bitmap.width)

        // After the share tap settles, a dialog is showing.
        activity.findViewById<TextView>(R.id.tv_share).performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun fansAreCountedFilteredAndTeamShown() {
        login("13800000001")
        val activity = Robolectric.buildActivity(InviteMyFansActivity::class.java).setup().get()
        // A lambda, so each call finds the list view anew.
        val list = { activity.findViewById<RecyclerView>(R.id.rv_status_list) }
        idleUntil { (list().adapter?.itemCount ?: 0) > 0 }

        // 直推：李品鉴、王小酿（会员、活跃）、赵品酒
        assertEquals("3", activity.findViewById<TextView>(R.id.tv_fans_total).text.toString())
        // Three direct fans in all, with one in each of the first and second counters.
        assertEquals("1", activity.findViewById<TextView>(R.id.tv_fans_first).text.toString())
        assertEquals("1", activity.findViewById<TextView>(R.id.tv_fans_second).text.toString())
        assertEquals(3, list().adapter!!.itemCount)

        // The filter takes effect within the click, with no waiting. It keeps one of the three
        // fans, and the label states that count.
        activity.findViewById<CheckBox>(R.id.cb_vip).performClick()
        assertEquals(1, list().adapter!!.itemCount)
        assertEquals("- 共筛选出1个粉丝 -", activity.findViewById<TextView>(R.id.tv_lable).text.toString())

        // 团队：直推 3 人加上王小酿邀请的孙醇香
        activity.findViewById<TabLayout>(R.id.tl_fans_tab).getTabAt(1)!!.select()
        // The team tab reuses the counters: four in the team, three direct and one invited by a
        // direct fan. The ?. copes with tv_td_all not existing until the team view is shown.
        idleUntil { activity.findViewById<TextView>(R.id.tv_td_all)?.text?.toString() == "4" }
        assertEquals("4", activity.findViewById<TextView>(R.id.tv_fans_total).text.toString())
        assertEquals("3", activity.findViewById<TextView>(R.id.tv_fans_first).text.toString())
        assertEquals("1", activity.findViewById<TextView>(R.id.tv_fans_second).text.toString())
    }

    @Test
    fun rewardLogShowsTotalAndRows() {
        login("13800000001")
        val activity = Robolectric.buildActivity(MineRewardActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_status_list)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }

        // Total 86 over two rows. The first row, the newest, is a team dividend of +36.
        assertEquals("86", activity.findViewById<TextView>(R.id.tv_num).text.toString())
        assertEquals(2, list.adapter!!.itemCount)
        // 新的在前
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("团队分红", first.findViewById<TextView>(R.id.tv_log_title).text.toString())
        assertEquals("+36", first.findViewById<TextView>(R.id.tv_log_amount).text.toString())
    }
}
