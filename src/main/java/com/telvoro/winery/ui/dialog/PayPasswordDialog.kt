/*
 * Collects a six-digit payment password from an on-screen keypad shown at the bottom of the
 * screen. Each key tap edits the password buffer and redraws the dots. On the sixth digit the
 * dialog closes and hands the digits to Listener.onInput. The close icon is the other way out and
 * reports onCancel. What each key does comes from its view tag, so the layout's tags decide what
 * onClick appends.
 */
package com.telvoro.winery.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telvoro.base.BaseDialog
import com.telvoro.base.action.AnimAction
import com.telvoro.winery.R

/**
 *  支付密码对话框：6 位数字键盘，输满 6 位即提交
 */
class PayPasswordDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val titleView: TextView? by lazy { findViewById(R.id.tv_pay_title) }
        private val subTitleView: TextView? by lazy { findViewById(R.id.tv_pay_sub_title) }
        private val moneyView: TextView? by lazy { findViewById(R.id.tv_pay_money) }
        private val passwordLayout: ViewGroup? by lazy { findViewById(R.id.ll_pay_password) }
        private val keyboardLayout: ViewGroup? by lazy { findViewById(R.id.ll_pay_keyboard) }

        /** 已输入的密码 */
        private val password = StringBuilder()

        private var listener: Listener? = null

        init {
            setContentView(R.layout.pay_password_dialog)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setGravity(Gravity.BOTTOM)
            // Makes the dialog not cancelable, which leaves the close icon, with its explicit
            // onCancel call, as the close control.
            setCancelable(false)
            setOnClickListener(R.id.iv_pay_close)
            // 键盘每个按键的 tag 是数字，删除键的 tag 是 "delete"
            val rows = keyboardLayout
            if (rows != null) {
                // Every direct child of the keyboard layout is cast to ViewGroup and treated as a
                // row. Only keys that carry a tag get this Builder as their click listener, so
                // untagged views in a row do nothing.
                for (i in 0 until rows.childCount) {
                    val row = rows.getChildAt(i) as ViewGroup
                    for (j in 0 until row.childCount) {
                        val key = row.getChildAt(j)
                        if (key.tag != null) {
                            key.setOnClickListener(this)
                        }
                    }
                }
            }
        }

        fun setTitle(title: String?): Builder {
            titleView?.text = title
            return this
        }

        fun setSubTitle(subTitle: String?): Builder {
            subTitleView?.text = subTitle
            // A null or empty subtitle hides the view instead of leaving a blank line. setMoney
            // below does the same.
            subTitleView?.visibility = if (subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            return this
        }

        fun setMoney(money: String?): Builder {
            moneyView?.text = money
            moneyView?.visibility = if (money.isNullOrEmpty()) View.GONE else View.VISIBLE
            return this
        }

        fun setListener(listener: Listener?): Builder {
            this.listener = listener
            return this
        }

        override fun onClick(view: View) {
            if (view.id == R.id.iv_pay_close) {
                dismiss()
                listener?.onCancel(getDialog())
                return
            }
            // Apart from the close icon, clicks come only from the tagged keys registered in init.
            // The tag is read as either the digit text to append or the delete command.
            val key = view.tag as String
            if (key == "delete") {
                if (password.isNotEmpty()) {
                    password.deleteCharAt(password.length - 1)
                }
            } else if (password.length < PASSWORD_LENGTH) {
                password.append(key)
            }
            showPassword()
            // Checked after every key, including delete. With "12345" entered, tapping the 6 key
            // makes the length 6 and sends "123456".
            if (password.length == PASSWORD_LENGTH) {
                // 输满 6 位：关闭对话框并交出密码
                val dialog = getDialog()
                dismiss()
                listener?.onInput(dialog, password.toString())
            }
        }

        /** 每输入一位点亮一个圆点 */
        private fun showPassword() {
            val layout = passwordLayout ?: return
            // Each child of the password row is treated as one TextView slot. With 3 digits
            // entered, slots 0–2 show a dot and the rest are cleared, so a delete empties the last
            // filled slot.
            for (i in 0 until layout.childCount) {
                (layout.getChildAt(i) as TextView).text = if (i < password.length) "●" else ""
            }
        }
    }

    interface Listener {

        /** 输入完成 */
        fun onInput(dialog: BaseDialog?, password: String)

        /** 点击了关闭 */
        fun onCancel(dialog: BaseDialog?)
    }

    companion object {
        private const val PASSWORD_LENGTH = 6
    }
}
