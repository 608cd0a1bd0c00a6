/*
 * Two-tab after-sales list. Fragments with types 0 and 1 are created when the activity is
 * constructed, and initView attaches them to the ViewPager through SlidingTabLayout with labels
 * from R.array.refund_tabs. selectTab lets other code switch tabs and reload the list it lands on.
 */
package com.telvoro.winery.ui.activity

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.ui.fragment.RefundListFragment

/**
 * 售后列表：处理中 / 已结束
 */
class RefundListActivity : AppActivity() {

    private val tabView: SlidingTabLayout? by lazy { findViewById(R.id.tl_tab) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.mViewPager) }

    private val refunds: RefundListFragment.Companion = RefundListFragment.Companion

    // 第 i 个标签显示 type i 的申请
    private val fragments: ArrayList<Fragment> = arrayListOf(refunds.newInstance(0), refunds.newInstance(1))

    override fun getLayoutId(): Int {
        return R.layout.refund_list_activity
    }

    override fun initView() {
        tabView?.setViewPager(viewPager, resources.getStringArray(R.array.refund_tabs), this, fragments)
    }

    override fun initData() {}

    /**
     * 切到第 index 个标签，已经加载过的列表刷新一次（撤销的申请会出现在“已结束”里）
     */
    fun selectTab(index: Int) {
        viewPager?.currentItem = index
        // The cast holds because fragments holds only RefundListFragment. index must be 0 or 1, or
        // the list lookup throws.
        val fragment = fragments[index] as RefundListFragment
        // refreshData is called only when isLoaded reports true; an unloaded fragment is left
        // alone.
        if (fragment.isLoaded()) {
            fragment.refreshData()
        }
    }
}
