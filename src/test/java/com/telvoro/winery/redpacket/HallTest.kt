/*
 * Opens home page 2 and the red-packet page nested in it under Robolectric, then checks counts,
 * navigation and the rewarded-video flow. Both openers start HomeActivity through
 * startWithFragment and take the started intent from the application shadow. They build the
 * activity from that intent, so the fragment shown is the one the app would pick. Started
 * activities are then read off the home activity's shadow. Balances are compared with what
 * server.redPacket holds for the member, not with fixed numbers another test may change.
 */
package com.telvoro.winery.redpacket

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.redPacket
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.HomeActivity
import com.telvoro.winery.ui.activity.LuckyGroupDetailsActivity
import com.telvoro.winery.ui.activity.LuckyGroupMyActivity
import com.telvoro.winery.ui.activity.MineLuckyRedPacketActivity
import com.telvoro.winery.ui.activity.RedPacketTransferActivity
import com.telvoro.winery.ui.activity.RuleActivity
import com.telvoro.winery.ui.fragment.HomeFragment
import com.telvoro.winery.ui.fragment.LuckyGroupFragment
import com.telvoro.winery.ui.fragment.RedPacketFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * J66 the lucky-group page (home page 2), J57 the red-packet page reached from it, J58 releasing a
 * red packet by watching a rewarded video, and the page's link to the transfer hub (J60)
 */
class HallTest : AppTestCase() {

    /** Opens home page 2 (the lucky-group hall) the way the app switches to it. */
    private fun openHall(): Pair<HomeActivity, LuckyGroupFragment> {
        // Takes the intent startWithFragment queued on the application and builds HomeActivity
        // from it; the hall is ready once its adapter has any item.
        val app = RuntimeEnvironment.getApplication()
        HomeActivity.startWithFragment(app, LuckyGroupFragment::class.java)
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val hall = home.supportFragmentManager.fragments.filterIsInstance<LuckyGroupFragment>().first()
        idleUntil { (hall.getAdapter()?.getCount() ?: 0) > 0 }
        return home to hall
    }

    @Test
    fun hallListsGroupsAndOpensThem() {
        login("13800000001")
        val (home, hall) = openHall()
        assertEquals(4, hall.getAdapter()!!.getCount())

        // 第一行是入口头部，之后是拼团
        val list = hall.requireView().findViewById<RecyclerView>(R.id.rv_status_list)
        // A tap on the second child opens details with the group id in the "id" extra.
        list.getChildAt(1).performClick()
        val details = shadowOf(home).nextStartedActivity
        assertEquals(LuckyGroupDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("g1", details.getStringExtra("id"))

        // Each link starts its activity from the home activity, so nextStartedActivity is read
        // right after the tap.
        hall.requireView().findViewById<View>(R.id.tv_lucky_group_my).performClick()
        assertEquals(LuckyGroupMyActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        hall.requireView().findViewById<View>(R.id.tv_lucky_pool).performClick()
        assertEquals(MineLuckyRedPacketActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    /** Opens the red-packet page from its row on home page 2. */
    private fun openRedPacket(phone: String): Pair<HomeActivity, View> {
        // Logs in first so each caller can choose the member; the red-packet row is tapped only
        // once the hall view exists.
        login(phone)
        val app = RuntimeEnvironment.getApplication()
        HomeActivity.startWithFragment(app, LuckyGroupFragment::class.java)
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val hall = home.supportFragmentManager.fragments.filterIsInstance<LuckyGroupFragment>().first()
        idleUntil { hall.view?.findViewById<View>(R.id.tv_lucky_red_packet) != null }
        hall.requireView().findViewById<View>(R.id.tv_lucky_red_packet).performClick()
        // Looked up again on each call, because the red-packet fragment is added to the hall's
        // child fragment manager only after the tap and has no view before that.
        val page = { hall.childFragmentManager.fragments.filterIsInstance<RedPacketFragment>().firstOrNull()?.view }
        // The page is ready once its balance text is filled.
        idleUntil { page()?.findViewById<TextView>(R.id.tv_red_packet)?.text?.isNotEmpty() == true }
        return home to page()!!
    }

    @Test
    fun redPacketPageShowsBalancesLogRuleAndShop() {
        val (home, page) = openRedPacket("13800000001")
        // the balances as the server holds them (the video test of this class may have released one)
        val account = server.redPacket(server.member("13800000001")!!)
        // The balance, the completed count out of 10 and the log length are all compared with the
        // server's account for this member.
        assertEquals(account.get("red_packet").asString, page.findViewById<TextView>(R.id.tv_red_packet).text.toString())
        assertEquals("(已完成${account.get("complete_num").asInt}/10)", page.findViewById<TextView>(R.id.tv_task_complete).text.toString())
        val log = page.findViewById<RecyclerView>(R.id.rv_status_list)
        idleUntil { (log.adapter?.itemCount ?: 0) > 0 }
        assertEquals(account.getAsJsonArray("logs").size(), log.adapter!!.itemCount)

        val rule = ArrayList<View>()
        // Finds the rule link by its text: findViewsWithText matches any view whose text contains
        // 规则, ignoring case, and the first match is tapped.
        page.findViewsWithText(rule, "规则", View.FIND_VIEWS_WITH_TEXT)
        rule.first().performClick()
        val ruleIntent = shadowOf(home).nextStartedActivity
        assertEquals(RuleActivity::class.java.name, ruleIntent.component!!.className)
        assertTrue(ruleIntent.getStringExtra("desc")!!.startsWith("1. 每天完整观看视频可释放红包"))

        page.findViewById<View>(R.id.btn_go_shop).performClick()
        // The shop button restarts HomeActivity with HomeFragment in the "fragmentClass" extra.
        assertEquals(HomeFragment::class.java, shadowOf(home).nextStartedActivity.getSerializableExtra("fragmentClass"))
    }

    @Test
    fun watchingVideoReleasesRedPacketThenCoolsDown() {
        val (_, page) = openRedPacket("13800000001")
        page.findViewById<View>(R.id.btn_look).performClick()
        // The reward dialog appears with 0.50 released, and the server's completed count is then
        // 3.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_num)?.text == "0.50" }
        assertEquals("0.50", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_num).text.toString())
        assertEquals(3, server.redPacket(server.member("13800000001")!!).get("complete_num").asInt)
        // 60 秒冷却
        assertEquals(false, page.findViewById<View>(R.id.btn_look).isEnabled)
        // Right after the release the button is disabled and counting down, reading 59 S.
        assertEquals("59 S", page.findViewById<TextView>(R.id.btn_look).text.toString())
    }

    @Test
    fun watchingVideoNeedsWechat() {
        val (_, page) = openRedPacket("13800000002")
        page.findViewById<View>(R.id.btn_look).performClick()
        // The second member gets the bind-WeChat message dialog instead of the video.
        assertEquals("需要先进行绑定微信才能进行红包任务",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message_message).text.toString())
    }

    @Test
    fun redPacketPageOpensTransferHub() {
        val (home, page) = openRedPacket("13800000001")
        // The link starts the hub from the home activity; the amount travels as a string, so its
        // two decimals are kept.
        page.findViewById<View>(R.id.tv_red_packet_transfer).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(RedPacketTransferActivity::class.java.name, intent.component!!.className)
        assertEquals("128.50", intent.getStringExtra("data"))
    }
}
