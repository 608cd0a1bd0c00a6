/*
 * Collects a password and an invitation code before the SMS-code step. start() puts the
 * description id, phone and optional bind token into the Intent. initView() restricts what the
 * password field accepts. onClick() checks the password and then passes everything to
 * InputSmsCodeActivity.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.util.parseLong
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import java.util.regex.Pattern

class LoginInputInvitationCodeActivity : AppActivity() {

    companion object {

        const val EXTRA_DESC = "desc"
        const val EXTRA_PHONE = "phone"
        const val EXTRA_BIND_TOKEN = "bind_token"

        fun start(context: Context, desc: Int, phone: String, bindToken: String? = null) {
            val intent = Intent(context, LoginInputInvitationCodeActivity::class.java)
            intent.putExtra(EXTRA_DESC, desc)
            intent.putExtra(EXTRA_PHONE, phone)
            // bindToken defaults to null and is read back with getString(EXTRA_BIND_TOKEN) in
            // onClick.
            intent.putExtra(EXTRA_BIND_TOKEN, bindToken)
            // A non-Activity context has no task to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK here.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }

    private val codeView: EditText? by lazy {
        findViewById<EditText>(R.id.et_invitation_code)
    }

    private val pwdView: EditText? by lazy {
        findViewById<EditText>(R.id.et_login_pwd)
    }

    override fun getLayoutId(): Int = R.layout.login_input_invitation_code_activity

    override fun initView() {
        // Only the next-step button is registered, so every onClick call comes from it.
        setOnClickListener(R.id.btn_next_step)
        // The password gets two filters: the special-character check and a 20-character cap. With
        // the 8-character minimum in onClick, this allows 8 to 20 characters.
        pwdView?.filters = arrayOf(InputFilter { source, _, _, _, _, _ ->
            // Rejects any input that contains a special character
            val specialChars = Pattern.compile("""[`~!@#$%^&*()+=|{}':;',\[\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]""")
            val matcher = specialChars.matcher(source.toString())
            // Returning "" drops the whole inserted chunk, so pasting "abc!" adds nothing, while
            // null keeps the text.
            if (matcher.find()) "" else null
        }, InputFilter.LengthFilter(20))
    }

    override fun initData() {

    }

    @SingleClick
    override fun onClick(view: View) {
        when {
            // The checks run in order on the trimmed password, and the first match decides.
            TextUtils.isEmpty("${pwdView?.text}".trim()) -> {
                toast("密码不能为空")
            }
            "${pwdView?.text}".trim().length < 8 -> {
                toast("密码不能少于8位")
            }
            "${pwdView?.text}".trim().parseLong() == 0L -> {
                // The invitation code is passed trimmed and is not checked.
                InputSmsCodeActivity.start(
                    this,
                    getInt(EXTRA_DESC),
                    getString(EXTRA_PHONE),
                    "${pwdView?.text}".trim(),
                    false,
                    "${codeView?.text}".trim(),
                    getString(EXTRA_BIND_TOKEN)
                )
            }
            else -> {
                toast("密码不能为纯数字")
            }
        }
    }
}
