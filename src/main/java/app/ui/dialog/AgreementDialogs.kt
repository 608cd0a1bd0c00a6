/*
 * Builds a consent dialog for the service agreement and privacy policy that cannot be closed by
 * back press or an outside touch. Its message carries two clickable spans that open browser pages.
 * Confirm dismisses it and reports onAgree to the callback stored by setCallback. Reject stacks a
 * follow-up message dialog, and that dialog's exit button, through ExitConfirmListener, dismisses
 * the agreement dialog and reports onExit.
 */
package app.ui.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telvoro.winery.aop.SingleClick
import app.apisign.AppUtils
import com.telvoro.base.BaseDialog
import com.telvoro.winery.ui.activity.BrowserActivity
import com.telvoro.winery.R
import app.ui.dialog.UiDialog.UiDialogBuilder

/**
 *  Agreement dialog components for service agreement and privacy policy
 */
class AgreementDialogs {

    /**
     *  Callback interface for agreement actions
     */
    interface AgreementCallback {
        /**
         * Called only after the user taps confirm, with the agreement dialog already dismissed.
         */
        fun onAgree(dialog: BaseDialog?)
        /**
         * Called only from ExitConfirmListener.onCancel, after the user rejects and then taps the
         * exit button in the follow-up dialog.
         */
        fun onExit(dialog: BaseDialog?)
    }

    /**
     *  Service agreement and privacy policy dialog with clickable links
     */
    class ServiceAgreementDialog(context: Context) : UiDialogBuilder<ServiceAgreementDialog>(context) {

        /**
         * Resolved lazily from the layout set in init; every use goes through a safe call, so a
         * missing view only skips the text setup.
         */
        private val messageView: TextView? by lazy { findViewById(R.id.tv_message_message) }

        /**
         * Null until setCallback is called; with no callback, confirm only dismisses the dialog.
         */
        private var callback: AgreementCallback? = null

        init {
            setContentLayoutRes(R.layout.message_dialog)

            messageView?.gravity = Gravity.START

            setTitle("服务协议和隐私政策")

            setCancelText("拒绝")
            setConfirmText("同意")

            // With back press and outside touches both blocked, the only ways out are confirm or
            // the reject-then-exit path.
            setCancelable(false)
            setCanceledOnTouchOutside(false)

            val contentBuilder = SpannableStringBuilder()
            contentBuilder.append("请您务必审慎阅读、充分理解《服务协议》和《隐私政策》各条款，包括但不限于：" +
                    "为了向您提供商品购买、售后、内容分享等服务，我们需要收集你的设备、操作日志等个人信息。" +
                    "你可以在“设置”中查看、变更、删除个人信息并管理你的授权。\n" +
                    "你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。")

            // 114..120 and 121..127 are the second-paragraph 《服务协议》 and 《隐私政策》
            contentBuilder.setSpan(UserAgreementSpan(context), 114, 120, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // These spans react to taps only because LinkMovementMethod is installed on the same
            // view further down.
            contentBuilder.setSpan(PrivacyPolicySpan(context), 121, 127, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            messageView?.text = contentBuilder

            // Accent colour is applied to the exact ranges of the two clickable spans, so the
            // visible highlight matches what can be tapped.
            contentBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context,
                R.color.common_accent_color)), 114, 120, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            contentBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context,
                R.color.common_accent_color)), 121, 127, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            messageView?.movementMethod = LinkMovementMethod.getInstance()
            // Assigned again so that the displayed text includes the colour spans added after the
            // first assignment.
            messageView?.text = contentBuilder
        }

        /**
         *  Set agreement callback
         */
        fun setCallback(callback: AgreementCallback?): ServiceAgreementDialog {
            this.callback = callback
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    dismiss()
                    // Dismiss runs first, so the callback receives a dialog that is already
                    // closed.
                    callback?.onAgree(getDialog())
                }
                R.id.tv_ui_cancel -> {
                    // Rejecting leaves the agreement dialog open underneath; only the exit choice
                    // in this new dialog closes it.
                    MessageDialog.Builder(context)
                        .setTitle("请同意\"服务协议\"和\"隐私政策\"")
                        .setMessageText("若您不同意《服务协议》和《隐私政策》，很遗憾我们将无法为您提供服务。")
                        .setCancelText("退出应用")
                        .setListener(ExitConfirmListener(this))
                        .show()
                }
            }
        }

        /**
         *  User agreement span for clickable link
         */
        class UserAgreementSpan(private val context: Context) : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(context, AppUtils.INSTANCE.getUserAgreementUrl())
            }
        }

        /**
         *  Privacy policy span for clickable link
         */
        class PrivacyPolicySpan(private val context: Context) : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(context, AppUtils.INSTANCE.getPrivacyPolicyUrl())
            }
        }

        /**
         *  Exit confirmation listener
         */
        class ExitConfirmListener(private val agreementDialog: ServiceAgreementDialog) : MessageDialog.Listener {
            /**
             * Does nothing, so the agreement dialog stays open and the user can still agree.
             */
            override fun onConfirm(dialog: BaseDialog?) {
            }

            override fun onCancel(dialog: BaseDialog?) {
                // Closes the agreement dialog before reporting onExit, mirroring the order used
                // for onAgree.
                agreementDialog.dismiss()
                agreementDialog.callback?.onExit(agreementDialog.getDialog())
            }
        }
    }
}
