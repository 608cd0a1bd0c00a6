/*
 * Shows the red-packet income total and a tabbed list of records. start passes the total as a
 * string extra through LogAspect to startInternal. initView builds one
 * RedPacketIncomeDetailsFragment per entry in titles and gives SlidingTabLayout the ViewPager, the
 * titles and those fragments. initData only writes the total. Tab labels and fragment types are
 * linked purely by array index.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.ui.launch.RedPacketIncomeDetailsStarter
import com.flyco.tablayout.SlidingTabLayout
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.LogAspect
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.ui.fragment.RedPacketIncomeDetailsFragment
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 *  红包收益明细：收益总额和按类型分的记录
 */
class RedPacketIncomeDetailsActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_IN_INCOME: String = "income"

        /**
         * Built once and shared by every call to start; it describes start(Context, String) with
         * its parameter names.
         */
        private val startPart: JoinPoint.StaticPart by lazy {
            val factory = Factory("RedPacketIncomeDetailsActivity.kt", Companion::class.java)
            factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(17, "start", Companion::class.java,
                arrayOf(Context::class.java, String::class.java), arrayOf("context", "income"), arrayOf(), Void.TYPE), 0)
        }

        @Log
        fun start(context: Context, income: String?) {
            // Each call wraps context and income in a join point and gives it, the @Log annotation
            // and a closure to LogAspect's around advice.
            val joinPoint = Factory.makeJP(startPart, this, this, arrayOf(context, income))
            val log = (startPart.signature as MethodSignature).method.getAnnotation(Log::class.java)
            LogAspect.aspectOf().aroundJoinPoint(RedPacketIncomeDetailsStarter(arrayOf(this, context, income, joinPoint))
                .linkClosureAndJoinPoint(69648), log)
        }

        /**
         * [start] 经过 LogAspect 之后的实际跳转
         */
        fun startInternal(companion: Companion, context: Context, income: String?, joinPoint: JoinPoint) {
            val intent = Intent(context, RedPacketIncomeDetailsActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_INCOME, income)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val incomeView: TextView? by lazy { findViewById(R.id.tv_income) }
    private val tabView: SlidingTabLayout? by lazy { findViewById(R.id.tl_tab) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.mViewPager) }

    /** 收益类型：0 全部，1 视频任务，2 拼团，3 邀请 */
    private val titles = arrayOf("全部", "视频任务", "拼团", "邀请")

    override fun getLayoutId(): Int {
        return R.layout.red_packet_income_details_activity
    }

    override fun initView() {
        val fragments = ArrayList<Fragment>()
        // The index becomes the type, so "全部" gets 0 and "邀请" gets 3. Reordering titles changes
        // which type each tab's fragment receives, and the loop keeps one fragment per title.
        for (type in titles.indices) {
            fragments.add(RedPacketIncomeDetailsFragment.companion.newInstance(type))
        }
        tabView?.setViewPager(viewPager, titles, this, fragments)
    }

    override fun initData() {
        // The total is shown exactly as passed, with no formatting; a null extra leaves the
        // TextView empty.
        incomeView?.text = getString(INTENT_KEY_IN_INCOME)
    }
}
