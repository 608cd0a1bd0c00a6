/*
 * Gives a quantity of wine certificates to another phone number. The balance comes from the
 * GiveWineBean passed in. The phone and amount are checked, a pay-password dialog collects the
 * password, and then WineGiveApi is posted. newIntent sends a WineryGiveLaunch closure through
 * LogAspect and casts the returned value to Intent, while createIntent builds the intent itself.
 * The commit button is disabled from the moment the dialog opens until a cancel or a failed
 * request, so a second submit cannot start in between.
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
import app.apisign.NumberParser
import app.ui.launch.WineryGiveLaunch
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.LogAspect
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.WineGiveApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.member.GiveWineBean
import com.telvoro.winery.ui.dialog.PayPasswordDialog
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * 赠送酒证：填对方手机号和数量，输入支付密码后赠送；成功时把数量放在 NUMBER 里返回
 */
class WineryGiveActivity : AppActivity() {

    companion object {

        const val EXTRA_NUMBER = "NUMBER"
        private const val INTENT_KEY_DATA = "data"

        /**
         * The join-point metadata for newIntent is given as signature strings. It is built once,
         * when the companion loads.
         */
        private val newIntentPart: JoinPoint.StaticPart = Factory("WineryGiveActivity.kt", Companion::class.java)
            .let {
                it.makeSJP("method-execution", it.makeMethodSig("11", "newIntent",
                    "com.telvoro.winery.ui.activity.WineryGiveActivity\$Companion",
                    "android.content.Context:com.telvoro.winery.http.model.member.GiveWineBean",
                    "context:data", "", "android.content.Intent"), 0)
            }

        /**
         * 经过 LogAspect 再由 createIntent 生成
         */
        @Log
        fun newIntent(context: Context, data: GiveWineBean?): Intent {
            // Wraps the context and data arguments into a join point for the aspect.
            val joinPoint = Factory.makeJP(newIntentPart, this, this, context, data)
            val closure = WineryGiveLaunch(arrayOf(this, context, data, joinPoint)).linkClosureAndJoinPoint(69648)
            // The @Log annotation is looked up by reflection on every call.
            val log = Companion::class.java.getDeclaredMethod("newIntent", Context::class.java, GiveWineBean::class.java)
                .getAnnotation(Log::class.java)
            // The cast expects the advice to return an Intent; any other return type throws a
            // ClassCastException here.
            return LogAspect.aspectOf().aroundJoinPoint(closure, log) as Intent
        }

        fun createIntent(companion: Companion, context: Context, data: GiveWineBean?, joinPoint: JoinPoint): Intent {
            val intent = Intent(context, WineryGiveActivity::class.java)
            intent.putExtra(INTENT_KEY_DATA, data)
            // A context that is not an Activity needs NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

    private val balanceView: TextView? by lazy { findViewById(R.id.tv_balance) }
    private val phoneView: EditText? by lazy { findViewById(R.id.et_phone) }
    private val numberView: EditText? by lazy { findViewById(R.id.et_number) }
    private val commitView: Button? by lazy { findViewById(R.id.btn_commit) }

    /** 可赠送的数量 */
    private var balance: String? = null

    override fun getLayoutId(): Int {
        return R.layout.winery_give_activity
    }

    override fun initView() {
        setOnClickListener(R.id.btn_all, R.id.btn_commit)
    }

    override fun initData() {
        // With no bean, balance stays null while the label still shows "0".
        balance = getSerializable<GiveWineBean>(INTENT_KEY_DATA)?.turn_wine
        balanceView?.text = getString(R.string.give_balance, balance ?: "0")
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_all -> {
                // Fills in the whole balance and moves the cursor to the end. A null balance
                // leaves the field empty.
                numberView?.setText(balance)
                numberView?.setSelection(numberView?.length() ?: 0)
            }
            R.id.btn_commit -> {
                // A null view gives the text "null". Only the length is checked, so any 11
                // characters pass this step.
                val phone = phoneView?.text.toString().trim()
                val number = numberView?.text.toString().trim()
                if (phone.length != 11) {
                    toast(R.string.give_phone_error)
                    return
                }
                // The amount must be above zero and not above the parsed balance. For example,
                // with a balance of "10", an input of "10.5" is refused as too much.
                val amount = NumberParser.parseFloat(number)
                if (amount <= 0f) {
                    toast(R.string.give_number_empty)
                    return
                }
                if (amount > NumberParser.parseFloat(balance)) {
                    toast(R.string.give_number_over)
                    return
                }
                // Disabled before the dialog opens, so further taps cannot open a second dialog.
                commitView?.isEnabled = false
                PayPasswordDialog.Builder(this)
                    .setTitle(getString(R.string.pay_title))
                    .setSubTitle(getString(R.string.give_title))
                    .setMoney(number)
                    .setListener(object : PayPasswordDialog.Listener {
                        override fun onInput(dialog: BaseDialog?, password: String) {
                            // The button stays disabled through the request. Only the cancel path
                            // and onFail turn it back on.
                            give(phone, number, password)
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            commitView?.isEnabled = true
                        }
                    })
                    .show()
            }
        }
    }

    private fun give(phone: String, number: String, password: String) {
        EasyHttp.post(this)
            .api(WineGiveApi(phone, number, password))
            .request(object : HttpCallback<HttpData<Any>>(this) {
                override fun onSucceed(result: HttpData<Any>) {
                    toast(R.string.give_success)
                    // 上一页用 NUMBER 先扣减显示的数量
                    setResult(RESULT_OK, Intent().putExtra(EXTRA_NUMBER, number))
                    // On success the button is left disabled, because the page closes.
                    finish()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Keeps the default failure handling, then re-enables the button for a retry.
                    commitView?.isEnabled = true
                }
            })
    }
}
