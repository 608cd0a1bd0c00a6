/*
 * Shows the current pledge level and amount from an optional DfwBean and posts MerchantUpApi with
 * the amount the user types. A successful request returns RESULT_OK and closes the page. The
 * commit button stays disabled while the request runs.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.MerchantUpApi
import com.telvoro.winery.http.model.DfwBean
import com.telvoro.winery.http.model.HttpData

/**
 * 升级大酒商：显示当前等级和质押，输入要追加质押的酒证
 */
class ZillionaireUpgradeActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_DFW = "dfw"

        /** dfw 为空表示还不是大酒商 */
        fun newIntent(context: Context, dfw: DfwBean?): Intent {
            val intent = Intent(context, ZillionaireUpgradeActivity::class.java)
            // The bean travels as an intent extra and is read back in initData with
            // getSerializable under the same key.
            intent.putExtra(INTENT_KEY_DFW, dfw)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

    private val levelNameView: TextView? by lazy { findViewById(R.id.tv_level_name) }
    private val amountView: TextView? by lazy { findViewById(R.id.tv_amount) }
    private val inputView: EditText? by lazy { findViewById(R.id.et_amount) }
    private val commitView: Button? by lazy { findViewById(R.id.btn_commit) }

    override fun getLayoutId(): Int {
        return R.layout.zillionaire_upgrade_activity
    }

    override fun initView() {
        setOnClickListener(commitView)
    }

    override fun initData() {
        val dfw: DfwBean? = getSerializable(INTENT_KEY_DFW)
        if (dfw == null) {
            levelNameView?.text = getString(R.string.dfw_regular_members)
            amountView?.text = getString(R.string.dfw_amount, "0")
        } else {
            levelNameView?.text = dfw.pledge_level_name
            // The amount is divided by 10000 before display. The text takes the quotient's
            // toString, so its format follows amount's numeric type.
            amountView?.text = getString(R.string.dfw_amount, (dfw.amount / 10000).toString())
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        // Only the commit button goes on to submit.
        if (view != commitView) {
            return
        }
        val amount = inputView?.text.toString().trim()
        // Only emptiness is checked. Any other text, numeric or not, is sent as typed.
        if (TextUtils.isEmpty(amount)) {
            toast(R.string.dfw_upgrade_input_hint)
            return
        }
        // Disabled while the request runs, so repeated taps cannot post it twice.
        commitView?.isEnabled = false
        EasyHttp.post(this)
            .api(MerchantUpApi(amount))
            .request(object : HttpCallback<HttpData<Any>>(this) {
                override fun onSucceed(result: HttpData<Any>) {
                    toast(R.string.dfw_upgrade_success)
                    // 大酒商页收到 RESULT_OK 后重新加载
                    setResult(RESULT_OK)
                    finish()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Re-enabled after the default failure handling, so the user can retry.
                    commitView?.isEnabled = true
                }
            })
    }
}
