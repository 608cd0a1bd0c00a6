/*
 * Verifies a phone number by SMS code, then logs the member in, opens password reset, or opens
 * WeChat binding. On opening, initData picks the scene from the desc extra and calls getSmsCode,
 * which runs a captcha check and only then posts the send-code request. A successful send resets
 * elapsedSeconds and starts the 60-second resend countdown. The next-step button turns on once six
 * characters are typed; pressing it swaps phone and code for an SMS token, and SmsTokenCallback
 * uses the type, desc and isExist extras to choose the next screen.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.tuo.customview.VerificationCodeView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppApplication
import com.telvoro.winery.http.api.CaptchaSendCodeApi
import com.telvoro.winery.http.api.CaptchaSmsTokenApi
import com.telvoro.winery.http.api.MemberWxLoginApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.member.LoginBean
import com.telvoro.winery.ui.fragment.HomeFragment

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

import com.telvoro.winery.aop.SingleClick
import ad.interstitial.MemberManager
import ad.interstitial.CaptchaVerifier
import com.telvoro.winery.util.SpHelper

class InputSmsCodeActivity : AppActivity() {
    val tvTitle: TextView? by lazy {
        findViewById<TextView>(R.id.tv_title)
    }
    val codeView: VerificationCodeView? by lazy {
        findViewById<VerificationCodeView>(R.id.codeView)
    }
    val tvGetCode: TextView? by lazy {
        findViewById<TextView>(R.id.tv_get_code)
    }
    val tvNextStep: TextView? by lazy {
        findViewById<TextView>(R.id.tv_next_step)
    }

    /**
     * Read from EXTRA_PHONE in initData and used both to send the code and to verify it.
     */
    private var phone : String? = null
    // 倒计时已经过的秒数
    var elapsedSeconds : Long = 0
    /**
     * Overwritten from the desc extra in initData; the value 2 marks the password-reset flow and
     * changes the title, the captcha scene and the branch taken in SmsTokenCallback.
     */
    private var type : Int = 1
    /**
     * Scene name passed to both the captcha and the send-code request; initData must switch it
     * before the first getSmsCode call, or a reset flow would request a login code.
     */
    private var param : String = "member_simple_login"

    /***
     * 发送短信验证码
     * @param phone
     */
    private fun getSmsCode(phone: String?) {
        // The captcha runs before every send, both the automatic one on opening and each resend
        // tap; the SMS request goes out only from onVerified, carrying the captcha's challenge,
        // seccode and validate values.
        CaptchaVerifier.getInstance().startVerify(getActivity(), param, object : CaptchaVerifier.VerifyCallback{
            override fun onProgress(status: Int) {

            }

            override fun onError(error: String?) {

               // A captcha error only shows a toast; no countdown starts, so the resend label
               // keeps its current text and state.
               getActivity().toast(error)
            }

            override fun onVerified(challenge: String?, seccode: String?, validate: String?) {
                // 发送短信验证码
                EasyHttp.post(getActivity()).api(CaptchaSendCodeApi()
                    .setPhone(phone)
                    .setChallenge(challenge)
                    .setSeccode(seccode)
                    .setValidate(validate)
                    .setParam(param))
                    .request(SendCodeCallback(this@InputSmsCodeActivity, getActivity()))
            }

        })

    }

    // 发送短信验证码成功回调
    class SendCodeCallback(
        private val activity: InputSmsCodeActivity,
        owner: AppActivity
    ) :
        HttpCallback<HttpData<Any>>(owner) {
        override fun onSucceed(data: HttpData<Any>) {
            activity.getActivity().toast(R.string.common_code_send_hint)
            // 开启倒计时
            activity.elapsedSeconds = 0
            // Zeroing elapsedSeconds first restarts a full window, so after a resend at 60 the
            // label runs again from "59s" down.
            activity.setCountDown()
        }

        override fun onFail(e: Exception?) {
            super.onFail(e)
        }
    }

    /**
     * Ticks once a second by re-posting itself until elapsedSeconds reaches 60. The label shows the seconds
     * left, so at elapsedSeconds = 15 it reads "45s". The first change comes one second after the send
     * succeeds, showing "59s".
     */
    private fun setCountDown() {
        postDelayed({
            elapsedSeconds += 1
            if (elapsedSeconds >= 60) {
                // 启用发送验证码按钮的状态
                tvGetCode!!.text = "重新发送验证码"
                // Re-enabled only at 60; the else branch below keeps it disabled for the whole
                // countdown.
                tvGetCode!!.isEnabled = true
            } else {
                // 禁用发送验证码按钮的状态
                tvGetCode!!.text = "${60 - elapsedSeconds}s"
                tvGetCode!!.isEnabled = false
                setCountDown()
            }

        }, 1000)

    }

    private fun setNextStepEnable(enable : Boolean){
        tvNextStep!!.isEnabled = enable
    }

    override fun getLayoutId() = R.layout.activity_input_sms_code

    override fun initData() {
        phone = intent.getStringExtra(EXTRA_PHONE)
        // The desc extra is reused as type, so callers pass 2 for the password-reset flow.
        type = getInt(EXTRA_DESC)
        // Must run before getSmsCode below so the captcha and the SMS request use the password
        // scene.
        if(type == 2){
            tvTitle!!.text = "找回密码"
            param = "member_upd_password"
        }
        // A code is requested as soon as the screen opens, without a tap.
        getSmsCode(phone)

        codeView!!.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun deleteContent() {
                setNextStepEnable(false)
            }

            override fun inputComplete() {
                // Checks the typed length, so six characters, such as 123456, enable the button
                // and anything shorter keeps it off.
                setNextStepEnable(codeView!!.getInputContent().length>=6)
            }
        })
        // Starts disabled until the code view reports complete input.
        setNextStepEnable(false)
    }

    override fun initView() {
        setOnClickListener(R.id.iv_back,R.id.tv_get_code,R.id.tv_next_step)


    }


    /**
     * Handles the verified SMS token. Type 2 opens PasswordResetActivity and returns. desc 0 with
     * isExist false opens WeChat binding and forwards every extra. Any other case logs in with the
     * token. Type is checked first, so desc 2 never reaches the later branches.
     */
    class SmsTokenCallback(
        private val activity: InputSmsCodeActivity,
        owner: AppActivity
    ) :
        HttpCallback<HttpData<CaptchaSmsTokenApi.Bean>>(owner) {
        override fun onSucceed(data: HttpData<CaptchaSmsTokenApi.Bean>) {
            activity.hideDialog()
            val bean = data.data

            // Type 2 is the password-reset flow: the token opens the reset screen, with no login.
            if (activity.type == 2) {
                PasswordResetActivity.start(activity, activity.getString(EXTRA_PHONE), bean?.token, 1)
                return
            }
            // For example, start(context, 0, phone, isExist = false) lands here; start's isExist
            // defaults to true, so callers must pass false on purpose.
            if (activity.getInt(EXTRA_DESC) == 0 && !activity.getBoolean(EXTRA_IS_EXIST)) {
                LoginBindWechatActivity.startForBind(
                    activity.getActivity(),
                    activity.getInt(EXTRA_DESC),
                    activity.getString(EXTRA_PHONE),
                    bean?.token,
                    activity.getString(EXTRA_PASSWORD),
                    activity.getString(EXTRA_INVITATION_CODE),
                    activity.getString(EXTRA_BIND_TOKEN)
                )
            } else {
                // Covers desc 1, or desc 0 for an account that already exists.
                activity.login(bean?.token)
            }

        }
    }

    /**
     * Posts the phone, SMS token, invitation code, bind token and password from the extras. On
     * success it stores the login token and member id, caches the member and refreshes the
     * app-wide login state before choosing a screen.
     */
    fun login(smsToken: String?) {
        EasyHttp.post(getActivity())
            .api(
                MemberWxLoginApi().apply {
                    setPhone(getString(EXTRA_PHONE))
                    setSms(smsToken)
                    setInvitationCode(getString(EXTRA_INVITATION_CODE))
                    setBindToken(getString(EXTRA_BIND_TOKEN))
                    setPassword(getString(EXTRA_PASSWORD))
                }
            )
            .request(object : HttpCallback<HttpData<LoginBean>>(getActivity()) {
                override fun onSucceed(result: HttpData<LoginBean>) {
                    SpHelper.saveLoginInfo(result.data?.token, result.data?.member?.id)
                    MemberManager.getInstance().saveMember(result.data?.member)
                    AppApplication.refreshLoginState()
                    // Both nickname and avatar must be non-empty to go home; if either is missing,
                    // PerfectInfoActivity opens and this screen is not finished, so it stays on
                    // the back stack.
                    if (!TextUtils.isEmpty(result.data?.member?.nickname) && !TextUtils.isEmpty(result.data?.member?.avatar)) {
                        HomeActivity.startWithFragment(
                            this@InputSmsCodeActivity.getContext(),
                            HomeFragment::class.java
                        )
                        finish()
                    } else {
                        PerfectInfoActivity.start(
                            getActivity(),
                            result.data?.member?.avatar,
                            result.data?.member?.nickname
                        )
                    }

                }
            })
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_get_code -> {
                getSmsCode(phone)
            }
            R.id.tv_next_step -> {
                // 短信验证码效验
                val code: String = codeView!!.getInputContent()
                // Picks the same scene as param, so the token check matches the scene the code was
                // sent for.
                var scene = "member_simple_login"
                if(type == 2) scene = "member_upd_password"
                EasyHttp.post(getActivity())
                    .api(
                        CaptchaSmsTokenApi()
                            .setMobile(phone)
                            .setCode(code)
                            .setParam(scene)
                    )
                    .request(
                        SmsTokenCallback(
                            this@InputSmsCodeActivity,
                            getActivity()
                        )
                    )
            }
        }
    }

    companion object {
        const val EXTRA_DESC = "desc"
        const val EXTRA_PASSWORD = "password"
        const val EXTRA_PHONE = "phone"
        const val EXTRA_INVITATION_CODE = "invitation_code"
        /**
         * The value must match the "isIs_exist" literal written in start.
         */
        const val EXTRA_IS_EXIST = "isIs_exist"
        const val EXTRA_BIND_TOKEN = "bind_token"
        /**
         * Puts only phone and desc, so password, bind token, invitation code and isExist stay
         * unset in the intent.
         */
        fun newIntent(context: Context?, phone: String?,desc : Int): Intent {
            val intent = Intent(context, InputSmsCodeActivity::class.java)
            intent.putExtra("phone", phone)
            intent.putExtra("desc", desc)
            return intent
        }

        fun start(
            context: Context,
            desc: Int,
            phone: String?,
            password: String? = null,
            isExist: Boolean = true,
            invitationCode: String? = null,
            bindToken: String? = null
        ) {
            val intent = Intent(context, InputSmsCodeActivity::class.java)
            // These literal keys equal the EXTRA_ constants that initData and the callbacks read.
            intent.putExtra("desc", desc)
            intent.putExtra("phone", phone)
            intent.putExtra("password", password)
            intent.putExtra("bind_token", bindToken)
            intent.putExtra("isIs_exist", isExist)
            intent.putExtra("invitation_code", invitationCode)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
