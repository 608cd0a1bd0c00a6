/*
 * Walks the lucky-group details, the auto-join purchase and the my-groups pages under Robolectric
 * for the first member. openGroup starts the details the way the hall does and waits for the group
 * to load. Paying goes through a keypad dialog filled by typePassword, where 123456 is accepted
 * and 654321 refused. Results are checked in the confirmation dialogs' tv_btn text and in
 * server.lucky for the member, whose records, auto_join flag and auto_groups list change at each
 * step.
 */
package com.telvoro.winery.redpacket

import android.app.Dialog
import android.view.View
import android.widget.TextView
import backend.lucky
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.ui.activity.LuckyGroupDetailsActivity
import com.telvoro.winery.ui.activity.LuckyGroupMyActivity
import com.telvoro.winery.ui.fragment.LuckyGroupGetFragment
import com.telvoro.winery.ui.fragment.LuckyGroupRecordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * J67 joining a lucky group with the pay password, J68 monthly and per-group auto-join and stopping it,
 * J69 my lucky groups and records
 */
class LuckyGroupTest : AppTestCase() {

    /** Opens a group's details the way the lucky-group hall does, and waits for them. */
    private fun openGroup(id: String): LuckyGroupDetailsActivity {
        val app = RuntimeEnvironment.getApplication()
        // start only queues the intent on the application, so the intent is taken from the
        // application shadow and built here.
        LuckyGroupDetailsActivity.start(app, id)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(LuckyGroupDetailsActivity::class.java, intent).setup().get()
        // Returns only once getGroupInfo yields non-null, so callers can read the header fields at
        // once.
        idleUntil { LuckyGroupDetailsActivity.getGroupInfo(activity) != null }
        return activity
    }

    /** Types a password on the pay-password keypad. */
    private fun typePassword(password: String) {
        val keypad = ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_pay_keyboard)
        // Each character is matched to the key whose tag is that digit as a string; no confirm tap
        // follows, so the dialog acts once the last digit is in.
        password.forEach { keypad.findViewWithTag<View>(it.toString()).performClick() }
    }

    /**
     * Reads a text view from whichever dialog is newest at call time, so it must come after the
     * tap that opens the intended dialog.
     */
    private fun latestDialogText(id: Int): String =
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<TextView>(id).text.toString()

    @Test
    fun joinsGroupWithPayPassword() {
        login("13800000001")
        val activity = openGroup("g3")
        assertEquals("宁夏赤霞珠团", activity.findViewById<TextView>(R.id.tv_lucky_group_title).text.toString())
        assertEquals("已参团 2/5 人", activity.findViewById<TextView>(R.id.tv_lucky_group_num).text.toString())

        // 输错支付密码：提示错误，没有参团
        activity.findViewById<View>(R.id.btn_join).performClick()
        // The pay dialog shows the group's price, 59.00, before any digit is typed.
        assertEquals("59.00", latestDialogText(R.id.tv_pay_money))
        typePassword("654321")
        idleUntil { ShadowToast.getTextOfLatestToast() == "支付密码错误" }
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.btn_join).performClick()
        typePassword("123456")
        idleUntil { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_btn)?.text == "参团成功" }
        assertEquals("参团成功", latestDialogText(R.id.tv_btn))
        val member = server.member("13800000001")!!
        val records = server.lucky(member).getAsJsonArray("records")
        // Exactly one record for g3 shows that the refused attempt left nothing and the accepted
        // one added a single entry.
        assertEquals(1, records.count { it.asJsonObject.get("group_id").asString == "g3" })
    }

    @Test
    fun buysMonthlyAutoJoinThenTurnsGroupOnAndOff() {
        login("13800000001")
        val member = server.member("13800000001")!!
        var activity = openGroup("g4")

        // 未开通月度自动参团：先弹开通框，确认后输支付密码
        activity.findViewById<View>(R.id.btn_auto_join).performClick()
        // Without the monthly service, the first tap offers it for 9.90, and commit moves on to
        // the pay dialog.
        assertEquals("¥9.90 开通", latestDialogText(R.id.btn_commit))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_commit).performClick()
        assertEquals("月度自动参团", latestDialogText(R.id.tv_pay_sub_title))
        // 关掉支付密码框：提示取消，没有开通
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_pay_close).performClick()
        assertEquals("取消了", ShadowToast.getTextOfLatestToast())
        // Closing the keypad cancels with a toast, and auto_join on the server stays 0.
        assertEquals(0, server.lucky(member).get("auto_join").asInt)

        activity.findViewById<View>(R.id.btn_auto_join).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_commit).performClick()
        typePassword("123456")
        idleUntil { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_btn)?.text == "开启月度自动参团成功" }
        assertEquals(1, server.lucky(member).get("auto_join").asInt)

        // 已开通：给本团开自动参团，之后可以停止
        activity = openGroup("g4")
        activity.findViewById<View>(R.id.btn_auto_join).performClick()
        idleUntil { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_btn)?.text == "自动参团成功" }
        assertEquals("g4", server.lucky(member).getAsJsonArray("auto_groups")[0].asString)

        // Reopened again so the page reflects the group's auto-join; stopping it leaves
        // auto_groups empty.
        activity = openGroup("g4")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_stop_auto_join).visibility)
        activity.findViewById<View>(R.id.btn_stop_auto_join).performClick()
        idleUntil { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_btn)?.text == "停止自动参团成功" }
        assertTrue(server.lucky(member).getAsJsonArray("auto_groups").isEmpty)
    }

    @Test
    fun myGroupsShowCountsRecordsAndWins() {
        login("13800000001")
        val activity = Robolectric.buildActivity(LuckyGroupMyActivity::class.java).setup().get()
        // The lambdas re-read the fragments on each call, so each wait sees the pages as they are
        // at that moment.
        val fragments = { activity.supportFragmentManager.fragments }
        val record = { fragments().filterIsInstance<LuckyGroupRecordFragment>().first().requireView() }
        // A times count of 3 marks the record page as loaded; used 1, credit 120 and two records
        // are then read from the same view.
        idleUntil { record().findViewById<TextView>(R.id.tv_times).text.toString() == "3" }

        // 参团记录：次数、已用、积分，全部 2 条
        assertEquals("1", record().findViewById<TextView>(R.id.tv_use).text.toString())
        assertEquals("120", record().findViewById<TextView>(R.id.tv_credit_coin).text.toString())
        assertEquals(2, record().findViewById<RecyclerView>(R.id.rv_status_list).adapter!!.itemCount)

        // 我的拼团：拼中的 1 个
        val get = fragments().filterIsInstance<LuckyGroupGetFragment>().first().requireView()
        // The won-groups page loads separately from the record page, so it gets its own wait.
        idleUntil { (get.findViewById<RecyclerView>(R.id.rv_status_list).adapter?.itemCount ?: 0) > 0 }
        val row = get.findViewById<RecyclerView>(R.id.rv_status_list).getChildAt(0)
        assertEquals("波尔多红酒团", row.findViewById<TextView>(R.id.tv_log_title).text.toString())
        assertEquals("120", get.findViewById<TextView>(R.id.tv_credit_coin).text.toString())
    }
}
