/*
 * Loads one lucky group by the id given to start and shows its title, price, joined count against
 * size, start time and image. The loaded group is kept in groupInfo; every button waits for it,
 * and the companion getters hand it to code outside the activity. Joining asks for the pay
 * password. Auto-join either enables it for this group directly or, when the monthly plan is not
 * active, first offers the plan in a dialog. Stopping posts a stop request for this group.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.dialog.LuckyGroupAutoJoinDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.GroupAutoJoinApi
import com.telvoro.winery.http.api.GroupInfoApi
import com.telvoro.winery.http.api.GroupStopAutoJoinApi
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.LuckyGroup
import com.telvoro.winery.ui.dialog.PayPasswordDialog

/**
 *  幸运拼团详情：用支付密码参团，开通月度自动参团，给本团开或停自动参团
 */
class LuckyGroupDetailsActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_IN_ID: String = "id"

        fun start(context: Context, id: String?) {
            val intent = Intent(context, LuckyGroupDetailsActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_ID, id)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /** 月度自动参团的信息，详情加载前为空 */
        fun getAutoJoinInfo(activity: LuckyGroupDetailsActivity): LuckyGroup.AutoJoin? {
            return activity.groupInfo?.autoJoin
        }

        /** 本团的信息，加载前为空 */
        fun getGroupInfo(activity: LuckyGroupDetailsActivity): LuckyGroup? {
            return activity.groupInfo
        }
    }

    private val imageView: ImageView? by lazy { findViewById(R.id.iv_lucky_group_image) }
    private val titleView: TextView? by lazy { findViewById(R.id.tv_lucky_group_title) }
    private val priceView: TextView? by lazy { findViewById(R.id.tv_lucky_group_price) }
    private val numView: TextView? by lazy { findViewById(R.id.tv_lucky_group_num) }
    private val timeView: TextView? by lazy { findViewById(R.id.tv_lucky_group_time) }
    private val stopAutoJoinView: View? by lazy { findViewById(R.id.btn_stop_auto_join) }

    /**
     * Null until the details request succeeds with data, and it stays null when the data is null.
     */
    private var groupInfo: LuckyGroup? = null

    override fun getLayoutId(): Int {
        return R.layout.lucky_group_details_activity
    }

    override fun initView() {
        setOnClickListener(R.id.btn_join, R.id.btn_auto_join, R.id.btn_stop_auto_join)
    }

    override fun initData() {
        EasyHttp.get(this)
            .api(GroupInfoApi(getString(INTENT_KEY_IN_ID)))
            .request(object : HttpCallback<HttpData<LuckyGroup>>(this) {

                override fun onSucceed(data: HttpData<LuckyGroup>) {
                    // A response without data leaves the page unfilled and every button inert.
                    val group = data.getData() ?: return
                    groupInfo = group
                    titleView?.text = group.title
                    priceView?.text = getString(R.string.lucky_group_price, group.price)
                    numView?.text = getString(R.string.lucky_group_num, group.joinNum, group.num)
                    timeView?.text = getString(R.string.lucky_group_time, group.startTime)
                    // 本团开了自动参团才能停止
                    stopAutoJoinView?.visibility = if (group.isAutoJoin == 1) View.VISIBLE else View.GONE
                    imageView?.let { GlideApp.with(this@LuckyGroupDetailsActivity).load(group.image).into(it) }
                }
            })
    }

    @SingleClick
    override fun onClick(view: View) {
        // 详情加载前不响应
        val group = groupInfo ?: return
        when (view.id) {
            R.id.btn_join -> {
                // The dialog shows the group title and price, and the entered password goes to
                // GroupJoinPasswordListener, which holds this activity.
                PayPasswordDialog.Builder(this)
                    .setTitle(getString(R.string.pay_title))
                    .setSubTitle(group.title)
                    .setMoney(group.price)
                    .setListener(GroupJoinPasswordListener(this))
                    .show()
            }
            R.id.btn_auto_join -> {
                // A missing autoJoin counts as not active, so the purchase dialog path is taken.
                if (group.autoJoin?.status == 1) {
                    // 已开通月度自动参团：给本团开自动参团
                    EasyHttp.post(this)
                        .api(GroupAutoJoinApi(group.id))
                        .request(AutoJoinSuccessCallback(this, this))
                } else {
                    // 先开通月度自动参团
                    LuckyGroupAutoJoinDialog.Builder(this)
                        .setCommitText(getString(R.string.lucky_group_auto_join_buy, group.autoJoin?.price))
                        .setCommitListener(AutoJoinConfirmListener(this))
                        .show()
                }
            }
            R.id.btn_stop_auto_join -> {
                // Posted for this group's id with no confirmation step.
                EasyHttp.post(this)
                    .api(GroupStopAutoJoinApi(group.id))
                    .request(StopAutoJoinSuccessCallback(this, this))
            }
        }
    }
}

/** 回调里写的 activity.activity：本界面自己 */
val LuckyGroupDetailsActivity.activity: AppActivity
    get() = getActivity()
