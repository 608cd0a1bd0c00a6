/*
 * Lets the user set a six-digit payment password, sending it with a code that the launching screen
 * passes in. The start method stores the code in the intent, and initData reads it back into
 * verifyCode under the same key. On submit, the password is checked for length and for a match
 * with the confirmation field, then sent with the code in a PUT request. When the request
 * succeeds, the member's pay-password status is updated and member info is refreshed. A dialog
 * then appears, and dismissing it closes the screen; pressing Done on the confirmation field
 * triggers the same submit path.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.telvoro.base.BaseDialog
import com.telvoro.widget.view.SubmitButton
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.PayPasswordApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import app.common.core.manager.InputTextManager
import ad.interstitial.MemberManager
import app.ui.dialog.MessageDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

/**
 *    desc  : 支付密码设置、修改页
 */
class PayPasswordActivity : AppActivity(), TextView.OnEditorActionListener {
    companion object {
        private const val EXTRA_CODE = "code"

        @Log
        fun start(context: Context, code: String?) {
            val intent = Intent(context, PayPasswordActivity::class.java)
            intent.putExtra(EXTRA_CODE, code)
            // A non-Activity context has no task to start into, so startActivity needs
            // FLAG_ACTIVITY_NEW_TASK here.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val firstPassword: EditText? by lazy { findViewById<EditText>(R.id.et_password_reset_password1) }
    private val secondPassword: EditText? by lazy { findViewById<EditText>(R.id.et_password_reset_password2) }
    private val commitView: SubmitButton? by lazy { findViewById<SubmitButton>(R.id.btn_password_reset_commit) }

    /**
     * Read once in initData and sent unchanged with the password; it is null if start was given
     * null.
     */
    private var verifyCode: String? = null

    override fun getLayoutId(): Int = R.layout.pay_password_activity

    override fun initView() {
        setOnClickListener(commitView)
        secondPassword?.setOnEditorActionListener(this)

        commitView?.let {
            // Both password fields are registered with the submit button as the main view, and
            // this is skipped if the button lookup returned null.
            InputTextManager.Builder.with(this).addView(firstPassword).addView(secondPassword).setMain(it).build()
        }
    }

    override fun initData() {
        verifyCode = getString(EXTRA_CODE)
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view === commitView) {
            // Only the length is checked, not the character type. A null field reads as the string
            // "null", which has length 4, so it is rejected here.
            if (firstPassword?.text.toString().length != 6) {
                firstPassword?.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim))
                toast(R.string.pay_password_hint1)
                commitView?.showError(1000)
                return
            }

            // Compared as plain strings, so a null confirmation field yields "null", which can
            // never match a six-character first entry.
            if (firstPassword?.text.toString() != secondPassword?.text.toString()) {
                firstPassword?.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim))
                secondPassword?.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim))
                toast(R.string.common_password_input_unlike)
                commitView?.showError(1000)
                return
            }
            // 隐藏软键盘
            hideKeyboard(currentFocus)

            val api = PayPasswordApi()
            api.setCode(verifyCode)
            api.setPassword(firstPassword?.text.toString())

            EasyHttp.put(this)
                    .api(api)
                    .request(object : HttpCallback<HttpData<Any>>(this) {
                        // The local member is marked with status 1 before the refresh, so cached
                        // data shows the new state even before the refresh completes.
                        override fun onSucceed(data: HttpData<Any>) {
                            commitView?.showSucceed()
                            // 标记已设置支付密码
                            MemberManager.getInstance()
                                    .getMember()
                                    ?.setPayPasswordStatus(1)
                            // 更新会员信息
                            MemberManager.getInstance().refresh()
                            // 延迟半秒显示成功对话框
                            postDelayed({
                                // With no cancel text, the only way out is dismissing the dialog,
                                // which finishes the activity after the user has seen the message.
                                MessageDialog.Builder(this@PayPasswordActivity)
                                        .setTitleRes(R.string.pay_password_title)
                                        .setMessageText(R.string.password_reset_success)
                                        .setCancelText(null)
                                        .addOnDismissListener(object : BaseDialog.OnDismissListener {
                                            override fun onDismiss(dialog: BaseDialog?) {
                                                finish()
                                            }
                                        }).show()
                            }, 500)
                        }

                        override fun onFail(e: Exception?) {
                            // The base callback's failure handling runs first, then the button
                            // shows an error for 3000 ms, longer than the 1000 ms used for local
                            // validation errors.
                            super.onFail(e)
                            commitView?.showError(3000)
                        }
                    })
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val button = commitView
            // Pressing Done does nothing while the button is disabled.
            if (button != null && button.isEnabled) {
                onClick(button)
                return true
            }
        }
        // Returning false lets the editor handle other actions in its default way.
        return false
    }

}
