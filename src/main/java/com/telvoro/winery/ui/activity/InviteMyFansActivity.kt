/*
 * Shows two fan lists, direct fans and team, in one container, switching between them by tab,
 * while a shared header of three counts and three labels follows the visible page. initView builds
 * the tabs and shows page 0. Each later tab selection goes through showPage, which attaches the
 * page on first use, shows it, hides the other page and swaps the header labels. The pages write
 * the numbers themselves by calling setFansCount on this activity.
 */
package com.telvoro.winery.ui.activity

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.ui.fragment.InviteMyFansFragment
import com.telvoro.winery.ui.fragment.InviteMyFansTdFragment

/**
 * 我的粉丝：直推粉丝和我的团队两页，上方三个人数由显示中的那页填写
 */
class InviteMyFansActivity : AppActivity(), TabLayout.OnTabSelectedListener {

    private val tabView: TabLayout? by lazy { findViewById(R.id.tl_fans_tab) }
    private val totalView: TextView? by lazy { findViewById(R.id.tv_fans_total) }
    private val firstView: TextView? by lazy { findViewById(R.id.tv_fans_first) }
    private val secondView: TextView? by lazy { findViewById(R.id.tv_fans_second) }
    private val totalLabelView: TextView? by lazy { findViewById(R.id.tv_fans_total_label) }
    private val firstLabelView: TextView? by lazy { findViewById(R.id.tv_fans_first_label) }
    private val secondLabelView: TextView? by lazy { findViewById(R.id.tv_fans_second_label) }

    /**
     * Both pages are created with the activity, but each is attached to the container only when
     * showPage first asks for it.
     */
    private val fansFragment = InviteMyFansFragment()
    private val teamFragment = InviteMyFansTdFragment()

    override fun getLayoutId(): Int {
        return R.layout.invite_my_fans_activity
    }

    override fun initView() {
        tabView?.addTab(tabView!!.newTab().setText(R.string.fans_tab_direct))
        tabView?.addTab(tabView!!.newTab().setText(R.string.fans_tab_team))
        tabView?.addOnTabSelectedListener(this)
        // Adding the first tab to an empty TabLayout selects it, and the listener is registered
        // only after both tabs exist, so no selection callback arrives for tab 0; this explicit
        // call shows that page.
        showPage(0)
    }

    override fun initData() {
        // 两页各自加载，加载完调用 setFansCount
    }

    /**
     * 直推页传总数、会员数、活跃数；团队页传总数、直推数、间推数
     */
    fun setFansCount(total: Int, first: Int, second: Int) {
        // Each number is written as plain decimal text. Its meaning comes only from the labels
        // that showPage last put beside it.
        totalView?.text = total.toString()
        firstView?.text = first.toString()
        secondView?.text = second.toString()
    }

    /**
     * 切页用显示和隐藏：再次显示的页在 onHiddenChanged 里重新填人数；团队页第一次选中时才加进来，
     * 免得两页同时加载时人数被另一页覆盖
     */
    private fun showPage(position: Int) {
        // Position 0 is the direct page, and every other position is the team page.
        val show: Fragment = if (position == 0) fansFragment else teamFragment
        val hide: Fragment = if (position == 0) teamFragment else fansFragment
        val transaction = supportFragmentManager.beginTransaction()
        if (!show.isAdded) {
            transaction.add(R.id.fl_fans_container, show)
        }
        transaction.show(show)
        if (hide.isAdded) {
            transaction.hide(hide)
        }
        // The commit is allowed even after the activity has saved its state, in which case this
        // change may not be restored with it.
        transaction.commitAllowingStateLoss()
        // The labels are picked by the same position. Page 0 gets total, VIP and active, and the
        // other page gets team, direct and indirect, in the three label views that sit beside the
        // numbers set by setFansCount.
        val labels = if (position == 0) {
            intArrayOf(R.string.fans_count_total, R.string.fans_count_vip, R.string.fans_count_active)
        } else {
            intArrayOf(R.string.fans_count_team, R.string.fans_count_direct, R.string.fans_count_indirect)
        }
        totalLabelView?.setText(labels[0])
        firstLabelView?.setText(labels[1])
        secondLabelView?.setText(labels[2])
    }

    /**
     * [TabLayout.OnTabSelectedListener]
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        showPage(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
