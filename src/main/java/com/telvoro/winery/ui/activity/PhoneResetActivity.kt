/*
 * Rebinds the account's phone number. onClick serves both the countdown button and the submit
 * button, and both first check the new number. The countdown path runs CaptchaVerifier and then
 * asks for an SMS code. The submit path checks the code length, trades the code for a token with
 * CaptchaSmsTokenApi and passes that token to changePhone. The verifier, send-code and token steps
 * share the scene string "member_upd_mobile". On success the cached member gets the new phone,
 * RESULT_OK is set and the screen closes after a short delay.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import ad.interstitial.MemberManager
import ad.interstitial.CaptchaVerifier
import app.ui.launch.PhoneResetStarter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.widget.view.CountdownView
import com.telvoro.widget.view.SubmitButton
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.LogAspect
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.CaptchaSendCodeApi
import com.telvoro.winery.http.api.CaptchaSmsTokenApi
import com.telvoro.winery.http.api.MemberPhoneApi
import com.telvoro.winery.http.model.HttpData
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 *  更换绑定的手机号：验证新手机号的短信验证码后换绑
 */
class PhoneResetActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_IN_PHONE: String = "phone"

        /**
         * Built once and shared by every call to start; it describes start(Context, String) with
         * its parameter names.
         */
        private val startPart: JoinPoint.StaticPart by lazy {
            val factory = Factory("PhoneResetActivity.kt", Companion::class.java)
            factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(17, "start", Companion::class.java,
                arrayOf(Context::class.java, String::class.java), arrayOf("context", "phone"), arrayOf(), Void.TYPE), 0)
        }

        /**
         * @param phone         当前绑定的手机号
         */
        @Log
        fun start(context: Context, phone: String?) {
            // Each call wraps the arguments in a join point and passes it, the @Log annotation and
            // a closure over the companion, context and phone to LogAspect's around advice.
            val joinPoint = Factory.makeJP(startPart, this, this, arrayOf(context, phone))
            val log = (startPart.signature as MethodSignature).method.getAnnotation(Log::class.java)
            LogAspect.aspectOf().aroundJoinPoint(PhoneResetStarter(arrayOf(this, context, phone, joinPoint))
                .linkClosureAndJoinPoint(69648), log)
        }

        /**
         * [start] 经过 LogAspect 之后的实际跳转
         */
        fun startInternal(companion: Companion, context: Context, phone: String?, joinPoint: JoinPoint) {
            val intent = Intent(context, PhoneResetActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_PHONE, phone)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val oldPhoneView: TextView? by lazy { findViewById(R.id.tv_phone_reset_old) }
    private val phoneView: EditText? by lazy { findViewById(R.id.et_phone_reset_phone) }
    private val codeView: EditText? by lazy { findViewById(R.id.et_phone_reset_code) }
    private val countdownView: CountdownView? by lazy { findViewById(R.id.cv_phone_reset_countdown) }
    private val commitView: SubmitButton? by lazy { findViewById(R.id.btn_phone_reset_commit) }

    override fun getLayoutId(): Int = R.layout.phone_reset_activity

    override fun initView() {
        setOnClickListener(countdownView, commitView)
    }

    override fun initData() {
        // A missing phone extra is shown as an empty value inside the string resource.
        oldPhoneView?.text = getString(R.string.phone_reset_old, getString(INTENT_KEY_IN_PHONE) ?: "")
    }

    override fun onDestroy() {
        // sendCode uses this shared verifier instance, so it is released here before the base
        // teardown.
        CaptchaVerifier.getInstance().release()
        super.onDestroy()
    }

    @SingleClick
    override fun onClick(view: View) {
        // The input is trimmed so that stray spaces do not fail the pattern.
        val phone = "${phoneView?.text}".trim()
        // The number must be "1" followed by exactly ten digits, 11 in all; a 10-digit entry, or
        // one not starting with 1, is rejected.
        if (!phone.matches(Regex("1\\d{10}"))) {
            toast(R.string.common_phone_input_error)
            return
        }
        // Reusing the current number is refused for both buttons, so no code is ever sent to it.
        if (phone == getString(INTENT_KEY_IN_PHONE)) {
            toast(R.string.phone_reset_same)
            return
        }
        // The checks above are shared; the countdown button stops here once a code is requested.
        if (view === countdownView) {
            sendCode(phone)
            return
        }
        // Only the length is compared with R.integer.sms_code_length; whether the code is right is
        // left to the token request.
        if ("${codeView?.text}".length != resources.getInteger(R.integer.sms_code_length)) {
            toast(R.string.common_code_error_hint)
            return
        }
        commitView?.showProgress()
        // 先用验证码换令牌，再带着令牌换绑
        EasyHttp.post(this)
            .api(CaptchaSmsTokenApi().setMobile(phone).setCode("${codeView?.text}").setParam("member_upd_mobile"))
            .request(object : HttpCallback<HttpData<CaptchaSmsTokenApi.Bean>>(this) {

                override fun onStart(call: okhttp3.Call?) {}

                override fun onEnd(call: okhttp3.Call?) {}

                override fun onSucceed(result: HttpData<CaptchaSmsTokenApi.Bean>) {
                    // The button is not set to success here; changePhone does that. A null token
                    // is passed on unchanged.
                    changePhone(phone, result.getData()?.getToken())
                }

                // A failure at the token step shows the error state and changePhone is never
                // called.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    commitView?.showError(3000)
                }
            })
    }

    private fun sendCode(phone: String) {
        // Human verification comes first. The send-code request runs only in onVerified and
        // carries the three values it returns.
        CaptchaVerifier.getInstance().startVerify(this, "member_upd_mobile", object : CaptchaVerifier.VerifyCallback {

            override fun onProgress(progress: Int) {}

            override fun onError(error: String?) {
                toast(error)
            }

            override fun onVerified(challenge: String?, seccode: String?, validate: String?) {
                EasyHttp.post(this@PhoneResetActivity)
                    .api(CaptchaSendCodeApi().setPhone(phone).setChallenge(challenge).setSeccode(seccode)
                        .setValidate(validate).setParam("member_upd_mobile"))
                    .request(object : HttpCallback<HttpData<Any?>>(this@PhoneResetActivity) {
                        // The countdown starts only after the server accepts the send, so a failed
                        // send does not lock the button.
                        override fun onSucceed(result: HttpData<Any?>) {
                            toast(R.string.common_code_send_hint)
                            countdownView?.start()
                        }
                    })
            }
        })
    }

    private fun changePhone(phone: String, token: String?) {
        EasyHttp.put(this)
            .api(MemberPhoneApi().setPhone(phone).setCode(token))
            .request(object : HttpCallback<HttpData<Any?>>(this) {

                override fun onStart(call: okhttp3.Call?) {}

                override fun onEnd(call: okhttp3.Call?) {}

                override fun onSucceed(result: HttpData<Any?>) {
                    commitView?.showSucceed()
                    toast(R.string.phone_reset_succeed)
                    // The cached member is changed in memory, then persisted. With no cached
                    // member only saveCurrentUser runs.
                    MemberManager.getInstance().getMember()?.setPhone(phone)
                    MemberManager.getInstance().saveCurrentUser()
                    setResult(RESULT_OK)
                    // The result is set before the delayed finish, so the caller still gets
                    // RESULT_OK. The 500 delay leaves the success state and toast visible first.
                    postDelayed({ finish() }, 500)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    commitView?.showError(3000)
                }
            })
    }
}
