/*
 * Builds the task tab from two parts: six entry items on top, and a three-page pager below tied to
 * a TabLayout. Each entry item carries one of the ENTRY_ ids, and a tap maps that id back to an
 * activity, a stock exchange dialog or a district lookup. The district entry first asks the member
 * center for the member's districts and opens the reward page only when one exists. The stock
 * dialog posts the typed text and leaves the reply to the shared HTTP callback.
 */
package com.telvoro.winery.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ui.dialog.MineExchangeStockDialog
import com.google.android.material.tabs.TabLayout
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.base.BaseDialog
import com.telvoro.base.FragmentPagerAdapter
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppFragment
import com.telvoro.winery.app.TitleBarFragment
import com.telvoro.winery.http.api.CenterIndexApi
import com.telvoro.winery.http.api.StockExchangeApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.member.CenterIndex
import com.telvoro.winery.ui.activity.MineContributionRecordActivity
import com.telvoro.winery.ui.activity.MineDistrictRewardActivity
import com.telvoro.winery.ui.activity.MineInviteActivity
import com.telvoro.winery.ui.activity.MineShareActivity
import com.telvoro.winery.ui.activity.SuperSubsidiesActivity
import com.telvoro.winery.ui.adapter.MineAdapter

/**
 * 任务页：团队相关入口，任务列表、我的任务、赏金任务三个分页
 */
class TaskFragment : TitleBarFragment<AppActivity>() {

    companion object {

        fun newInstance(): TaskFragment {
            return TaskFragment()
        }

        /**
         * These are item ids passed to MineAdapter.Item, not positions. onEntryClick switches on
         * them, so a new entry needs both an addItem call and a branch there.
         */
        private const val ENTRY_INVITE = 1
        private const val ENTRY_SHARE = 2
        private const val ENTRY_DISTRICT = 3
        private const val ENTRY_SUBSIDIES = 4
        private const val ENTRY_CONTRIBUTION = 5
        private const val ENTRY_STOCK = 6
    }

    private val entryView: RecyclerView? by lazy { findViewById(R.id.rv_task_entry) }
    private val tabView: TabLayout? by lazy { findViewById(R.id.tl_task_tab) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_task_pager) }

    override fun getLayoutId(): Int {
        return R.layout.task_fragment
    }

    override fun initView() {
        val entryAdapter = MineAdapter(requireContext(), 0)
        entryAdapter.addItem(MineAdapter.Item(ENTRY_INVITE, R.drawable.mine_share_friend, getString(R.string.invite_title)))
        entryAdapter.addItem(MineAdapter.Item(ENTRY_SHARE, R.drawable.mine_share_award, getString(R.string.mine_share_title)))
        entryAdapter.addItem(MineAdapter.Item(ENTRY_DISTRICT, R.drawable.task_entry_district, getString(R.string.district_title)))
        entryAdapter.addItem(MineAdapter.Item(ENTRY_SUBSIDIES, R.drawable.task_entry_subsidies, getString(R.string.task_entry_subsidies)))
        entryAdapter.addItem(MineAdapter.Item(ENTRY_CONTRIBUTION, R.drawable.task_entry_contribution, getString(R.string.contribution_title)))
        entryAdapter.addItem(MineAdapter.Item(ENTRY_STOCK, R.drawable.task_entry_stock, getString(R.string.exchange_stock_title)))
        // The click reads the id of the item at the tapped position, so the order of the addItem
        // calls only sets display order, not routing.
        entryAdapter.setOnItemClickListener { _, _, position -> onEntryClick(entryAdapter.getItem(position).id) }
        entryView?.adapter = entryAdapter

        // The array must have at least as many titles as pages added below, since getPageTitle
        // indexes it directly.
        val titles = resources.getStringArray(R.array.task_tab_titles)
        // 分页放在子 FragmentManager 里，领取任务后 TaskJoinCallback 在这里找到“我的任务”页刷新
        val pagerAdapter = object : FragmentPagerAdapter<AppFragment<*>>(this) {
            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }
        // Page order here is tab order: task list, my tasks, reward tasks.
        pagerAdapter.addFragment(TaskListFragment.companion.newInstance())
        pagerAdapter.addFragment(TaskMyListFragment.companion.newInstance())
        pagerAdapter.addFragment(TaskRewardListFragment.companion.newInstance())
        viewPager?.adapter = pagerAdapter
        // Called after the adapter is set, so the tabs are built from its page titles.
        tabView?.setupWithViewPager(viewPager)
    }

    override fun initData() {
        // 各分页在第一次显示时自己加载
    }

    private fun onEntryClick(id: Int?) {
        // An id that matches no constant, null included, does nothing.
        when (id) {
            ENTRY_INVITE -> startActivity(MineInviteActivity::class.java)
            ENTRY_SHARE -> startActivity(MineShareActivity::class.java)
            ENTRY_DISTRICT -> openDistrict()
            ENTRY_SUBSIDIES -> startActivity(SuperSubsidiesActivity::class.java)
            ENTRY_CONTRIBUTION -> startActivity(MineContributionRecordActivity::class.java)
            // The dialog only collects input; nothing is sent until the confirm listener fires.
            ENTRY_STOCK -> MineExchangeStockDialog.Builder(requireContext())
                .setOnConfirmListener(object : MineExchangeStockDialog.OnConfirmListener {
                    // inputText goes into the request as it is, possibly null or empty.
                    override fun onConfirm(dialog: BaseDialog?, inputText: String?) {
                        // 回复说的（兑换结果或不能兑换的原因）由本页提示出来
                        EasyHttp.post(this@TaskFragment).api(StockExchangeApi(inputText))
                            .request(object : HttpCallback<HttpData<Any>>(this@TaskFragment) {})
                    }
                })
                .show()
        }
    }

    /**
     * 区域奖励页要带上区域：取会员名下的第一个区域
     */
    private fun openDistrict() {
        EasyHttp.get(this).api(CenterIndexApi()).request(object : HttpCallback<HttpData<CenterIndex>>(this) {
            override fun onSucceed(result: HttpData<CenterIndex>) {
                // Null data, a null list and an empty list all end in the toast.
                val district = result.getData()?.getDistrict_list()?.firstOrNull()
                if (district == null) {
                    toast(R.string.district_empty)
                    return
                }
                // Java 的 Companion 字段要先放进有类型的变量，Kotlin 才能调用它的方法
                val companion: MineDistrictRewardActivity.Companion = MineDistrictRewardActivity.Companion
                // Only the first district is passed on.
                startActivity(companion.newIntent(requireContext(), district))
            }
        })
    }
}
