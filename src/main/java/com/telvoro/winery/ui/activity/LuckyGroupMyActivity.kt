/*
 * Shows the user's lucky group records and the groups they won as two swipeable pages under a
 * sliding tab strip.
 */
package com.telvoro.winery.ui.activity

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.ui.fragment.LuckyGroupGetFragment
import com.telvoro.winery.ui.fragment.LuckyGroupRecordFragment

/**
 *  我的拼团：参团记录（4 个分类）和我拼到的团
 */
class LuckyGroupMyActivity : AppActivity() {

    private val tabView: SlidingTabLayout? by lazy { findViewById(R.id.tl_lucky_group_my) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_lucky_group_my) }

    /**
     * These tab titles are in the same order as the fragments added in initView.
     */
    private val titles = arrayOf("参团记录", "我的拼团")

    override fun getLayoutId(): Int {
        return R.layout.lucky_group_my_activity
    }

    override fun initView() {
        val fragments = ArrayList<Fragment>()
        fragments.add(LuckyGroupRecordFragment.factory.newInstance())
        // LuckyGroupGetFragment is Java: its companion is the static field, read here as a value
        val companion: LuckyGroupGetFragment.Companion = LuckyGroupGetFragment.Companion
        fragments.add(companion.create())
        // The tab layout builds the pager's adapter from this activity and the list, pairing
        // titles and pages by index.
        tabView?.setViewPager(viewPager, titles, this, fragments)
    }

    override fun initData() {}
}
