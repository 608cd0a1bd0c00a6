/*
 * Shows the bonus pool's count and income, as passed by the caller, above four record lists
 * filtered by type. start describes the call as a join point and hands it, with its @Log
 * annotation, to LogAspect. The five-argument start builds the intent from the two values.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.ui.launch.MineLuckyRedPacketDetailLaunch
import com.flyco.tablayout.SlidingTabLayout
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.LogAspect
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.ui.fragment.LuckyRedPacketDetailFragment
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 *  奖金池明细：池内红包、累计收益和奖金池记录
 */
class MineLuckyRedPacketDetailActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_IN_POOL_NUM: String = "poolNum"
        private const val INTENT_KEY_IN_POOL_INCOME: String = "poolIncome"

        /**
         * Built lazily, once, and shared. It describes start(Context, String, String) with its
         * parameter names for the aspect.
         */
        private val startPart: JoinPoint.StaticPart by lazy {
            val factory = Factory("MineLuckyRedPacketDetailActivity.kt", Companion::class.java)
            factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(17, "start", Companion::class.java,
                arrayOf(Context::class.java, String::class.java, String::class.java),
                arrayOf("context", "poolNum", "poolIncome"), arrayOf(), Void.TYPE), 0)
        }

        @Log
        fun start(context: Context, poolNum: String?, poolIncome: String?) {
            // The join point records the companion as both this and target, plus the three
            // arguments.
            val joinPoint = Factory.makeJP(startPart, this, this, arrayOf(context, poolNum, poolIncome))
            val log = (startPart.signature as MethodSignature).method.getAnnotation(Log::class.java)
            // The closure carries the companion, the context, both pool values and the join point,
            // in that order.
            LogAspect.aspectOf().aroundJoinPoint(MineLuckyRedPacketDetailLaunch(arrayOf(this, context, poolNum, poolIncome, joinPoint))
                .linkClosureAndJoinPoint(69648), log)
        }

        /**
         * [start] 经过 LogAspect 之后的实际跳转
         */
        fun start(companion: Companion, context: Context, poolNum: String?, poolIncome: String?, joinPoint: JoinPoint) {
            val intent = Intent(context, MineLuckyRedPacketDetailActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_POOL_NUM, poolNum)
            intent.putExtra(INTENT_KEY_IN_POOL_INCOME, poolIncome)
            // A context that is not an Activity needs a new task for startActivity to succeed.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val poolNumView: TextView? by lazy { findViewById(R.id.tv_pool_num) }
    private val poolIncomeView: TextView? by lazy { findViewById(R.id.tv_pool_income) }
    private val tabView: SlidingTabLayout? by lazy { findViewById(R.id.tl_tab) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.mViewPager) }

    /** 记录类型：0 全部，1 存入，2 取出，3 收益 */
    private val titles = arrayOf("全部", "存入", "取出", "收益")

    override fun getLayoutId(): Int {
        return R.layout.mine_lucky_red_packet_detail_activity
    }

    override fun initView() {
        val fragments = ArrayList<Fragment>()
        // Indices 0 to 3 of titles become the type of each page, so a tab's position and its type
        // are the same number.
        for (type in titles.indices) {
            fragments.add(LuckyRedPacketDetailFragment.factory.newInstance(type))
        }
        tabView?.setViewPager(viewPager, titles, this, fragments)
    }

    override fun initData() {
        // Shown exactly as passed, with no formatting, because both values travel as strings from
        // start.
        poolNumView?.text = getString(INTENT_KEY_IN_POOL_NUM)
        poolIncomeView?.text = getString(INTENT_KEY_IN_POOL_INCOME)
    }
}
