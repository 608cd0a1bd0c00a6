/*
 * Submits a real-name check with a name and an 18-character ID card number, after checking both
 * locally. On success the cached member is marked as verified and saved, the result is set to OK
 * and the page closes half a second later.
 */
package com.telvoro.winery.ui.activity

import android.view.View
import android.widget.EditText
import ad.interstitial.MemberManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.widget.view.SubmitButton
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.MemberAuthApi
import com.telvoro.winery.http.model.HttpData

/**
 *  实名认证（设置页进入）：姓名和身份证号，认证成功返回 RESULT_OK
 */
class MineAuthActivity : AppActivity() {

    private val nameView: EditText? by lazy { findViewById(R.id.et_auth_name) }
    private val cardView: EditText? by lazy { findViewById(R.id.et_auth_card) }
    private val commitView: SubmitButton? by lazy { findViewById(R.id.btn_auth_commit) }

    override fun getLayoutId(): Int = R.layout.mine_auth_activity

    override fun initView() {
        setOnClickListener(commitView)
    }

    override fun initData() {}

    @SingleClick
    override fun onClick(view: View) {
        val name = "${nameView?.text}".trim()
        // Uppercased before the check, so a lowercase x at the end is accepted and sent as X.
        val card = "${cardView?.text}".trim().uppercase()
        // A name of 0 or 1 characters after trimming is rejected.
        if (name.length < 2) {
            toast(R.string.auth_name_hint)
            return
        }
        // 18 位：17 位数字加一位数字或 X
        if (!card.matches(Regex("\\d{17}[\\dX]"))) {
            toast(R.string.auth_card_error)
            return
        }
        commitView?.showProgress()
        EasyHttp.post(this)
            .api(MemberAuthApi().setRealname(name).setCard(card))
            .request(object : HttpCallback<HttpData<Any?>>(this) {

                // The empty start and end handlers leave the progress display to the submit
                // button.
                override fun onStart(call: okhttp3.Call?) {}

                override fun onEnd(call: okhttp3.Call?) {}

                override fun onSucceed(result: HttpData<Any?>) {
                    commitView?.showSucceed()
                    // Updates the locally cached member instead of reloading it. With no cached
                    // member, the status update is skipped.
                    MemberManager.getInstance().getMember()?.setRealNameStatus(1)
                    MemberManager.getInstance().saveCurrentUser()
                    setResult(RESULT_OK)
                    // Finishing 500 ms later leaves the button's success state on screen for a
                    // moment.
                    postDelayed({ finish() }, 500)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    commitView?.showError(3000)
                }
            })
    }
}
