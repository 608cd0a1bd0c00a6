/*
 * Collects the phone number for a WeChat account that has no phone bound yet and passes it on to
 * LoginInputInvitationCodeActivity. start builds a join point from a lazily made static part,
 * reads @Log from the described method and hands a PhoneInputStarter closure to LogAspect.
 * startInternal then puts the type and the bind token into the intent. The click handler checks
 * the number before moving on.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import app.ui.launch.PhoneInputStarter
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.LogAspect
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 *  填写手机号：微信登录后该微信还没有绑定手机号时，先填手机号，再设置密码、邀请码和短信验证码
 */
class InputPhoneActivity : AppActivity() {

    companion object {

        /**
         * The type is stored under the key "desc".
         */
        private const val INTENT_KEY_IN_TYPE: String = "desc"
        private const val INTENT_KEY_IN_BIND_TOKEN: String = "bind_token"

        /**
         * Built on first use and describes start(Context, Int, String) with parameter names
         * context, type and bindToken, returning void.
         */
        private val startPart: JoinPoint.StaticPart by lazy {
            val factory = Factory("InputPhoneActivity.kt", Companion::class.java)
            factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(17, "start", Companion::class.java,
                arrayOf(Context::class.java, Int::class.java, String::class.java),
                arrayOf("context", "type", "bindToken"), arrayOf(), Void.TYPE), 0)
        }

        /**
         * @param type          1：微信登录后绑定手机号
         * @param bindToken     微信登录返回的绑定令牌
         */
        @Log
        fun start(context: Context, type: Int, bindToken: String?) {
            val joinPoint = Factory.makeJP(startPart, this, this, arrayOf(context, type, bindToken))
            // getAnnotation returns null when the described method has no @Log.
            val log = (startPart.signature as MethodSignature).method.getAnnotation(Log::class.java)
            LogAspect.aspectOf().aroundJoinPoint(PhoneInputStarter(arrayOf(this, context, type, joinPoint))
                .linkClosureAndJoinPoint(69648), log)
        }

        /**
         * [start] 经过 LogAspect 之后的实际跳转；绑定令牌取自连接点的参数
         */
        fun startInternal(companion: Companion, context: Context, type: Int, joinPoint: JoinPoint) {
            val intent = Intent(context, InputPhoneActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_TYPE, type)
            // The join point args are [context, type, bindToken], so index 2 is the token.
            // getOrNull gives null if the array is shorter.
            intent.putExtra(INTENT_KEY_IN_BIND_TOKEN, joinPoint.args.getOrNull(2) as String?)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val phoneView: EditText? by lazy { findViewById(R.id.et_input_phone) }

    override fun getLayoutId(): Int = R.layout.input_phone_activity

    override fun initView() {
        setOnClickListener(R.id.btn_input_phone_next)
    }

    override fun initData() {}

    @SingleClick
    override fun onClick(view: View) {
        // Trimmed text, so " 13800138000 " passes. A null view gives the text "null", which fails
        // the check.
        val phone = "${phoneView?.text}".trim()
        // 11 位、以 1 开头的手机号
        if (!phone.matches(Regex("1\\d{10}"))) {
            phoneView?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim))
            toast(R.string.common_phone_input_error)
            return
        }
        // Hides the keyboard before leaving the page.
        hideKeyboard(currentFocus)
        // Passes on the type and token that arrived in this page's intent.
        LoginInputInvitationCodeActivity.start(this, getInt(INTENT_KEY_IN_TYPE), phone, getString(INTENT_KEY_IN_BIND_TOKEN))
    }
}
