/*
 * Lets the user ask to close their account through customer chat rather than closing it directly.
 * initData turns part of a fixed hint sentence into a tinted link that opens a chat. The commit
 * button first needs the consent checkbox to be ticked. It then shows a confirmation dialog whose
 * confirm action opens the chat with a message stating consent.
 */
package com.telvoro.winery.ui.activity

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telvoro.winery.aop.SingleClick
import app.apisign.ChatHelper
import app.ui.dialog.MessageDialog
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity

class SetCloseAccount2Activity : AppActivity() {
    private val checkbox: CheckBox? by lazy { findViewById(R.id.checkbox) }
    private val contact: TextView? by lazy { findViewById(R.id.contact) }

    override fun getLayoutId(): Int = R.layout.set_close_account2_activity

    override fun initView() {
        setOnClickListener(R.id.btn_commit)
    }

    override fun initData() {
        var s = SpannableStringBuilder()
        s.append("您可在客服工作时间内联系客服进行咨询、注销")
        // only "联系客服" is highlighted and clickable
        var start = 10
        var end = 14
        // Tapping the link opens a chat with a preset enquiry message.
        s.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ChatHelper.COMPANION.getInstance().openChat(
                    this@SetCloseAccount2Activity,
                    "你好，我想咨询怎么注销账号"
                )
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The colour span uses the same range as the click span, so the tinted text is exactly the
        // clickable text.
        s.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_accent_color)),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan, so the
        // link would not respond.
        contact!!.movementMethod = LinkMovementMethod.getInstance()
        contact!!.text = s
    }

    @SingleClick
    override fun onClick(view: View) {
        // Nothing else happens until the consent checkbox is ticked; otherwise only a toast is
        // shown.
        if (!checkbox!!.isChecked) {
            toast("请先同意放弃相关权益并满足条件")
        } else {
            MessageDialog.Builder(this)
                .setTitle("注销账户")
                .setMessageText("注销账户将会清除账户尚有余额、积分、权证、红包、优惠券等资产，确定现在清除资产并申请注销账户吗？")
                .setListener(AccountCancelListener(this))
                .show()
        }
    }

    /**
     * Confirming the dialog opens the chat with a message that also states the user's consent.
     */
    private class AccountCancelListener(private val activity: SetCloseAccount2Activity) :
        MessageDialog.Listener {

        override fun onConfirm(dialog: BaseDialog?) {
            ChatHelper.COMPANION.getInstance()
                .openChat(activity, "你好，我想咨询怎么注销账号，我同意放弃相关权益并满足条件。")
        }

    }
}
