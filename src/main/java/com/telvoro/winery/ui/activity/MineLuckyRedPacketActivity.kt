/*
 * Shows a lucky red-packet prize pool screen with two ranking tabs, the current pool figures, and
 * buttons that move red packets into or out of the pool. initData fetches one RedPacketPool and
 * keeps it in bean, which then feeds the text views, the enabled state of the buttons, the deposit
 * dialog and the rule page. Deposits and withdrawals both go through deposit, whose success
 * callback adjusts bean's counters locally instead of fetching the pool again. initView registers
 * the clickable ids, and onClick dispatches on the view id.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.hjq.bar.TitleBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.RedPacketPoolApi
import com.telvoro.winery.http.api.RedPacketPoolDepositApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.member.RedPacketPool
import com.telvoro.winery.manager.MyConfig
import app.apisign.NumberParser
import app.ui.dialog.LuckyPoolDialog
import app.ui.dialog.MessageDialog
import com.telvoro.winery.ui.fragment.LuckyRedPacketFragment
import java.util.ArrayList

class MineLuckyRedPacketActivity : AppActivity() {
    companion object {

        const val EXTRA_DATA: String = "data"

        @Log
        fun newIntent(context: Context, red_packet: String?): Intent {
            val intent = Intent(context, MineLuckyRedPacketActivity::class.java)
            intent.putExtra(EXTRA_DATA, red_packet)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an application or service context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }

    }

    /**
     * Each view is looked up on first access and the result is cached, so none of these may be
     * read before the layout from getLayoutId is in place.
     */
    private val tabView:SlidingTabLayout? by lazy {
        findViewById(R.id.tl_tab)
    }
    private val vp:ViewPager? by lazy {
        findViewById(R.id.mViewPager)
    }
    private val poolRedPacketView:TextView? by lazy {
        findViewById(R.id.tv_num)
    }
    private val monthNumView:TextView? by lazy {
        findViewById(R.id.tv_month_red_packet_num)
    }
    private val monthPoolNumView:TextView? by lazy {
        findViewById(R.id.tv_month_pool_num)
    }
    private val poolIncomeView:TextView? by lazy {
        findViewById(R.id.tv_pool_income)
    }

    private val inView:Button? by lazy {
        findViewById(R.id.btn_in)
    }

    private val outView:Button? by lazy {
        findViewById(R.id.btn_out)
    }

    /**
     * Stays null until the pool request succeeds, so every read of it goes through a safe call.
     */
    private var bean:RedPacketPool? = null

    private val mTitles = arrayOf("奖励月榜","奖励总榜")
    /**
     * Fragment order must match mTitles by index: position 0 (monthly) is built with 1 and
     * position 1 (overall) with 2.
     */
    private val mFragments=ArrayList<Fragment>().apply {
        add(LuckyRedPacketFragment.factory.newInstance(1))
        add(LuckyRedPacketFragment.factory.newInstance(2))
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_lucky_red_packet_activity
    }

    override fun initView() {
        setOnClickListener(R.id.btn_out,R.id.btn_in,R.id.tv_num,R.id.iv_num_next,R.id.tv_prize_sharing)
        // The tab layout pairs each title with the fragment at the same position, so both lists
        // must keep the same length.
        tabView?.setViewPager(vp,mTitles,this,mFragments)
    }

    
    override fun initData() {
        EasyHttp.get(this)
            .api(RedPacketPoolApi())
            .request(object : HttpCallback<HttpData<RedPacketPool>>(this){
                override fun onSucceed(data: HttpData<RedPacketPool>) {
                    // The whole response is kept so later dialogs and the rule page can read
                    // fields that are not shown on screen.
                    bean = data.data
                    poolRedPacketView?.text = bean?.poolNum
                    monthNumView?.text = bean?.monthRedPacketNum
                    monthPoolNumView?.text = bean?.monthPoolNum
                    poolIncomeView?.text = bean?.poolIncome
                    // a status of 0 locks both pool buttons
                    val locked = bean?.status ==0
                    inView?.isEnabled = !locked
                    outView?.isEnabled = !locked
                }
            })
    }
    
    // type 1 moves red packets into the pool, any other type takes them out again
    private fun deposit(type:Int,number:String){
        val api =  RedPacketPoolDepositApi()
        api.number = number
        api.type = type
        EasyHttp.post(this)
            .api(api)
            .request(object :HttpCallback<HttpData<Any>>(this){
                override fun onSucceed(data: HttpData<Any>) {
                    if (type ==1){
                        // The string counters are parsed, combined and written back as strings.
                        // For example, a poolNum of "10" and a number of "3" give "13", and an
                        // availableNum of "20" becomes "17"; the else branch reverses both moves.
                        bean?.poolNum = "${NumberParser.parseInt(bean?.poolNum)+NumberParser.parseInt(number)}"
                        bean?.availableNum = "${NumberParser.parseInt(bean?.availableNum) - NumberParser.parseInt(number)}"
                    }else{
                        bean?.poolNum = "${NumberParser.parseInt(bean?.poolNum)-NumberParser.parseInt(number)}"
                        bean?.availableNum = "${ NumberParser.parseInt(number) +NumberParser.parseInt(bean?.availableNum)}"
                    }
                    // Only the pool count is redrawn. The updated availableNum stays in bean and
                    // serves as the default of the next deposit dialog.
                    poolRedPacketView?.text = bean?.poolNum
                }
            })

    }

    @SingleClick
    override fun onRightClick(titleBar: TitleBar?) {
        // Before the pool data loads, the rule passed here is null.
        // RuleActivity is Java: its companion is the static field, read here as a value
        val rule: RuleActivity.Companion = RuleActivity.Companion
        rule.start(this,getString(R.string.red_packet_rule),bean?.rule)
    }

    @SingleClick
    override fun onClick(view: View) {
        when(view.id){
            R.id.btn_in->
                if (!MyConfig.instance.hasWeChat()){
                    MessageDialog.Builder(this).setTitle("请先进行绑定微信")
                        .setMessageText("需要先进行绑定微信才能进行存入奖金池")
                        .setListener(object :MessageDialog.Listener{
                            override fun onConfirm(dialog: BaseDialog?) {
                                startActivity(SettingActivity::class.java)
                            }
                        }).show()
                }else{
                    LuckyPoolDialog.Builder(this)
                        .setTitle("存入奖金池")
                        .setAllText("全部存入")
                        .setDefaultText(bean?.availableNum)
                        .setDescText(String.format("您有可用的红包%s", bean?.availableNum))
                        .setConfirmText("确认存入")
                        .setListener(object : LuckyPoolDialog.ConfirmListener {
                            override fun onConfirm(dialog: BaseDialog?, content: String) {
                                // The amount typed or chosen in the dialog is passed on unchanged
                                // as the number string.
                                deposit(1,content)
                            }
                        })
                        .show()
                }
            R.id.btn_out -> LuckyPoolDialog.Builder(this)
                .setTitle("取出奖金池")
                .setAllText("全部取出")
                .setDefaultText(poolRedPacketView?.text.toString() )
                .setDescText(String.format("奖金池内红包%s",poolRedPacketView?.text.toString()))
                .setConfirmText("确认取出")
                .setListener(object : LuckyPoolDialog.ConfirmListener {
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        deposit(2,content)
                    }
                })
                .show()
            // All three views open the detail page and pass it the pool count and pool income as
            // currently displayed.
            R.id.iv_num_next,R.id.tv_num, R.id.tv_prize_sharing -> MineLuckyRedPacketDetailActivity.start(this,poolRedPacketView?.text.toString(),poolIncomeView?.text.toString())
        }

    }

}
