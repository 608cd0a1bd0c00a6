/*
 * Shows a code-entry screen for the phone number and mode passed in through start's extras, and
 * enables the submit button only once a full code is typed. Tapping the countdown runs
 * CaptchaVerifier first. When it succeeds, SendCodeListener restarts the countdown and posts
 * CaptchaSendCodeApi with the verifier's three values. Submitting posts CaptchaSmsTokenApi with
 * the phone, the typed code and a scene string. VerifyTokenCallback then passes the returned token
 * to PasswordResetActivity after a 500 ms pause. The mode extra is read again at each step instead
 * of being kept in a field.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.hjq.bar.TitleBar
import com.tuo.customview.VerificationCodeView
import com.telvoro.widget.view.CountdownView
import com.telvoro.widget.view.SubmitButton
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.CaptchaSendCodeApi
import com.telvoro.winery.http.api.CaptchaSmsTokenApi
import com.telvoro.winery.http.model.HttpData
import ad.interstitial.CaptchaVerifier
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

/**
 *    desc   : 短信验证码输入界面
 */
class SmsCodeInputActivity : AppActivity() {

    companion object {
        const val EXTRA_PHONE = "phone"
        /**
         * Every check in this class compares the mode only against 0, so any value other than 0 is
         * handled as password change.
         */
        const val EXTRA_TYPE = "type" //0: 注册 1：修改密码


        @Log
        fun start(context: Context, phone: String, type: Int) {
            val intent = Intent(context, SmsCodeInputActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_PHONE, phone)
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity, such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }


    /**
     * Each view is looked up only on first access, so it resolves after the layout is set; the
     * private getters further down expose these delegates as nullable views.
     */
    private val codeViewDelegate by lazy {
        findViewById<VerificationCodeView>(R.id.codeView)
    }

    private val commitViewDelegate by lazy {
        findViewById<SubmitButton>(R.id.btn_step_next)
    }

    private val countDownViewDelegate by lazy {
        findViewById<CountdownView>(R.id.tv_countdown_view)
    }

    override fun getLayoutId() = R.layout.sms_code_input_activity

    override fun initData() {
        if (getInt(EXTRA_TYPE) == 0) {
            setTitle(R.string.register_title)
            // The right-hand login text is shown only for registration, matching onRightClick,
            // which acts only when the mode is 0.
            titleBar?.apply {
                setRightTitle(getString(R.string.login_text))
            }
        } else {
            setTitle(R.string.password_reset_title)
            titleBar?.apply {
                setRightTitle("")
            }
        }

    }

    override fun initView() {
        setOnClickListener(countDownViewDelegate, commitViewDelegate)
        // The submit button starts disabled and is re-enabled only by the input-complete listener
        // below.
        commitViewDelegate?.isEnabled = false
        codeView?.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun deleteContent() {
                commitView?.isEnabled = false
            }

            override fun inputComplete() {
                // The button needs at least 6 characters: with 5 typed it stays disabled, and with
                // 6 it is enabled.
                commitView?.isEnabled = codeView!!.getInputContent().length >= 6
            }

        })
        countDownView?.setTimeUnit("秒后重新获取")
        // The countdown runs from the moment the view is set up, before any resend has been
        // requested.
        countDownView?.start()
    }

    @SingleClick
    override fun onClick(view: View) {
        // Tapping the countdown does not resend directly: CaptchaVerifier runs its check first, and the
        // countdown restarts only in onSendCode.
        if (view == countDownView) {
            // The scene string is "member_register" for mode 0 and "member_upd_password"
            // otherwise; the same choice is sent with both the send-code and the verify requests.
            CaptchaVerifier.getInstance().startVerify(
                this,
                if (getInt(EXTRA_TYPE) == 0) "member_register" else "member_upd_password",
                SendCodeListener(this)
            )
        } else if (view == commitView) {
            // The typed code and the phone extra go to the server, and its reply is handled by
            // VerifyTokenCallback.
            EasyHttp.post(this).api(
                CaptchaSmsTokenApi()
                    .setMobile(getString(EXTRA_PHONE))
                    .setCode(codeView?.getInputContent())
                    .setParam(if (getInt(EXTRA_TYPE) == 0) "member_register" else "member_upd_password")
            ).request(VerifyTokenCallback(this))
        }
    }

    override fun onRightClick(titleBar: TitleBar?) {
        if (getInt(EXTRA_TYPE) == 0) {
            LoginActivity.start(this, getString(EXTRA_PHONE), null)
        }
    }

    override fun onDestroy() {
        // The CaptchaVerifier singleton is released with this page, before the superclass teardown.
        CaptchaVerifier.getInstance().release()
        super.onDestroy()
    }

    private val codeView: VerificationCodeView?
        get() {
            return codeViewDelegate
        }

    private val commitView: SubmitButton?
        get() {
            return commitViewDelegate
        }

    private val countDownView: CountdownView?
        get() {
            return countDownViewDelegate
        }

    /**
     * Receives the outcome of the CaptchaVerifier check and, on success, requests the SMS code for
     * the activity it wraps.
     */
    private class SendCodeListener(private val activity: SmsCodeInputActivity) :
        CaptchaVerifier.VerifyCallback {
        override fun onProgress(progress: Int) {

        }

        override fun onVerified(geetest_challenge: String?, geetest_seccode: String?, geetest_validate: String?) {
            // The countdown restarts as soon as verification passes, before the send request is
            // posted.
            activity.countDownView?.start()
            EasyHttp.post(activity)
                .api(
                    CaptchaSendCodeApi()
                        .setPhone(activity.getString(EXTRA_PHONE))
                        .setChallenge(geetest_challenge)
                        .setSeccode(geetest_seccode)
                        .setValidate(geetest_validate)
                        .setParam(if (activity.getInt(EXTRA_TYPE) == 0) "member_register" else "member_upd_password")
                )
                .request(SendCodeCallback(activity))
        }

        override fun onError(msg: String?) {
            // A failed verification shows the error state on the submit button for 3000 ms and
            // toasts the verifier's message.
            activity.commitView?.showError(3000)
            activity.toast(msg)
        }

        private class SendCodeCallback(private val activity: SmsCodeInputActivity) :
            HttpCallback<HttpData<Any?>>(activity) {
            override fun onSucceed(data: HttpData<Any?>) {
                activity.toast("验证码已发送，请注意查收")
            }
        }
    }

    private class VerifyTokenCallback(private val activity: SmsCodeInputActivity) :
        HttpCallback<HttpData<CaptchaSmsTokenApi.Bean?>>(activity) {
        override fun onSucceed(data: HttpData<CaptchaSmsTokenApi.Bean?>) {
            activity.commitView?.showSucceed()
            // The success state stays visible for 500 ms before the button is reset and the next
            // page opens. The token is null when the response carries no data.
            activity.postDelayed({
                activity.commitView?.reset()
                val bean = data.getData()
                PasswordResetActivity.start(activity, activity.getString(EXTRA_PHONE), bean?.getToken(), activity.getInt(
                    EXTRA_TYPE))
            }, 500)
        }

        override fun onFail(e: Exception?) {
            super.onFail(e)
            // The button's error state is shown for 3000 ms after the superclass has handled the
            // failure.
            activity.commitView?.showError(3000)
        }
    }


}
