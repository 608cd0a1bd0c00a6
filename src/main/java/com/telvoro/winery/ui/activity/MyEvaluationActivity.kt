/*
 * Shows pending and finished evaluations as two pages under a sliding tab strip, and lets other
 * code jump to a tab and refresh it.
 */
package com.telvoro.winery.ui.activity

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.ui.fragment.MyEvaluationFragment

/**
 * 我的评价：待评价 / 已评价
 */
class MyEvaluationActivity : AppActivity() {

    private val tabView: SlidingTabLayout? by lazy { findViewById(R.id.tl_tab) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.mViewPager) }

    // 第 i 个标签显示第 i 个列表：1 待评价，2 已评价
    private val fragments: ArrayList<Fragment> = arrayListOf(
        MyEvaluationFragment.companion.newInstance(1),
        MyEvaluationFragment.companion.newInstance(2)
    )

    override fun getLayoutId(): Int {
        return R.layout.my_evaluation_activity
    }

    override fun initView() {
        tabView?.setViewPager(viewPager, resources.getStringArray(R.array.evaluate_tabs), this, fragments)
    }

    override fun initData() {}

    /**
     * 切到第 index 个标签，已经加载过的列表刷新一次
     */
    fun switchTab(index: Int) {
        // Only indices 0 and 1 exist in fragments, so the lookup below accepts no other index.
        viewPager?.currentItem = index
        val fragment = fragments[index] as MyEvaluationFragment
        // A page that has not loaded yet is not refreshed here.
        if (fragment.isLoaded()) {
            fragment.refreshData()
        }
    }
}
