/*
 * Shows account security settings and routes each row to its flow. initData fills the phone row
 * from the current member and the verification row from the member's verified state. Tapping
 * verification opens the auth screen unless the row already says verified. Password and
 * payment-password changes first pass a SafeDialog code check, keyed per flow, whose listener then
 * starts the matching screen.
 */
package com.telvoro.winery.ui.activity

import android.view.View
import com.telvoro.winery.aop.SingleClick
import ad.interstitial.MemberManager
import app.ui.dialog.SafeDialog
import com.telvoro.base.BaseDialog
import com.telvoro.widget.layout.SettingBar
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity

class SettingAccountSecurityActivity : AppActivity() {

    private val phoneView: SettingBar? by lazy { findViewById(R.id.sb_setting_phone) }
    private val authView: SettingBar? by lazy { findViewById(R.id.sb_auth) }

    override fun getLayoutId(): Int = R.layout.setting_account_security_activity

    override fun initView() {
        setOnClickListener(
            R.id.sb_close_account,
            R.id.sb_auth,
            R.id.sb_setting_password,
            R.id.sb_setting_pay_password
        )
    }

    override fun initData() {
        phoneView?.run {
            // The member may be null, in which case a null phone is passed to the row.
            setRightText(MemberManager.getInstance().getMember()?.phone)
        }
        authView?.run {
            setRightText(if (MemberManager.getInstance().isVerified()) "已认证" else "未认证")
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.sb_auth -> {
                // Verified state is read back from the row's own text, which initData or a
                // successful auth result sets.
                if (authView?.rightText!!.contains("已认证")) {
                    toast("已认证")
                    return
                }
                // Only RESULT_OK updates the row, so later taps stop at the verified toast; any
                // other result leaves the row as it was.
                startActivityForResult(MineAuthActivity::class.java) { resultCode, data ->
                    when (resultCode) {
                        RESULT_OK -> {
                            authView?.setRightText("已认证")
                        }
                        else -> {

                        }
                    }
                }
            }
            R.id.sb_close_account -> {
                startActivity(SetCloseAccountActivity::class.java)
            }
            R.id.sb_setting_password -> {
                // The code key tells SafeDialog which flow the verification code is for.
                SafeDialog.SafeDialogBuilder(this)
                    .setCodeKey("member_upd_password")
                    .setListener(PasswordResetListener(this))
                    .show()
            }
            R.id.sb_setting_pay_password -> {
                SafeDialog.SafeDialogBuilder(this)
                    .setCodeKey("member_upd_pay_password")
                    .setListener(PayPasswordListener(this))
                    .show()
            }
        }
    }

    /**
     * Forwards the verified phone and code, plus the fixed value 1, to PasswordResetActivity.
     */
    class PasswordResetListener(private val activity: SettingAccountSecurityActivity) :
        SafeDialog.SafeCodeListener {

        override fun onConfirm(dialog: BaseDialog?, phone: String, code: String) {
            PasswordResetActivity.start(activity, phone, code, 1)
        }

    }

    /**
     * Only the code is forwarded; the phone from the dialog is not used.
     */
    class PayPasswordListener(private val activity: SettingAccountSecurityActivity) :
        SafeDialog.SafeCodeListener {

        override fun onConfirm(dialog: BaseDialog?, phone: String, code: String) {
            PayPasswordActivity.start(activity, code)
        }

    }
}
