/*
 * Signs a member in with phone and password, and also starts password recovery and registration
 * from the same screen. Submit checks for an 11-character phone and a non-empty password, then
 * login posts them. On success the token, member id and member are stored, and the app goes either
 * to the home page or to the profile completion page. The forget link runs a captcha, asks the
 * server for an SMS code and opens the code input page. Registration, opened from the title bar,
 * hands the new account back and logs straight into it.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import app.ui.launch.LoginLaunch
import ad.interstitial.MemberManager
import ad.interstitial.CaptchaVerifier
import com.hjq.bar.TitleBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.widget.view.SubmitButton
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.LogAspect
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppApplication
import com.telvoro.winery.http.api.CaptchaSendCodeApi
import com.telvoro.winery.http.api.MemberWxLoginApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.member.LoginBean
import com.telvoro.winery.ui.fragment.HomeFragment
import com.telvoro.winery.util.SpHelper
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 *  手机号密码登录
 */
class LoginActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_IN_PHONE: String = "phone"
        private const val INTENT_KEY_IN_PASSWORD: String = "password"

        /**
         * Describes start(Context, String, String) with its parameter names for the logging
         * aspect. It is built once, on first use, and shared by every call.
         */
        private val startPart: JoinPoint.StaticPart by lazy {
            val factory = Factory("LoginActivity.kt", Companion::class.java)
            factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(17, "start", Companion::class.java,
                arrayOf(Context::class.java, String::class.java, String::class.java),
                arrayOf("context", "phone", "password"), arrayOf(), Void.TYPE), 0)
        }

        /**
         * 打开登录页，带入手机号和密码（可为空）
         */
        @Log
        fun start(context: Context, phone: String?, password: String?) {
            // Packs the companion, as both this and target, and the three arguments into a join
            // point, so LogAspect sees what was called and with what.
            val joinPoint = Factory.makeJP(startPart, this, this, arrayOf(context, phone, password))
            // Reads the @Log annotation off the described method by reflection, so it can be
            // handed to the aspect's around advice.
            val log = (startPart.signature as MethodSignature).method.getAnnotation(Log::class.java)
            // The LoginLaunch closure carries the companion, the context, both strings and the
            // join point, in that order.
            LogAspect.aspectOf().aroundJoinPoint(LoginLaunch(arrayOf(this, context, phone, password, joinPoint))
                .linkClosureAndJoinPoint(69648), log)
        }

        /**
         * [start] 经过 LogAspect 之后的实际跳转
         */
        fun start(companion: Companion, context: Context, phone: String?, password: String?, joinPoint: JoinPoint) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_PHONE, phone)
            intent.putExtra(INTENT_KEY_IN_PASSWORD, password)
            // A context that is not an Activity needs the new-task flag for startActivity to
            // succeed.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val phoneView: EditText? by lazy { findViewById(R.id.et_login_phone) }
    private val passwordView: EditText? by lazy { findViewById(R.id.et_login_password) }
    private val commitView: SubmitButton? by lazy { findViewById(R.id.btn_login_commit) }

    override fun getLayoutId(): Int = R.layout.login_activity

    override fun initView() {
        setOnClickListener(R.id.btn_login_commit, R.id.tv_login_forget)
    }

    override fun initData() {
        // Prefills the form with the values that start stored under the same two keys.
        phoneView?.setText(getString(INTENT_KEY_IN_PHONE))
        passwordView?.setText(getString(INTENT_KEY_IN_PASSWORD))
    }

    @SingleClick
    override fun onClick(view: View) {
        val phone = "${phoneView?.text}".trim()
        when (view.id) {
            R.id.btn_login_commit -> {
                // Only the length is checked, so any 11 characters pass, while 10 or 12 shake the
                // field and stop here.
                if (phone.length != 11) {
                    phoneView?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim))
                    toast(R.string.common_phone_input_error)
                    return
                }
                // The password is checked without trimming, so input made only of spaces counts as
                // entered.
                if (TextUtils.isEmpty("${passwordView?.text}")) {
                    toast(R.string.login_password_hint)
                    return
                }
                hideKeyboard(currentFocus)
                login(phone, "${passwordView?.text}")
            }

            R.id.tv_login_forget -> {
                // 找回密码：先向手机号发送验证码，再到输入验证码的界面
                if (phone.length != 11) {
                    toast(R.string.common_phone_input_error)
                    return
                }
                sendCode(phone)
            }
        }
    }

    /**
     * 标题栏右边：注册，注册成功后用新的账号登录
     */
    override fun onRightClick(titleBar: TitleBar?) {
        // The register page starts from the current phone, trimmed, and the current password.
        RegisterActivity.start(this, "${phoneView?.text}".trim(), "${passwordView?.text}",
            object : RegisterActivity.OnRegisterListener {
                override fun onSucceed(phone: String?, password: String?) {
                    phoneView?.setText(phone)
                    passwordView?.setText(password)
                    // Logs in only when both values come back non-null; otherwise the fields are
                    // just filled.
                    if (phone != null && password != null) {
                        login(phone, password)
                    }
                }
            })
    }

    override fun onDestroy() {
        // Releases the captcha verifier singleton before the activity goes away.
        CaptchaVerifier.getInstance().release()
        super.onDestroy()
    }

    private fun sendCode(phone: String) {
        // The scene string given to the captcha is the same one sent as param to the code API
        // below.
        CaptchaVerifier.getInstance().startVerify(this, "member_upd_password", object : CaptchaVerifier.VerifyCallback {

            override fun onProgress(progress: Int) {}

            override fun onError(error: String?) {
                toast(error)
            }

            override fun onVerified(challenge: String?, seccode: String?, validate: String?) {
                // Runs only after the captcha passes. The challenge, seccode and validate it
                // returned go to the server together with the phone.
                EasyHttp.post(this@LoginActivity)
                    .api(CaptchaSendCodeApi()
                        .setPhone(phone)
                        .setChallenge(challenge)
                        .setSeccode(seccode)
                        .setValidate(validate)
                        .setParam("member_upd_password"))
                    .request(object : HttpCallback<HttpData<Any?>>(this@LoginActivity) {
                        override fun onSucceed(result: HttpData<Any?>) {
                            // Failure has no override here, so only success tells the user the
                            // code was sent and moves on to the code input page.
                            toast(R.string.common_code_send_hint)
                            SmsCodeInputActivity.start(this@LoginActivity, phone, 1)
                        }
                    })
            }
        })
    }

    private fun login(phone: String, password: String) {
        // The submit button shows progress for the whole request and ends in the succeed, reset or
        // error state below.
        commitView?.showProgress()
        EasyHttp.post(this)
            .api(MemberWxLoginApi().setPhone(phone).setPassword(password))
            .request(object : HttpCallback<HttpData<LoginBean>>(this) {

                // The empty start and end handlers replace HttpCallback's own handling, so the
                // button state is the only sign of the request.
                override fun onStart(call: okhttp3.Call?) {}

                override fun onEnd(call: okhttp3.Call?) {}

                override fun onSucceed(result: HttpData<LoginBean>) {
                    commitView?.showSucceed()
                    val member = result.getData()?.member
                    // Token and member id come from the response data; if that data is null, both
                    // are stored as null.
                    SpHelper.saveLoginInfo(result.getData()?.token, member?.id)
                    MemberManager.getInstance().saveMember(member)
                    // The member is saved to MemberManager before the app-wide login state is
                    // refreshed.
                    AppApplication.refreshLoginState()

                    // 昵称和头像都有才进首页，否则先去完善信息
                    if (!TextUtils.isEmpty(member?.nickname) && !TextUtils.isEmpty(member?.avatar)) {
                        HomeActivity.startWithFragment(getContext(), HomeFragment::class.java)
                        finish()
                        return
                    }
                    // With the nickname or avatar missing, the completion page gets whatever of
                    // the two exists. This page is not finished, so its button is reset.
                    PerfectInfoActivity.start(getActivity(), member?.avatar, member?.nickname)
                    commitView?.reset()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // After the base failure handling, the button switches to its error state.
                    commitView?.showError(3000)
                }
            })
    }
}
