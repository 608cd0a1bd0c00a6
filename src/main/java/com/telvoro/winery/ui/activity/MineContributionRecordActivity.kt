/*
 * Shows contribution records as one pager page per title in the contribution_tab_titles array,
 * with a tab strip kept in step with the pager.
 */
package com.telvoro.winery.ui.activity

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.telvoro.base.FragmentPagerAdapter
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppFragment
import com.telvoro.winery.ui.fragment.MineContributionRecordFragment

/**
 * 贡献记录：按类型（直推、团队）分页
 */
class MineContributionRecordActivity : AppActivity() {

    private val tabView: TabLayout? by lazy { findViewById(R.id.tl_contribution_tab) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_contribution_pager) }

    override fun getLayoutId(): Int {
        return R.layout.mine_contribution_record_activity
    }

    override fun initView() {
        val titles = resources.getStringArray(R.array.contribution_tab_titles)
        // The titles come from the same array that sets the page count, so getPageTitle never
        // indexes past it.
        val pagerAdapter = object : FragmentPagerAdapter<AppFragment<*>>(this) {
            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }
        // 第几页就是第几类（从 1 开始）
        for (type in 1..titles.size) {
            // With two titles, the loop creates types 1 and 2 for positions 0 and 1.
            pagerAdapter.addFragment(MineContributionRecordFragment.companion.newInstance(type))
        }
        viewPager?.adapter = pagerAdapter
        // setupWithViewPager takes each tab's text from getPageTitle and keeps the selected tab in
        // sync with swipes.
        tabView?.setupWithViewPager(viewPager)
    }

    override fun initData() {
        // 各分页在第一次显示时自己加载
    }
}
