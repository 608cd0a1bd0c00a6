/*
 * Drives the home page's task tab under Robolectric: each test logs in, opens the tab through the
 * navigation bar, and works with the TaskFragment and the pages in its child fragment manager. The
 * helpers build on each other: openTaskTab returns the fragment, page picks a child page by type,
 * list finds that page's RecyclerView, row lays a list out so a row's holder exists, and entry
 * clicks the entry row with a given title. Server data arrives later than the click that asks for
 * it, so each check on loaded data follows an idleUntil condition on the adapter count or a toast.
 */
package com.telvoro.winery.team

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.wineCard
import com.google.android.material.tabs.TabLayout
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.HomeActivity
import com.telvoro.winery.ui.activity.MineContributionRecordActivity
import com.telvoro.winery.ui.activity.MineDistrictRewardActivity
import com.telvoro.winery.ui.activity.MineInviteActivity
import com.telvoro.winery.ui.fragment.TaskFragment
import com.telvoro.winery.ui.fragment.TaskListFragment
import com.telvoro.winery.ui.fragment.TaskMyListFragment
import com.telvoro.winery.ui.fragment.TaskRewardListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * J70 the task tab and its entries, J71 joining a task and its details, J72 my tasks and bounty tasks,
 * J86 exchanging wine card for stock
 */
class TaskTest : AppTestCase() {

    /** Opens the home page's second tab, as the navigation bar does. */
    private fun openTaskTab(): TaskFragment {
        login("13800000001")
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val navigation = activity.findViewById<RecyclerView>(R.id.rv_home_navigation)
        // Adapter position 1 is the second navigation item; the !! fails the test if that holder
        // has not been laid out.
        navigation.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        // first() throws NoSuchElementException if the click added no TaskFragment, so broken
        // navigation shows up as an error rather than as a wrong assertion later.
        return activity.supportFragmentManager.fragments.filterIsInstance<TaskFragment>().first()
    }

    /**
     * Finds the child page of type F already attached to the task fragment; first() fails if the
     * pager has not created that page yet.
     */
    private inline fun <reified F : Fragment> TaskFragment.page(): F =
        childFragmentManager.fragments.filterIsInstance<F>().first()

    private fun Fragment.list(): RecyclerView = requireView().findViewById(R.id.rv_status_list)

    /** The row at [position], laid out on a tall screen so that every row is bound. */
    private fun RecyclerView.row(position: Int): View {
        // Exact specs of 1080 by 4000 give enough height for every row these lists hold to get a
        // bound holder; without this layout pass, findViewHolderForAdapterPosition returns null
        // for unbound rows and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun TaskFragment.entry(title: String) {
        // Binds every entry row through row, then clicks the first row whose title text equals
        // title; first throws if no row matches.
        val entries = requireView().findViewById<RecyclerView>(R.id.rv_task_entry)
        (0 until entries.adapter!!.itemCount).map { entries.row(it) }
            .first { it.findViewById<TextView>(R.id.tv_mine_title).text.toString() == title }.performClick()
    }

    @Test
    fun taskTabShowsPagesAndEntries() {
        val task = openTaskTab()
        val tabs = task.requireView().findViewById<TabLayout>(R.id.tl_task_tab)
        assertEquals(listOf("任务列表", "我的任务", "赏金任务"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        task.entry("邀请好友")
        // nextStartedActivity removes the intent it returns, so the next entry's check sees only
        // the activity that entry started.
        assertEquals(MineInviteActivity::class.java.name, shadowOf(task.requireActivity()).nextStartedActivity.component!!.className)
        task.entry("贡献记录")
        assertEquals(MineContributionRecordActivity::class.java.name, shadowOf(task.requireActivity()).nextStartedActivity.component!!.className)

        // 区域奖励带上会员名下的区域
        task.entry("区域奖励")
        // peekNextStartedActivity leaves the intent queued, so this wait does not consume the
        // intent read on the next line; unlike the two entries above, this start is waited for
        // rather than checked at once.
        idleUntil { shadowOf(task.requireActivity()).peekNextStartedActivity() != null }
        val intent = shadowOf(task.requireActivity()).nextStartedActivity
        assertEquals(MineDistrictRewardActivity::class.java.name, intent.component!!.className)
        // The district extra is read back as a Serializable District and compared by its district
        // code.
        assertEquals("330106", (intent.getSerializableExtra("district") as com.telvoro.winery.http.model.member.District).district)
    }

    @Test
    fun joiningATaskMarksItAndReloadsMyTasks() {
        val task = openTaskTab()
        val list = task.page<TaskListFragment>().list()
        // Waits for any rows; three are expected, and the third is the task already joined, so its
        // commit button is disabled.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, list.adapter!!.itemCount)
        // 年度陈酿任务已经领过
        assertFalse(list.row(2).findViewById<Button>(R.id.btn_commit).isEnabled)

        // Joins the first task: after the success toast its button text changes, and the my-tasks
        // page reloads from the one task already joined to 2 rows.
        list.row(0).findViewById<Button>(R.id.btn_commit).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "领取成功" }
        assertEquals("已领取", list.row(0).findViewById<Button>(R.id.btn_commit).text.toString())
        val mine = task.page<TaskMyListFragment>().list()
        idleUntil { mine.adapter?.itemCount == 2 }
        assertEquals(2, mine.adapter!!.itemCount)

        // The details link opens a dialog; getLatestDialog returns the newest one, whose fields
        // show the task's put-wine amount of 100 and a 7-day validity.
        list.row(0).findViewById<TextView>(R.id.tv_details).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("100", dialog.findViewById<TextView>(R.id.tv_put_wine).text.toString())
        assertEquals("7天", dialog.findViewById<TextView>(R.id.tv_validity_period).text.toString())
    }

    @Test
    fun myTasksAndBountyTasksAreListed() {
        val task = openTaskTab()
        val tabs = task.requireView().findViewById<TabLayout>(R.id.tl_task_tab)
        // Tab 1 is my tasks; its first row is the task that the joining test finds already joined.
        tabs.getTabAt(1)!!.select()
        val mine = task.page<TaskMyListFragment>().list()
        idleUntil { (mine.adapter?.itemCount ?: 0) > 0 }
        assertEquals("年度陈酿任务", mine.row(0).findViewById<TextView>(R.id.tv_task_name).text.toString())

        tabs.getTabAt(2)!!.select()
        // idle lets the selection of tab 2 settle before the bounty page is looked up by type.
        idle()
        val bounty = task.page<TaskRewardListFragment>().list()
        idleUntil { (bounty.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, bounty.adapter!!.itemCount)
    }

    /**
     * Opens the exchange entry, types amount into the newest dialog and submits; each call opens a
     * fresh dialog, so getLatestDialog addresses the one just opened.
     */
    private fun TaskFragment.exchange(amount: String) {
        entry("兑换股权")
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.widget.EditText>(R.id.et_input).setText(amount)
        dialog.findViewById<Button>(R.id.btn_commit).performClick()
        idle()
    }

    @Test
    fun exchangeStockDebitsTheWineCard() {
        val task = openTaskTab()
        // An empty amount only gets a prompt toast.
        task.exchange("")
        assertEquals("请输入", ShadowToast.getTextOfLatestToast())

        // 500 is more than the card holds and is refused; 50 succeeds, and the server's card
        // balance ends at 150.0, checked to within 0.001.
        task.exchange("500")
        assertEquals("酒证不足", ShadowToast.getTextOfLatestToast())
        task.exchange("50")
        assertEquals("已用50酒证兑换股权", ShadowToast.getTextOfLatestToast())
        assertEquals(150.0, server.wineCard(server.member("13800000001")!!), 0.001)
    }
}
