/*
 * Result screen with two choices. startInternal launches it through BaseActivity's
 * startActivityForResult with a result lambda. onClick returns RESULT_OK with an action code in
 * the result Intent, and the lambda turns that code into onViewOrder, onContinueShopping or
 * onCancel. The Callback lives only in that lambda on the launching side; this activity never sees
 * it. Title and description arrive as plain string extras.
 */
package com.telvoro.winery.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.telvoro.base.BaseActivity
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import org.aspectj.lang.JoinPoint

/**
 * 结果页（支付成功、订单已取消）：查看订单或继续购物
 */
class PaySucceedActivity : AppActivity() {

    companion object {

        private const val EXTRA_TITLE = "title"
        private const val EXTRA_DESC = "desc"
        private const val EXTRA_ACTION = "action"

        /**
         * These codes travel only in the result Intent; 0 is used for "no choice".
         */
        private const val ACTION_VIEW_ORDER = 1
        private const val ACTION_CONTINUE_SHOPPING = 2

        @Log
        fun start(activity: BaseActivity, title: String?, desc: String?, callback: Callback?) {
            startInternal(this, activity, title, desc, callback, null)
        }

        fun startInternal(companion: Companion, activity: BaseActivity, title: String?, desc: String?, callback: Callback?, joinPoint: JoinPoint?) {
            val intent = Intent(activity, PaySucceedActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_DESC, desc)
            activity.startActivityForResult(intent) { resultCode, data ->
                // 用户点了哪个按钮就回调哪个，直接返回算作取消
                when (if (resultCode == RESULT_OK) data?.getIntExtra(EXTRA_ACTION, 0) else 0) {
                    ACTION_VIEW_ORDER -> callback?.onViewOrder()
                    ACTION_CONTINUE_SHOPPING -> callback?.onContinueShopping()
                    else -> callback?.onCancel()
                }
            }
        }
    }

    private val titleView: TextView? by lazy { findViewById(R.id.tv_pay_title) }
    private val descView: TextView? by lazy { findViewById(R.id.tv_pay_desc) }

    override fun getLayoutId(): Int {
        return R.layout.pay_succeed_activity
    }

    override fun initView() {
        setOnClickListener(R.id.btn_view_order, R.id.btn_continue_shopping)
    }

    override fun initData() {
        // The same title extra fills both the page title and the large heading.
        setTitle(getString(EXTRA_TITLE))
        titleView?.text = getString(EXTRA_TITLE)
        descView?.text = getString(EXTRA_DESC)
    }

    @SingleClick
    override fun onClick(view: View) {
        // Only the two ids registered in initView reach here, so anything other than
        // btn_view_order is continue-shopping.
        val action = if (view.id == R.id.btn_view_order) ACTION_VIEW_ORDER else ACTION_CONTINUE_SHOPPING
        setResult(RESULT_OK, Intent().putExtra(EXTRA_ACTION, action))
        finish()
    }

    /**
     * onCancel has an empty default, so implementers need only the two button handlers.
     */
    interface Callback {

        /** 查看订单 */
        fun onViewOrder()

        /** 继续购物 */
        fun onContinueShopping()

        /** 没有选择就返回了 */
        fun onCancel() {}
    }
}
