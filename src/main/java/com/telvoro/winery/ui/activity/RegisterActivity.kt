/*
 * Runs member registration: the user fills in a phone number, an SMS code, a password and an
 * optional referrer phone. The code button first passes a captcha check and then asks the server
 * to send the SMS. The submit button first trades the SMS code for a token through
 * CaptchaSmsTokenApi, then posts MemberRegisterApi with that token. On success, the phone and
 * password go back as result extras under the same keys the companion's start used as input, and
 * its result callback hands them to OnRegisterListener. The annotated start wraps its call in an
 * AspectJ join point and sends a RegisterLaunch closure through LogAspect; the other start
 * overload builds the intent and waits for the result.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import ad.interstitial.CaptchaVerifier
import app.ui.launch.RegisterLaunch
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.base.BaseActivity
import com.telvoro.widget.view.CountdownView
import com.telvoro.widget.view.SubmitButton
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.LogAspect
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.CaptchaSendCodeApi
import com.telvoro.winery.http.api.CaptchaSmsTokenApi
import com.telvoro.winery.http.api.MemberRegisterApi
import com.telvoro.winery.http.model.HttpData
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 *  注册：手机号、短信验证码、密码和推荐人手机号
 */
class RegisterActivity : AppActivity() {

    companion object {

        /**
         * These keys name the extras both ways. They carry the caller's pre-filled values into the
         * page and the registered values back out in the result intent.
         */
        private const val INTENT_KEY_PHONE: String = "phone"
        private const val INTENT_KEY_PASSWORD: String = "password"

        private val startPart: JoinPoint.StaticPart by lazy {
            val factory = Factory("RegisterActivity.kt", Companion::class.java)
            factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(17, "start", Companion::class.java,
                arrayOf(BaseActivity::class.java, String::class.java, String::class.java, OnRegisterListener::class.java),
                arrayOf("activity", "phone", "password", "listener"), arrayOf(), Void.TYPE), 0)
        }

        /**
         * 打开注册页，注册成功后把手机号和密码交给监听器
         */
        @Log
        fun start(activity: BaseActivity, phone: String?, password: String?, listener: OnRegisterListener?) {
            // Packs the four call arguments into a join point, so the aspect can see what start
            // was called with.
            val joinPoint = Factory.makeJP(startPart, this, this, arrayOf(activity, phone, password, listener))
            val log = (startPart.signature as MethodSignature).method.getAnnotation(Log::class.java)
            // The closure carries the companion, the four arguments and the join point. The
            // aspect's around advice gets it together with the @Log annotation read just above.
            LogAspect.aspectOf().aroundJoinPoint(RegisterLaunch(arrayOf(this, activity, phone, password, listener, joinPoint))
                .linkClosureAndJoinPoint(69648), log)
        }

        /**
         * [start] 经过 LogAspect 之后的实际跳转
         */
        fun start(companion: Companion, activity: BaseActivity, phone: String?, password: String?,
                  listener: OnRegisterListener?, joinPoint: JoinPoint) {
            val intent = Intent(activity, RegisterActivity::class.java)
            intent.putExtra(INTENT_KEY_PHONE, phone)
            intent.putExtra(INTENT_KEY_PASSWORD, password)
            // The listener hears of a result only on RESULT_OK with non-null data. A null
            // listener, or any other result, passes silently.
            activity.startActivityForResult(intent) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK && data != null) {
                    listener?.onSucceed(data.getStringExtra(INTENT_KEY_PHONE), data.getStringExtra(INTENT_KEY_PASSWORD))
                }
            }
        }
    }

    /**
     * Each view is looked up once, on first use. The type is nullable, so every use goes through
     * ?.
     */
    private val phoneView: EditText? by lazy { findViewById(R.id.et_register_phone) }
    private val codeView: EditText? by lazy { findViewById(R.id.et_register_code) }
    private val countdownView: CountdownView? by lazy { findViewById(R.id.cv_register_countdown) }
    private val passwordView: EditText? by lazy { findViewById(R.id.et_register_password) }
    private val recommendView: EditText? by lazy { findViewById(R.id.et_register_recommend) }
    private val commitView: SubmitButton? by lazy { findViewById(R.id.btn_register_commit) }

    override fun getLayoutId(): Int = R.layout.register_activity

    override fun initView() {
        // Only the countdown view and the commit button are routed to onClick.
        setOnClickListener(countdownView, commitView)
    }

    override fun initData() {
        // Fills the fields with the values stored under the start keys, so a caller can pre-fill
        // both.
        phoneView?.setText(getString(INTENT_KEY_PHONE))
        passwordView?.setText(getString(INTENT_KEY_PASSWORD))
    }

    override fun onDestroy() {
        // Releases the shared verifier instance that sendCode started. Without this, its
        // verification could outlive the page.
        CaptchaVerifier.getInstance().release()
        super.onDestroy()
    }

    @SingleClick
    override fun onClick(view: View) {
        // The template turns a null view into the text "null". That text fails the regex, so a
        // missing view is reported as a bad phone number.
        val phone = "${phoneView?.text}".trim()
        // Needs exactly 11 characters: a leading 1 and then ten digits. A 10-digit number, or one
        // that starts with 2, shows the phone error.
        if (!phone.matches(Regex("1\\d{10}"))) {
            toast(R.string.common_phone_input_error)
            return
        }
        // Both buttons pass the phone check first. The countdown only needs a valid phone, so it
        // skips the code and password checks.
        if (view === countdownView) {
            sendCode(phone)
            return
        }
        val password = "${passwordView?.text}"
        // Runs the checks in order and the first failure wins. The code length must equal the
        // sms_code_length resource, the password must be 8 to 20 characters, and it must not be
        // all digits. For example, "12345678" passes the length check but fails the digits check.
        // An empty password stops at the length check.
        val message = when {
            "${codeView?.text}".length != resources.getInteger(R.integer.sms_code_length) -> getString(R.string.common_code_error_hint)
            password.length < 8 || password.length > 20 -> getString(R.string.password_length_hint)
            password.all { it.isDigit() } -> getString(R.string.password_digits_hint)
            else -> null
        }
        if (message != null) {
            // The button shows its error state with 3000 as the argument, and the reason appears
            // as a toast.
            commitView?.showError(3000)
            toast(message)
            return
        }
        hideKeyboard(currentFocus)
        // Progress stays on until the token failure or the register callbacks switch the button to
        // another state.
        commitView?.showProgress()
        // 先用验证码换令牌，再带着令牌注册
        EasyHttp.post(this)
            .api(CaptchaSmsTokenApi().setMobile(phone).setCode("${codeView?.text}").setParam("member_register"))
            .request(object : HttpCallback<HttpData<CaptchaSmsTokenApi.Bean>>(this) {

                // Left empty, so the token step adds no start or end handling of its own. The
                // button keeps showing progress into the register call.
                override fun onStart(call: okhttp3.Call?) {}

                override fun onEnd(call: okhttp3.Call?) {}

                override fun onSucceed(result: HttpData<CaptchaSmsTokenApi.Bean>) {
                    // A missing data object or token is passed on as null, and the register
                    // request is still sent.
                    register(phone, password, result.getData()?.getToken())
                }

                // Keeps the default failure handling first, then moves the button out of progress
                // so the user can retry.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    commitView?.showError(3000)
                }
            })
    }

    private fun sendCode(phone: String) {
        // The scene string here is the same "member_register" value sent as the param to both SMS
        // APIs.
        CaptchaVerifier.getInstance().startVerify(this, "member_register", object : CaptchaVerifier.VerifyCallback {

            override fun onProgress(progress: Int) {}

            // A captcha error only shows a toast; no SMS request is made.
            override fun onError(error: String?) {
                toast(error)
            }

            // The three captcha results are forwarded unchanged to the send-code request.
            override fun onVerified(challenge: String?, seccode: String?, validate: String?) {
                EasyHttp.post(this@RegisterActivity)
                    .api(CaptchaSendCodeApi().setPhone(phone).setChallenge(challenge).setSeccode(seccode)
                        .setValidate(validate).setParam("member_register"))
                    .request(object : HttpCallback<HttpData<Any?>>(this@RegisterActivity) {
                        override fun onSucceed(result: HttpData<Any?>) {
                            toast(R.string.common_code_send_hint)
                            // The countdown starts only after the server accepts the request, so a
                            // failed send leaves the button ready for another try.
                            countdownView?.start()
                        }
                    })
            }
        })
    }

    private fun register(phone: String, password: String, token: String?) {
        // The referrer phone is trimmed but not validated. An empty field is sent as "", and a
        // null view is sent as "null".
        EasyHttp.post(this)
            .api(MemberRegisterApi().setPhone(phone).setPassword(password).setCode(token)
                .setRecommendPhone("${recommendView?.text}".trim()))
            .request(object : HttpCallback<HttpData<Any?>>(this) {

                override fun onStart(call: okhttp3.Call?) {}

                override fun onEnd(call: okhttp3.Call?) {}

                override fun onSucceed(result: HttpData<Any?>) {
                    commitView?.showSucceed()
                    toast(R.string.register_succeed)
                    // Returns the exact phone and password that were submitted. The start callback
                    // reads them under the same keys.
                    setResult(RESULT_OK, Intent().putExtra(INTENT_KEY_PHONE, phone).putExtra(INTENT_KEY_PASSWORD, password))
                    // Finishing waits 500 ms, so the success state and toast are seen before the
                    // page closes.
                    postDelayed({ finish() }, 500)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Uses the same 3000 error state as the token failure, so the user can press
                    // submit again.
                    commitView?.showError(3000)
                }
            })
    }

    /**
     * 注册结果监听
     */
    interface OnRegisterListener {

        /** 注册成功 */
        fun onSucceed(phone: String?, password: String?)

        /** 取消注册 */
        fun onCancel() {}
    }
}
