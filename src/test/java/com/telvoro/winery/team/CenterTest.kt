/*
 * Checks the district reward page and the contribution records page against the test server. The
 * district page is opened through its companion's newIntent with a District parsed from JSON. Its
 * totals come from that object, while its counts and log come from the server. The contribution
 * pages are fragments in a pager, told apart by their type argument.
 */
package com.telvoro.winery.team

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.http.model.member.District
import com.telvoro.winery.ui.activity.MineContributionRecordActivity
import com.telvoro.winery.ui.activity.MineDistrictRewardActivity
import com.telvoro.winery.ui.fragment.MineContributionRecordFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * J83 the district reward page, J84 contribution records by type
 */
class CenterTest : AppTestCase() {

    /**
     * Measures and lays the list out at a fixed 1080 x 4000 px. Without a layout pass,
     * findViewHolderForAdapterPosition has no holder to return and the !! throws.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun districtShowsTotalsCountsAndLog() {
        login("13800000001")
        // 任务页的入口从区域中心取到这个区域
        val district = Gson().fromJson(
            "{\"district\":\"330106\",\"red_packet_num\":\"3560.00\",\"today_sum\":\"42.00\",\"month_sum\":\"860.00\"}",
            District::class.java)
        val companion: MineDistrictRewardActivity.Companion = MineDistrictRewardActivity.Companion
        // newIntent packs the District into the intent the activity reads when it starts.
        val intent = companion.newIntent(RuntimeEnvironment.getApplication(), district)
        val activity = Robolectric.buildActivity(MineDistrictRewardActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_status_list)
        // Waits for both the log list and the active count before any check.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 && activity.findViewById<TextView>(R.id.tv_active_num).text.isNotEmpty() }

        // The first two totals echo red_packet_num and today_sum from the District. The created
        // and active counts are not in it, so they come from the server.
        assertEquals("3560.00", activity.findViewById<TextView>(R.id.tv_all_number).text.toString())
        assertEquals("42.00", activity.findViewById<TextView>(R.id.tv_today_number).text.toString())
        assertEquals("128", activity.findViewById<TextView>(R.id.tv_create_num).text.toString())
        assertEquals("73", activity.findViewById<TextView>(R.id.tv_active_num).text.toString())
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("区域订单分红", list.row(0).findViewById<TextView>(R.id.tv_log_title).text.toString())
    }

    @Test
    fun contributionsAreListedByType() {
        login("13800000001")
        val activity = Robolectric.buildActivity(MineContributionRecordActivity::class.java).setup().get()
        // Finds the fragment whose type argument matches and returns its list. Here 1 is the
        // direct tab and 2 the team tab. requireView throws if that fragment has no view yet.
        val page = { type: Int ->
            activity.supportFragmentManager.fragments.filterIsInstance<MineContributionRecordFragment>()
                .first { it.arguments?.getInt("type") == type }.requireView().findViewById<RecyclerView>(R.id.rv_status_list)
        }
        val direct = page(1)
        idleUntil { (direct.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, direct.adapter!!.itemCount)
        assertEquals("直推好友消费", direct.row(0).findViewById<TextView>(R.id.tv_log_title).text.toString())

        // Moving the pager to position 1 and idling gives the team fragment its view before
        // page(2) looks it up.
        activity.findViewById<ViewPager>(R.id.vp_contribution_pager).currentItem = 1
        idle()
        val team = page(2)
        idleUntil { (team.adapter?.itemCount ?: 0) > 0 }
        assertEquals("团队成员消费", team.row(0).findViewById<TextView>(R.id.tv_log_title).text.toString())
    }
}
