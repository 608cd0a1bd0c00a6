/*
 * Drives the home screen under Robolectric against the test server from AppTestCase. Each test
 * logs a member in, opens HomeActivity through home(), and checks both what the screen shows and
 * what the server records. Brewing progress, VIP status and wine card balances live in server
 * state shared across tests, so freshMembers clears them before each test. withSeed changes a
 * server seed entry only while one home() call runs, which is how the update dialog sees two
 * different versions. Several dialogs can be showing at once, so they are told apart by the view
 * ids they contain.
 */
package com.telvoro.winery.start

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.telvoro.winery.AppTestCase
import com.telvoro.base.FragmentPagerAdapter
import com.telvoro.winery.R
import com.telvoro.winery.app.AppApplication
import com.telvoro.winery.ui.activity.HomeActivity
import com.telvoro.winery.ui.activity.HomeDetailsActivity
import com.telvoro.winery.ui.activity.HomeGroupActivity
import com.telvoro.winery.ui.activity.VerifyAuthActivity
import com.telvoro.winery.ui.fragment.HomeFragment
import com.telvoro.winery.ui.fragment.LuckyGroupFragment
import com.telvoro.winery.ui.fragment.MineFragment
import com.telvoro.winery.ui.fragment.ShopFragment
import com.telvoro.winery.ui.fragment.TaskFragment
import com.telvoro.winery.util.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** J21 the home screen and what its first page offers: J22 update, J23 pop-ups, J24 brewing, J25 pages, J73 VIP. */
class HomeTest : AppTestCase() {

    /**
     * Date key in the yyyy-MM-dd form that the brewing map and the stored pop-up day are compared
     * with. It is a getter, so it is computed again on every read rather than fixed when the test
     * class is built.
     */
    private val today get() = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    /** Opens HomeActivity as a finished login does, and waits for the home data. */
    private lateinit var running: ActivityController<HomeActivity>

    /**
     * Goes through HomeActivity.start rather than building the activity directly, so the test uses
     * the exact intent, flags and extras included, that the app builds. Robolectric records that
     * start on the application shadow, and nextStartedActivity hands it back. The controller is
     * kept in running so later steps can deliver new intents to this instance or recreate it.
     */
    private fun home(): HomeActivity {
        HomeActivity.start(AppApplication.getInstance())
        val intent = shadowOf(AppApplication.getInstance()).nextStartedActivity
        running = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        val activity = running.get()
        // Waits 800 ms so the answers to the home requests are bound before callers read views. A
        // caller that needs a later answer waits again with idleUntil.
        idle(800)
        return activity
    }

    /**
     * findViewById gives a platform type here, so a missing id or a view that is not a TextView
     * throws at once and fails the test at that step.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Dialogs Robolectric recorded as shown may since have been dismissed, so only those still
     * showing are kept.
     */
    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /**
     * Reads only the latest dialog Robolectric recorded, so it must be called right after the step
     * that shows that dialog. The id must exist in it or the call throws.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    /**
     * Puts value under key in the server seed only while block runs, then restores the previous
     * entry in finally. A failing block therefore still leaves the seed as it was for later
     * starts. For example, newVersionOffersAForcedUpdate wraps a single home() so only that start
     * sees the version.
     */
    private fun <T> withSeed(key: String, value: JsonObject, block: () -> T): T {
        val old = server.seed.get(key)
        server.seed.add(key, value)
        try { return block() } finally { server.seed.add(key, old) }
    }

    /**
     * Runs before each test. Brewing progress is one server map keyed by member id, and vip and
     * wine_card sit on every member's JSON. Clearing both makes balances and brewing counts
     * asserted later depend only on the current test's steps.
     */
    @Before
    fun freshMembers() {
        // what an earlier test brewed or bought is gone
        server.state("brewing") { HashMap<String, Pair<String, Int>>() }.clear()
        // Removing a key the JSON lacks changes nothing, so members that never bought or brewed
        // pass through unchanged.
        server.members.forEach { it.json.remove("vip"); it.json.remove("wine_card") }
    }

    @Test
    fun homeShowsFivePagesSwitchesAndShowsServerData() {
        // Brewing is seeded as 10 steps done today, which is the count the later (n/10) label runs
        // to, so the home button shows the finished text instead of starting a step.
        val member = login("13800000001")
        // today's brewing is done on the server
        server.state("brewing") { HashMap<String, Pair<String, Int>>() }[member.id!!] = today to 10
        // the device has been on a while (AMap times its fixes from boot) and may locate
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
        // Granted before the activity exists, so any permission check made while it starts already
        // passes.
        shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val home = home()
        // its GPS fix goes through AMap and MapManager to the backend
        shadowOf(home.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // time and elapsedRealtimeNanos come from the current shadowed clocks, which were
            // advanced above, so the fix is dated now and not at boot.
            latitude = 31.23; longitude = 121.47; altitude = 12.0; accuracy = 8f; time = System.currentTimeMillis()
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos(); extras = Bundle().apply { putInt("satellites", 9) }
        })
        // Waits until the upload lands on the server, then compares latitude with a 0.01 tolerance
        // because it travels as a double.
        idleUntil { server.member("13800000001")!!.json.has("latitude") }
        assertEquals(31.23, server.member("13800000001")!!.json.get("latitude").asDouble, 0.01)
        val pages = home.findViewById<ViewPager>(R.id.vp_home_pager)
        val navigation = home.findViewById<RecyclerView>(R.id.rv_home_navigation)
        // getItem gives the fragment class for each of the five positions. The order matters
        // because tab clicks and startWithFragment map to these indices, with Shop at 3.
        assertEquals(listOf(HomeFragment::class.java, TaskFragment::class.java, LuckyGroupFragment::class.java,
            ShopFragment::class.java, MineFragment::class.java), (0 until 5).map { (pages.adapter as FragmentPagerAdapter<*>).getItem(it).javaClass })
        // All five tabs are laid out, so a child index in the navigation list equals its tab
        // position.
        assertEquals(listOf("首页", "任务", "拼团", "商城", "我的"),
            (0 until 5).map { navigation.getChildAt(it).findViewById<TextView>(R.id.tv_home_navigation_title).text.toString() })
        assertEquals("您已完成今日酿造", home.text(R.id.btn_commit))

        // A tab click moves the pager. 100 ms of main looper time lets the page switch and the tab
        // title's selected state settle before they are read.
        navigation.getChildAt(3).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(3, pages.currentItem)
        assertTrue(navigation.getChildAt(3).findViewById<View>(R.id.tv_home_navigation_title).isSelected)
        navigation.getChildAt(0).performClick()
        // Checked without idling, so switching back to tab 0 must complete within the click
        // itself.
        assertEquals(0, pages.currentItem)
        // another screen asks the running home (singleTask) for a page
        HomeActivity.startWithFragment(home, ShopFragment::class.java)
        // startWithFragment only records an intent. Handing it to running.newIntent delivers it to
        // the existing instance, like a singleTask relaunch, and the fragment class it carries
        // selects page 3.
        running.newIntent(shadowOf(home).nextStartedActivity)
        assertEquals(3, pages.currentItem)

        // back twice leaves the app
        home.onBackPressed()
        // The first Back only shows a toast and keeps the activity open.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        // The second Back within the window finishes the activity. It is checked after 300 ms of
        // looper time, so a delayed finish also counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(home.isFinishing)
    }

    @Test
    fun recreatedHomeKeepsItsPagesState() {
        login("13800000001")
        val home = home()
        // Selects the task tab (1) and then tab 2 of its inner pager. recreate() destroys and
        // rebuilds the activity through saved instance state, and both pagers must come back on
        // those positions.
        home.findViewById<RecyclerView>(R.id.rv_home_navigation).getChildAt(1).performClick()
        home.findViewById<ViewPager>(R.id.vp_task_pager).currentItem = 2
        // e.g. a configuration change: the task page comes back on the tab that was open
        val again = running.recreate().get()
        assertEquals(1, again.findViewById<ViewPager>(R.id.vp_home_pager).currentItem)
        assertEquals(2, again.findViewById<ViewPager>(R.id.vp_task_pager).currentItem)
    }

    @Test
    fun newVersionOffersAForcedUpdate() {
        login("13800000001")
        // One version object serves two starts. First new_ver equals the installed version and no
        // dialog holding tv_update_name may show. Then the higher version must produce exactly one
        // such dialog.
        val version = JsonObject().apply {
            addProperty("new_ver", "1.2.0"); addProperty("has_up", "1"); addProperty("up_info", "修复已知问题")
            addProperty("force_up", "1"); addProperty("tip_up", "建议在WiFi下更新")
        }
        // the installed version (1.0.0) is not offered
        withSeed("version", version.deepCopy().apply { addProperty("new_ver", "1.0.0") }) { home() }
        assertTrue(dialogs().none { it.findViewById<View>(R.id.tv_update_name) != null })
        val home = withSeed("version", version) { home() }
        val update = dialogs().single { it.findViewById<View>(R.id.tv_update_name) != null }
        assertEquals("发现新版本 v1.2.0", update.findViewById<TextView>(R.id.tv_update_name).text.toString())
        assertEquals("修复已知问题", update.findViewById<TextView>(R.id.tv_update_content).text.toString())
        // force_up is "1", so the close control is hidden.
        assertEquals(View.GONE, update.findViewById<View>(R.id.tv_update_close).visibility)
        update.findViewById<View>(R.id.tv_update_update).performClick()
        assertEquals("market://details?id=" + home.packageName, shadowOf(home.application).nextStartedActivity.dataString)
        // a forced update stays on Back
        update.onBackPressed()
        // Back on a forced update dialog must leave it showing.
        assertTrue(update.isShowing)
    }

    @Test
    fun newMemberGetsTheDailyPopUpsOnce() {
        val member = login("13800000003")
        // create_time is set to now, in seconds, which makes this member new. The two new-member
        // pop-ups then show on the first home() of the day, and the day they showed is stored
        // under ShowNewUserTime plus the member id.
        server.member("13800000003")!!.json.addProperty("create_time", System.currentTimeMillis() / 1000)
        val home = home()
        val texts = dialogs().mapNotNull { it.findViewById<TextView>(R.id.tv_msg)?.text?.toString() }
        assertEquals(setOf("完成新人任务，领取酒证奖励", "新人专享：首单拼团立减"), texts.toSet())
        assertEquals(today, SpHelper.get(AppApplication.getInstance(), "ShowNewUserTime" + member.id, ""))

        // The task pop-up's commit button switches the home pager to the task page at index 1.
        dialogs().first { it.findViewById<TextView>(R.id.tv_msg).text.startsWith("完成新人任务") }
            .findViewById<View>(R.id.btn_commit).performClick()
        assertEquals(1, home.findViewById<ViewPager>(R.id.vp_home_pager).currentItem)

        // reset clears the recorded dialogs, so the second start is judged only on what it shows.
        // With today already stored, no pop-up holding tv_msg may appear.
        ShadowDialog.reset()
        home()
        assertTrue(dialogs().none { it.findViewById<View>(R.id.tv_msg) != null })
    }

    @Test
    fun brewingStepShowsItsAwardAndGoesOn() {
        login("13800000001")
        val home = home()
        // On a day with no steps done, the brewing button runs one step. The server answers with
        // an award dialog and raises wine_card by 0.2 to 200.2, so the member starts this test at
        // 200.
        home.findViewById<View>(R.id.btn_commit).performClick()
        idleUntil { dialogs().any { it.findViewById<View>(R.id.tv_award) != null } }
        assertEquals("签到成功", dialogText(R.id.tv_title))
        assertEquals("奖励0.2酒证", dialogText(R.id.tv_award))
        assertEquals(200.2, server.member("13800000001")!!.json.get("wine_card").asDouble, 0.001)

        // Confirming the award leads to the raw-material dialog. Its button names the next step:
        // with step 1 of 10 done, it offers (2/10).
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_commit).performClick()
        idleUntil { dialogs().any { it.findViewById<TextView>(R.id.tv_title)?.text?.toString() == "您已获得原料" } }
        assertEquals("继续获取水源(2/10)", dialogText(R.id.btn_commit))
    }

    @Test
    fun lastBrewingStepFinishesTheDay() {
        val member = login("13800000001")
        // Seeded at 9 of 10 steps, so one more step reaches 10 and the button turns to the
        // finished text.
        server.state("brewing") { HashMap<String, Pair<String, Int>>() }[member.id!!] = today to 9
        val home = home()
        home.findViewById<View>(R.id.btn_commit).performClick()
        idleUntil { dialogs().any { it.findViewById<View>(R.id.tv_award) != null } }
        assertEquals("您已完成今日酿造", home.text(R.id.btn_commit))
    }

    @Test
    fun unverifiedMemberIsAskedToVerifyFirst() {
        login("13800000002")
        val home = home()
        // This member is not verified. The brewing button asks for verification first, naming a 3
        // wine card fee, and confirming starts VerifyAuthActivity.
        home.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals("此操作需要先完成实名认证\n实名认证需要扣除3酒证", dialogText(R.id.tv_message_message))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
        assertEquals(VerifyAuthActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun introductionAndBenefitsOpenTheirPages() {
        login("13800000001")
        val home = home()
        home.findViewById<View>(R.id.iv_home_introduction).performClick()
        val intro = shadowOf(home.application).nextStartedActivity
        assertEquals(HomeDetailsActivity::class.java.name, intro.component!!.className)
        // The introduction intent is built into HomeDetailsActivity to check that its WebView
        // loads the intro page on the server's domain. The benefits tap is checked only by the url
        // extra it passes to HomeGroupActivity.
        val page = Robolectric.buildActivity(HomeDetailsActivity::class.java, intro).setup().get()
        assertEquals(server.domain + "web/home/intro.html", shadowOf(page.findViewById<android.webkit.WebView>(R.id.wv_browser_view)).lastLoadedUrl)

        home.findViewById<View>(R.id.iv_home_benefits).performClick()
        val benefits = shadowOf(home.application).nextStartedActivity
        assertEquals(HomeGroupActivity::class.java.name, benefits.component!!.className)
        assertEquals(server.domain + "web/home/benefits.html", benefits.getStringExtra("url"))
    }

    @Test
    fun vipIsBoughtWithTheWineCard() {
        login("13800000001")
        val home = home()
        home.findViewById<View>(R.id.iv_home_vip).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val packages = dialog.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Waits for both the adapter count and the laid-out children, because the next click goes
        // to child 1.
        idleUntil { packages.adapter!!.itemCount == 2 && packages.childCount == 2 }
        packages.getChildAt(1).performClick()
        // The second package is priced at 150 wine card for 6 months. Buying it takes 200 down to
        // 50 and stores vip_type 2 on the server.
        assertEquals("150酒证开通酒商VIP 6个月", dialog.findViewById<TextView>(R.id.btn_commit).text.toString())
        dialog.findViewById<View>(R.id.btn_commit).performClick()
        idleUntil { dialogs().any { it.findViewById<View>(R.id.tv_btn) != null } }
        assertEquals("开通成功", dialogText(R.id.tv_btn))
        val member = server.member("13800000001")!!.json
        assertEquals(2, member.getAsJsonObject("vip").get("vip_type").asInt)
        assertEquals(50.0, member.get("wine_card").asDouble, 0.001)

        // the home now knows the member is a VIP
        home.findViewById<View>(R.id.iv_home_vip).performClick()
        // The second tap uses what this home learned from the purchase and shows the already-VIP
        // dialog instead of the packages.
        assertEquals("您已是VIP会员", dialogText(R.id.tv_title))

        // past its expired_time the member is no VIP: the packages are offered again
        member.getAsJsonObject("vip").addProperty("expired_time", "2020-01-01")
        home().findViewById<View>(R.id.iv_home_vip).performClick()
        val offer = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mRecyclerView)
        idleUntil { offer.adapter!!.itemCount == 2 }
        assertEquals(2, offer.adapter!!.itemCount)
    }

    @Test
    fun vipNeedsEnoughWineCard() {
        login("13800000002")
        val home = home()
        home.findViewById<View>(R.id.iv_home_vip).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        idleUntil { dialog.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount == 2 }
        // This member has less wine card than the package costs. Committing the default selection
        // only raises a toast and leaves no vip on the server.
        dialog.findViewById<View>(R.id.btn_commit).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("酒证不足", ShadowToast.getTextOfLatestToast())
        assertNull(server.member("13800000002")!!.json.get("vip"))
    }
}
