/*
 * Shows why identity verification failed. Both buttons close this page; back also finishes
 * VerifyInputActivity and VerifyAuthActivity through ActivityManager.
 */
package com.telvoro.winery.ui.activity

import android.view.View
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity

/**
 *  人脸核验失败：显示原因，可以重试或返回
 */
class VerifyFailureActivity : AppActivity() {

    private val reasonView: TextView? by lazy { findViewById(R.id.tv_verify_reason) }

    override fun getLayoutId(): Int = R.layout.verify_failure_activity

    override fun initView() {
        setOnClickListener(R.id.btn_verify_retry, R.id.btn_verify_back)
    }

    override fun initData() {
        val riskLevel = getInt("risk_level")
        val message = getString("err_msg")
        // Picks the text by priority: risk level 1 or 2 first, then a non-empty err_msg, then
        // err_code formatted into the score string, else the unknown error. For example,
        // risk_level 2 with an err_msg present still shows the risk text.
        reasonView?.text = when {
            riskLevel == 1 || riskLevel == 2 -> getString(R.string.verify_failure_risk)
            !message.isNullOrEmpty() -> message
            intent.hasExtra("err_code") -> getString(R.string.verify_failure_score, getInt("err_code"))
            else -> getString(R.string.common_unknown_error)
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        // 重试回到填写页，返回则关掉整个认证流程
        if (view.id == R.id.btn_verify_back) {
            com.telvoro.winery.manager.ActivityManager.getInstance().finishActivity(VerifyInputActivity::class.java)
            com.telvoro.winery.manager.ActivityManager.getInstance().finishActivity(VerifyAuthActivity::class.java)
        }
        finish()
    }
}
