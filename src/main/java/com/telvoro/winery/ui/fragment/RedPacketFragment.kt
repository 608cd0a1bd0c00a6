/*
 * Shows a red-packet hall: it loads summary figures from RedPacketHallApi into text views, hosts
 * five log pages in a ViewPager under a sliding tab bar, and runs a watch-a-video task. initData
 * stores the response in redPacketData, which the click handlers, the rules action and the
 * transfer screen read later. Pull-to-refresh reloads the hall and the log page of the selected
 * tab. A video goes through AdController; on close the fragment posts RedPacketLockVideoApi, bumps
 * the local completion count and may show a reward dialog and reload. When the count before a
 * video is even, a countdown locks the watch button.
 */
package com.telvoro.winery.ui.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telvoro.base.BaseActivity
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.TitleBarFragment
import com.telvoro.winery.http.api.RedPacketHallApi
import com.telvoro.winery.http.api.RedPacketLockVideoApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.redpacket.RedPackHallBean
import com.telvoro.winery.ui.activity.HomeActivity
import com.telvoro.winery.ui.activity.RedPacketIncomeDetailsActivity
import com.telvoro.winery.ui.activity.RedPacketTransferActivity
import com.telvoro.winery.ui.activity.RuleActivity
import com.telvoro.winery.ui.activity.SettingActivity
import com.telvoro.winery.widget.StickyNestedLayout
import ad.interstitial.AdController
import ad.interstitial.MemberManager
import app.ui.dialog.MessageDialog
import app.ui.dialog.RedPacketRewardsDialog
import app.apisign.AppUtils
import com.telvoro.winery.util.parseFloat

/**
 * Bound to HomeActivity as its attach activity, so getAttachActivity() returns that host for the
 * navigation and ad calls below.
 */
class RedPacketFragment : TitleBarFragment<HomeActivity>() {

    companion object {
        fun newInstance(): RedPacketFragment = RedPacketFragment()
    }

    override fun getLayoutId(): Int = R.layout.red_packet_fragment

    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val stickyNestedLayout by lazy { findViewById<StickyNestedLayout>(R.id.snl) }

    private val redPacketView by lazy { findViewById<TextView>(R.id.tv_red_packet) }
    private val incomeView by lazy { findViewById<TextView>(R.id.tv_red_packet_income) }
    private val incomeLabelView by lazy { findViewById<TextView>(R.id.tv_red_packet_income_label) }
    private val taskView by lazy { findViewById<TextView>(R.id.tv_red_packet_task) }
    private val transferView by lazy { findViewById<TextView>(R.id.tv_red_packet_transfer) }
    private val transferLabelView by lazy { findViewById<TextView>(R.id.tv_red_packet_transfer_label) }
    private val goShopView by lazy { findViewById<Button>(R.id.btn_go_shop) }
    private val taskCompleteView by lazy { findViewById<TextView>(R.id.tv_task_complete) }
    private val taskNumView by lazy { findViewById<TextView>(R.id.ty_task_num) }
    private val lookView by lazy { findViewById<Button>(R.id.btn_look) }
    private val tabView by lazy { findViewById<SlidingTabLayout>(R.id.tl_red_packet) }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.vp_red_packet) }

    /**
     * Tab titles match the fragments list by index, so both must keep the same length and order.
     */
    private val titles = arrayOf("全部", "余额", "收益", "任务", "结转")

    /**
     * Each log page is built with its tab index (0 to 4) as the first argument, so page i lists
     * the records of title i.
     */
    private val fragments: ArrayList<Fragment> = arrayListOf(
        RedPacketLogFragment.companion.newInstance(0, 0),
        RedPacketLogFragment.companion.newInstance(1, 0),
        RedPacketLogFragment.companion.newInstance(2, 0),
        RedPacketLogFragment.companion.newInstance(3, 0),
        RedPacketLogFragment.companion.newInstance(4, 0)
    )

    /**
     * Stays null until the first successful hall request. Handlers read it through safe calls, so
     * before that they pass nulls on.
     */
    private var redPacketData: RedPackHallBean? = null

    override fun initView() {
        // All six views share onClick, which picks a branch by comparing the clicked view with
        // these fields.
        setOnClickListener(goShopView, lookView, transferView, transferLabelView, incomeView, incomeLabelView)

        // 下拉刷新
        refreshLayout?.setOnRefreshListener {
            initData()
            // Only the page at the tab's current index reloads; the other log pages keep their
            // loaded data.
            val redPacketLogFragment = fragments[tabView?.currentTab!!] as RedPacketLogFragment
            redPacketLogFragment.refreshData()
        }

        // 红包记录
        tabView?.setViewPager(viewPager, titles, getAttachActivity(), fragments)

        stickyNestedLayout?.showBelowView(ImmersionBar.getStatusBarHeight(this))

        if (AppUtils.INSTANCE.isSupported(requireContext()))
            findViewById<View>(R.id.stickyNavView)?.visibility = View.GONE
    }

    override fun initData() {
        EasyHttp.get(this).api(RedPacketHallApi())
            .request(object : HttpCallback<HttpData<RedPackHallBean>>(this) {
                override fun onSucceed(result: HttpData<RedPackHallBean>) {
                    // Ends the pull-to-refresh indicator after a 1 ms delay. This is done on
                    // success only.
                    refreshLayout?.finishRefresh(1)
                    redPacketData = result.getData()
                    redPacketView?.text = redPacketData?.getRedPacket()
                    incomeView?.text = redPacketData?.getIncome()
                    taskView?.text = redPacketData?.getTask()
                    transferView?.text = redPacketData?.getTransfer()
                    // Progress label, e.g. completeNum 3 and taskNum 5 give "(已完成3/5)". onClose
                    // rewrites it the same way after each video.
                    taskCompleteView?.text = "(已完成${redPacketData?.getCompleteNum()}/${redPacketData?.getTaskNum()})"
                    taskNumView?.text = "完整观看${redPacketData?.getTaskNum()}个视频，获得红包释放奖励"
                }
            })
    }

    override fun onFragmentResume(first: Boolean) {
        if (first) {
            // Only the first resume shows an interstitial; later resumes show nothing.
            AdController.instance.showInterstitial(getAttachActivity()!!)
        }
    }

    override fun isStatusBarEnabled(): Boolean {
        // Inverts whatever the base class returns, so this page takes the opposite status-bar
        // setting from its parent.
        return !super.isStatusBarEnabled()
    }

    @SingleClick
    override fun onRightClick(titleBar: TitleBar?) {
        // Before the hall data arrives a tap does nothing, since the rule text comes from that
        // response.
        if (redPacketData != null) {
            // RuleActivity is Java: its companion is the static field, read here as a value
            val rule: RuleActivity.Companion = RuleActivity.Companion
            rule.start(requireContext(), "规则", redPacketData?.getRule())
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            goShopView -> {
                HomeActivity.startWithFragment(getAttachActivity()!!, HomeFragment::class.java)
            }
            lookView -> if (MemberManager.getInstance().isWechatBound()) {
                // Both sides are nullable, so if the data never loaded, null equals null and the
                // toast shows with no ad. With data, 5/5 also stops here.
                if (redPacketData?.getCompleteNum() == redPacketData?.getTaskNum()) {
                    toast("视频任务已完成")
                    return
                }
                // The loading dialog stays up while the ad loads and is hidden by onFailed or
                // onClose.
                showDialog("视频获取中..")
                AdController.instance.showVideoAd(requireActivity(), true, object : AdController.AdCallback {

                    override fun onComplete() {
                        // Reads the count before onClose increments it: a count of 2 starts the
                        // countdown, a count of 3 does not, and null skips it.
                        if (redPacketData?.getCompleteNum() == null) return
                        if (redPacketData?.getCompleteNum()!! % 2 != 0) return
                        // 开始倒计时
                        post(countdown)
                    }

                    override fun onFailed(message: String?) {
                        toast(message)
                        hideDialog()
                    }

                    override fun onClose() {
                        hideDialog()
                        // 领取红包
                        EasyHttp.post(this@RedPacketFragment).api(RedPacketLockVideoApi())
                            .request(object : HttpCallback<HttpData<RedPackHallBean>>(this@RedPacketFragment) {
                                override fun onSucceed(result: HttpData<RedPackHallBean>) {
                                    // Records the ad show only after the server accepts the video.
                                    AdController.instance.recordShow(requireActivity())
                                    // The local counter is bumped so the progress label updates
                                    // without a reload. A null count starts from whatever
                                    // getInt returns for "null".
                                    redPacketData?.setCompleteNum(com.telvoro.winery.util.parseInt(redPacketData?.getCompleteNum().toString()) + 1)
                                    taskCompleteView?.text = "(已完成${redPacketData?.getCompleteNum()}/${redPacketData?.getTaskNum()})"
                                    // The reward step runs only when the amount parses above zero.
                                    // A rewardStatus of 1 skips the dialog, but the hall still
                                    // reloads in both cases.
                                    if (parseFloat(result.getData()?.getRewardAmount()) > 0f) {
                                        if (result.getData()?.getRewardStatus() != 1) {
                                            RedPacketRewardsDialog.RedPacketRewardsDialogBuilder(requireContext(), result.getData()?.getRewardAmount())
                                                .show()
                                        }
                                        initData()
                                    }
                                }

                                // After the base failure handling, the error message is shown in a
                                // dialog, and the local count is left unchanged.
                                override fun onFail(e: Exception?) {
                                    super.onFail(e)
                                    MessageDialog.Builder(requireContext())
                                        .setTitle("温馨提示")
                                        .setMessageText(e?.message)
                                        .show()
                                }
                            })
                    }
                })
            } else {
                // Without WeChat bound, no ad is requested. Confirming the dialog opens settings
                // through GoSettingListener.
                MessageDialog.Builder(requireContext())
                    .setTitle("请先进行绑定微信")
                    .setMessageText("需要先进行绑定微信才能进行红包任务")
                    .setListener(GoSettingListener())
                    .show()
            }
            // Both transfer views open the transfer screen with the current balance, description
            // and amount. Its result reaches ResultRefreshListener.
            transferLabelView, transferView -> {
                // 结转
                startActivityForResult(
                    RedPacketTransferActivity.newIntent(
                        requireContext(),
                        redPacketData?.getRedPacket(),
                        redPacketData?.getTransferDesc(),
                        redPacketData?.getTransferAmount()
                    ), ResultRefreshListener()
                )
            }
            incomeView, incomeLabelView -> {
                // 收益明细
                RedPacketIncomeDetailsActivity.start(requireContext(), incomeView?.text.toString())
            }
        }
    }

    /**
     * Milliseconds left on the watch-button lock. It is shared by every run of countdown and
     * restored to 60000 when a run ends.
     */
    private var downTime: Int = 60 * 1000

    /**
     * Subtracts before checking, so the first tick shows "59 S". Each tick reposts itself one
     * second later until the value reaches 0, when the button is enabled again. That happens about
     * 59 seconds after post.
     */
    private val countdown = object : Runnable {
        override fun run() {
            downTime -= 1000
            if (downTime > 0) {
                postDelayed(this, 1000)
                lookView?.isEnabled = false
                lookView?.text = "${(downTime / 1000)} S"
                return
            }
            // Resetting here lets the next countdown start from the full 60 seconds again.
            downTime = 60 * 1000
            lookView?.isEnabled = true
            lookView?.text = getString(R.string.red_packet_go_look)
        }
    }

    /**
     * Result callback for the transfer screen, passed to startActivityForResult so that a
     * completed transfer reloads the hall figures.
     */
    inner class ResultRefreshListener : BaseActivity.OnActivityCallback {
        override fun onActivityResult(resultCode: Int, data: Intent?) {
            // Any other result leaves the data as it is.
            if (resultCode != Activity.RESULT_OK) return
            // 刷新数据
            initData()
        }
    }

    /**
     * Confirm handler for the bind-WeChat prompt; it opens SettingActivity.
     */
    inner class GoSettingListener : MessageDialog.Listener {
        override fun onConfirm(dialog: BaseDialog?) {
            startActivity(SettingActivity::class.java)
        }
    }

}
