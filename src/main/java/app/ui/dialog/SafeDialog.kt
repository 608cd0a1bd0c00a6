/*
 * Asks the signed-in member for an SMS code and exchanges it for a token. Tapping the countdown
 * runs a captcha check through CaptchaVerifier. When that passes, a send-code request goes out,
 * the countdown starts, the send time is saved per code key, and the dialog is made
 * non-cancelable. Confirm checks the code length, then posts phone, code and key, and hands the
 * returned token to SafeCodeListener.onConfirm. Any dismissal releases the verifier.
 */
package app.ui.dialog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telvoro.winery.action.ToastAction
import com.telvoro.winery.aop.SingleClick
import ad.interstitial.MemberManager
import ad.interstitial.CaptchaVerifier
import com.telvoro.winery.util.SpHelper
import com.telvoro.base.BaseDialog
import com.telvoro.widget.view.CountdownView
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.CaptchaSendCodeApi
import com.telvoro.winery.http.api.CaptchaSmsTokenApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.member.MemberBean
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.R

/**
 * 安全验证框
 */
class SafeDialog {

    class SafeDialogBuilder(val activity: AppActivity) : UiDialog.UiDialogBuilder<SafeDialogBuilder>(activity), ToastAction {

        private var listener: SafeCodeListener? = null

        /** 验证码 key  */
        private var codeKey: String? = null

        /** SP 防刷存储 key */
        private val timePrefix = "SafeTime"

        /** 手机号 */
        private var phoneNumber: String

        /** 手机号控件  */
        private val phoneView: TextView? by lazy { findViewById(R.id.tv_safe_phone) }

        /** 验证码输入框 */
        private val codeEditText: EditText? by lazy { findViewById(R.id.et_safe_code) }

        /** 倒计时控件 */
        private val countdownView: CountdownView? by lazy { findViewById(R.id.cv_safe_countdown) }

        init {
            setTitleRes(R.string.safe_title)
            setContentLayoutRes(R.layout.safe_dialog)

            // Routes countdown clicks into onClick, where they start the captcha step instead of
            // sending a code directly.
            setOnClickListener(countdownView)

            val userBean: MemberBean? = MemberManager.getInstance().getMember()
            phoneNumber = userBean?.phone ?: ""
            // Masking keeps the first three and last four characters, so 13812345678 shows as
            // 138****5678; numbers of eight characters or fewer leave the phone view unchanged.
            if (phoneNumber.length > 8) {
                phoneView?.text = String.format("%s****%s", phoneNumber.substring(0, 3), phoneNumber.substring(phoneNumber.length - 4))
            }

            addOnDismissListener(DismissCallback())
        }

        /**
         * 主动设置一个验证码
         */
        fun setCodeText(text: String?): SafeDialogBuilder  {
            codeEditText?.setText(text)
            return this
        }

        /**
         * 设置监听器
         */
        fun setListener(listener: SafeCodeListener?): SafeDialogBuilder {
            this.listener = listener
            return this
        }

        /**
         * 设置验证码 key
         */
        fun setCodeKey(key: String?): SafeDialogBuilder {
            codeKey = key

            // Saved send time for this key, or 0 if none was saved, which always falls outside the
            // 60 second window below.
            val lastCodeTime: Long = SpHelper.get(context, timePrefix + codeKey, 0L) as Long
            if (System.currentTimeMillis() - lastCodeTime < 1000 * 60) {
                // Resumes the countdown with the seconds left. For example, a send 25 400 ms ago
                // gives 25 after integer division, so the countdown starts from 35.
                countdownView?.startFrom(60 - ((System.currentTimeMillis() - lastCodeTime) / 1000).toInt())
            }
            return this
        }

        /**
         * 设置手机号
         */
        fun setPhoneNumber(phoneNumber: String): SafeDialogBuilder {
            this.phoneNumber = phoneNumber
            // Unlike init, there is no length check here: the number needs at least four
            // characters or substring throws.
            phoneView?.text = String.format("%s****%s", phoneNumber.substring(0, 3), phoneNumber.substring(phoneNumber.length - 4))
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.cv_safe_countdown -> {
                    // The captcha outcome arrives in SendCodeCallback, which also reads codeKey
                    // from this builder.
                    CaptchaVerifier.getInstance().startVerify(activity, codeKey, SendCodeCallback(this))
                }
                R.id.tv_ui_cancel -> {
                    // The listener is told of the cancel even when the dialog was not cancelable
                    // and stayed open.
                    dismissIfCancelable()
                    val listener = listener ?: return
                    listener.onCancel(getDialog())
                }
                R.id.tv_ui_confirm -> {
                    // The entered code must match the sms_code_length resource exactly; anything
                    // else only shows a hint and sends nothing.
                    if (codeEditText?.text.toString().length != getResources().getInteger(R.integer.sms_code_length)) {
                        toast(R.string.common_code_error_hint)
                        return
                    }

                    // Uses phoneNumber, which setPhoneNumber may have replaced. The token comes
                    // back through VerifyCodeHttpCallback.
                    EasyHttp.post(activity)
                            .api(CaptchaSmsTokenApi().apply {
                                setMobile(phoneNumber).setCode(codeEditText?.text.toString()).setParam(codeKey)
                            })
                            .request(VerifyCodeHttpCallback(this, activity))
                }
            }
        }

        internal class DismissCallback : BaseDialog.OnDismissListener {

            override fun onDismiss(dialog: BaseDialog?) {
                // Runs on every dismissal, whether by cancel, confirm or otherwise.
                CaptchaVerifier.getInstance().release()
            }
        }

        internal class SendCodeCallback(private val builder: SafeDialogBuilder) : CaptchaVerifier.VerifyCallback {

            override fun onVerified(challenge: String?, seccode: String?, validate: String?) {
                EasyHttp.post(builder.activity)
                        .api(CaptchaSendCodeApi().apply {
                            // The send request takes the phone from MemberManager, not from
                            // phoneNumber, so setPhoneNumber does not change where the code is
                            // sent.
                            setPhone(MemberManager.getInstance().getMember()?.phone)
                                    .setChallenge(challenge)
                                    .setSeccode(seccode)
                                    .setValidate(validate)
                                    .setParam(builder.codeKey)
                        }).request(SendCodeHttpCallback(builder, builder.activity))
            }

            /**
             * Captcha progress is ignored; only success and error matter here.
             */
            override fun onProgress(second: Int) {}

            override fun onError(err: String?) {
                builder.activity.toast(err)
            }

            class SendCodeHttpCallback(private val builder: SafeDialogBuilder, activity: AppActivity) : HttpCallback<HttpData<Any>>(activity) {

                override fun onSucceed(data: HttpData<Any>) {
                    builder.activity.toast(R.string.common_code_send_hint)

                    builder.countdownView?.start()

                    // Saved under the same prefix and key that setCodeKey reads, so a dialog
                    // reopened within a minute resumes the countdown.
                    SpHelper.put(builder.context, builder.timePrefix + builder.codeKey, System.currentTimeMillis())

                    builder.getDialog()?.setCancelable(false)
                }

                override fun onFail(e: Exception?) {
                    // Leaves failure handling to the HttpCallback base class.
                    super.onFail(e)
                }
            }
        }

        internal class VerifyCodeHttpCallback(private val builder: SafeDialogBuilder, activity: AppActivity) : HttpCallback<HttpData<CaptchaSmsTokenApi.Bean>>(activity) {

            override fun onSucceed(data: HttpData<CaptchaSmsTokenApi.Bean>) {
                builder.dismissIfCancelable()

                // The !! throws if the response has no data or no token. Otherwise the listener
                // gets the token with the phone number used for verification.
                builder.listener?.onConfirm(builder.getDialog(), builder.phoneNumber, data.data?.token!!)
            }

        }
    }

    /**
     * SafeDialog 的监听器
     */
    interface SafeCodeListener {
        fun onConfirm(dialog: BaseDialog?, phoneNumber: String, token: String)

        /**
         * Has an empty default body, so implementers only need to supply onConfirm.
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
