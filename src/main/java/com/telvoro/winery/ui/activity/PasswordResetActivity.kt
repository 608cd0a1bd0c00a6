/*
 * Sets a login password after SMS verification. start hands phone, token and type through
 * LogAspect to startInternal, which puts them in the Intent. The type chooses both the title in
 * initView and the request sent from onClick. onClick checks the two fields locally, then register
 * POSTs MemberRegisterApi or reset PUTs MemberPasswordApi, and each moves the SubmitButton through
 * progress, success or error. After registration the token and member are stored and the user goes
 * home or to profile completion; after a reset, the app returns to login only when no token is
 * held.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import ad.interstitial.MemberManager
import app.ui.launch.PasswordResetStarter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.widget.view.SubmitButton
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.LogAspect
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppApplication
import com.telvoro.winery.http.api.MemberPasswordApi
import com.telvoro.winery.http.api.MemberRegisterApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.member.LoginBean
import com.telvoro.winery.ui.fragment.HomeFragment
import com.telvoro.winery.util.SpHelper
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 *  设置登录密码：注册时设置（type 0），或修改、找回时重设（type 1）
 */
class PasswordResetActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_IN_PHONE: String = "phone"
        private const val INTENT_KEY_IN_TOKEN: String = "token"
        private const val INTENT_KEY_IN_TYPE: String = "type"

        /**
         * Built once on first use and shared by every call to start; it describes start's name,
         * owning Companion, parameter types and parameter names.
         */
        private val startPart: JoinPoint.StaticPart by lazy {
            val factory = Factory("PasswordResetActivity.kt", Companion::class.java)
            factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(17, "start", Companion::class.java,
                arrayOf(Context::class.java, String::class.java, String::class.java, Int::class.java),
                arrayOf("context", "phone", "token", "type"), arrayOf(), Void.TYPE), 0)
        }

        /**
         * @param token         短信验证码换来的令牌
         * @param type          0：注册，1：修改密码
         */
        @Log
        fun start(context: Context, phone: String?, token: String?, type: Int) {
            // Each call wraps the actual arguments in a join point, reads start's @Log annotation,
            // and passes a closure holding the companion, the arguments and that join point to
            // LogAspect's around advice.
            val joinPoint = Factory.makeJP(startPart, this, this, arrayOf(context, phone, token, type))
            val log = (startPart.signature as MethodSignature).method.getAnnotation(Log::class.java)
            LogAspect.aspectOf().aroundJoinPoint(PasswordResetStarter(arrayOf(this, context, phone, token, type, joinPoint))
                .linkClosureAndJoinPoint(69648), log)
        }

        /**
         * [start] 经过 LogAspect 之后的实际跳转
         */
        fun startInternal(companion: Companion, context: Context, phone: String?, token: String?, type: Int, joinPoint: JoinPoint) {
            val intent = Intent(context, PasswordResetActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_PHONE, phone)
            intent.putExtra(INTENT_KEY_IN_TOKEN, token)
            intent.putExtra(INTENT_KEY_IN_TYPE, type)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val firstPassword: EditText? by lazy { findViewById(R.id.et_password_reset_password1) }
    private val secondPassword: EditText? by lazy { findViewById(R.id.et_password_reset_password2) }
    private val commitView: SubmitButton? by lazy { findViewById(R.id.btn_password_reset_commit) }

    override fun getLayoutId(): Int = R.layout.password_reset_activity

    override fun initView() {
        // Only type 0 counts as registration; any other value, not just 1, gets the reset title,
        // and onClick uses the same test.
        setTitle(if (getInt(INTENT_KEY_IN_TYPE) == 0) R.string.register_title else R.string.password_reset_title)
        setOnClickListener(commitView)
    }

    override fun initData() {}

    @SingleClick
    override fun onClick(view: View) {
        // The template turns a missing field into the text "null", which is four characters and so
        // fails the length rule below.
        val password = "${firstPassword?.text}"
        // 8-20 位，不能是纯数字，两次一致
        val message = when {
            // Checks run in order and the first failure wins: "1234567" (7 chars) gets the length
            // hint, "12345678" passes length but gets the all-digits hint, and "abc12345" with a
            // different confirmation gets the mismatch hint.
            password.length < 8 || password.length > 20 -> getString(R.string.password_length_hint)
            password.all { it.isDigit() } -> getString(R.string.password_digits_hint)
            password != "${secondPassword?.text}" -> getString(R.string.common_password_input_unlike)
            else -> null
        }
        // On any failure the confirmation field shakes, the button gets showError(3000) and a
        // toast explains; no request is sent.
        if (message != null) {
            secondPassword?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim))
            commitView?.showError(3000)
            toast(message)
            return
        }
        // The keyboard is hidden and progress is shown before the request, so the button stays
        // busy until a callback changes it.
        hideKeyboard(currentFocus)
        commitView?.showProgress()
        if (getInt(INTENT_KEY_IN_TYPE) == 0) {
            register(password)
        } else {
            reset(password)
        }
    }

    private fun register(password: String) {
        EasyHttp.post(this)
            .api(MemberRegisterApi().setPhone(getString(INTENT_KEY_IN_PHONE)).setPassword(password)
                .setCode(getString(INTENT_KEY_IN_TOKEN)))
            .request(object : HttpCallback<HttpData<LoginBean>>(this) {

                // The empty bodies with no super call skip the base callback's start and end
                // handling; the button's own states take its place.
                override fun onStart(call: okhttp3.Call?) {}

                override fun onEnd(call: okhttp3.Call?) {}

                override fun onSucceed(result: HttpData<LoginBean>) {
                    commitView?.showSucceed()
                    toast(R.string.register_succeed)
                    // 注册即登录：新会员没有昵称和头像，先去完善信息
                    val member = result.getData()?.member
                    // Login info and member are stored before refreshLoginState is called, and
                    // before the next screen opens.
                    SpHelper.saveLoginInfo(result.getData()?.token, member?.id)
                    MemberManager.getInstance().saveMember(member)
                    AppApplication.refreshLoginState()
                    // Home opens only when both nickname and avatar are non-empty; if either is
                    // empty, or member is null, PerfectInfoActivity gets whatever values exist.
                    if (!TextUtils.isEmpty(member?.nickname) && !TextUtils.isEmpty(member?.avatar)) {
                        HomeActivity.startWithFragment(getContext(), HomeFragment::class.java)
                    } else {
                        PerfectInfoActivity.start(getActivity(), member?.avatar, member?.nickname)
                    }
                    // Runs on both branches, so this screen never stays under the next one.
                    finish()
                }

                override fun onFail(e: Exception?) {
                    // super.onFail keeps the base callback's failure handling; the button then
                    // shows its error state.
                    super.onFail(e)
                    commitView?.showError(3000)
                }
            })
    }

    private fun reset(password: String) {
        // Same phone and token extras as registration, with the token sent through setCode, but as
        // a PUT to a different API.
        EasyHttp.put(this)
            .api(MemberPasswordApi().setPhone(getString(INTENT_KEY_IN_PHONE)).setPassword(password)
                .setCode(getString(INTENT_KEY_IN_TOKEN)))
            .request(object : HttpCallback<HttpData<Any>>(this) {

                override fun onStart(call: okhttp3.Call?) {}

                override fun onEnd(call: okhttp3.Call?) {}

                override fun onSucceed(result: HttpData<Any>) {
                    commitView?.showSucceed()
                    toast(R.string.password_reset_success)
                    // 未登录（忘记密码）时回到登录页，带上新密码
                    if (MemberManager.getInstance().getToken().isNullOrEmpty()) {
                        LoginActivity.start(getContext(), getString(INTENT_KEY_IN_PHONE), password)
                    }
                    finish()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    commitView?.showError(3000)
                }
            })
    }
}
