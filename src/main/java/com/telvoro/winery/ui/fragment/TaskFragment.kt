package com.telvoro.winery.ui.fragment

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.telvoro.base.FragmentPagerAdapter
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppFragment
import com.telvoro.winery.app.TitleBarFragment

/**
 * 任务页：任务列表、我的任务、赏金任务三个分页
 */
class TaskFragment : TitleBarFragment<AppActivity>() {

    companion object {

        fun newInstance(): TaskFragment {
            return TaskFragment()
        }
    }

    private val tabView: TabLayout? by lazy { findViewById(R.id.tl_task_tab) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_task_pager) }

    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    override fun getLayoutId(): Int {
        return R.layout.task_fragment
    }

    override fun initView() {
        val titles = resources.getStringArray(R.array.task_tab_titles)
        // 分页放在子 FragmentManager 里，领取任务后 TaskJoinCallback 在这里找到“我的任务”页刷新
        val pagerAdapter = object : FragmentPagerAdapter<AppFragment<*>>(this) {
            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }
        viewPager?.adapter = pagerAdapter
        tabView?.setupWithViewPager(viewPager)
        this.pagerAdapter = pagerAdapter
    }

    override fun initData() {
        // 各分页在第一次显示时自己加载
    }
}
