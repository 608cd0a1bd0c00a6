/*
 * Runs WeChat authorization either to bind WeChat to the signed-in member or to log in with
 * WeChat. Callers launch it through one of two companion starters, which put an int mode and, for
 * login, the phone-registration values into extras. A click on the commit button asks
 * WeChatManager for an authorization code, and the matching callback posts that code with EasyHttp
 * to either the bind API or the login API. On login success the token and member are stored, the
 * app's login state is refreshed and the home screen opens after 500 ms. On bind success the
 * cached member is marked as bound and RESULT_OK goes back to the caller.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppApplication
import com.telvoro.winery.http.api.MemberWxLoginApi
import com.telvoro.winery.http.api.WechatBindApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.member.LoginBean
import com.telvoro.winery.ui.fragment.HomeFragment
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.util.SpHelper
import ad.interstitial.MemberManager
import app.wechat.WeChatCallback
import app.wechat.WeChatManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.toast.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseResp

class LoginBindWechatActivity: AppActivity() {

    companion object {
        const val DESC_KEY = "desc"
        const val PASSWORD_KEY = "password"
        const val PHONE_KEY = "phone"
        const val INVITATION_CODE_KEY = "invitation_code"
        const val SMS_TOKEN_KEY = "smsToken"
        const val BIND_TOKEN_KEY = "bind_token"

        /**
         * Sets only the mode extra, so the phone, token, password and invitation extras are not
         * put.
         */
        fun start(context: Context, desc: Int) {
            val intent = Intent(context, LoginBindWechatActivity::class.java)
            intent.putExtra(DESC_KEY, desc)
            // Without an Activity there is no task to start into, so FLAG_ACTIVITY_NEW_TASK is
            // added or startActivity would throw.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Puts each nullable value as an extra under its key. WechatLoginListener.onCode reads
         * them back when it builds the login request.
         */
        fun startForBind(
            context: Context,
            desc: Int,
            phone: String?,
            smsToken: String?,
            password: String?,
            invitationCode: String?,
            bindToken: String?
        ) {
            val intent = Intent(context, LoginBindWechatActivity::class.java)
            intent.putExtra(DESC_KEY, desc)
            intent.putExtra(PHONE_KEY, phone)
            intent.putExtra(BIND_TOKEN_KEY, bindToken)
            intent.putExtra(PASSWORD_KEY, password)
            intent.putExtra(INVITATION_CODE_KEY, invitationCode)
            intent.putExtra(SMS_TOKEN_KEY, smsToken)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.login_bind_wechat_activity
    }

    override fun initView() {
        // Makes this activity the click handler for the commit button, so the onClick below
        // receives its taps.
        setOnClickListener(R.id.btn_commit)
        setTitle("")
    }

    override fun initData() {

    }

    @SingleClick
    override fun onClick(view: View) {
        // desc 99: bind WeChat to the current account, otherwise log in with WeChat
        if (getInt(DESC_KEY) == 99) {
            this.bindWechat()
        } else {
            val wechatManager = WeChatManager(this)
            wechatManager.login(WechatLoginListener(this))
        }
    }

    /**
     * Any error from WeChatManager is shown as a toast here, including a user cancel. The login
     * listener skips the cancel case.
     */
    private fun bindWechat() {
        val wechatManager = WeChatManager(this)
        wechatManager.login(object : WeChatCallback {
            override fun onCode(code: String?) {
                EasyHttp.post(this@LoginBindWechatActivity.getActivity())
                    .api(WechatBindApi().apply { this.code = code })
                    .request(BindWechatCallback(this@LoginBindWechatActivity, this@LoginBindWechatActivity.getActivity()))
            }

            override fun onError(code: Int, msg: String?) {
                ToastUtils.show(msg)
            }
        })
    }

    /**
     * Keeps the activity so that the extras are read only when the authorization code arrives. All
     * six request fields come from the launch intent or from WeChat.
     */
    class WechatLoginListener internal constructor(private val activity: LoginBindWechatActivity) : WeChatCallback {

        override fun onCode(code: String?) {
            EasyHttp.post(activity.getActivity())
                .api(
                    MemberWxLoginApi().apply {
                        setPhone(activity.getString(PHONE_KEY))
                        sms = activity.getString(SMS_TOKEN_KEY)
                        setInvitationCode(activity.getString(INVITATION_CODE_KEY))
                        setWechatCode(code)
                        setBindToken(activity.getString(BIND_TOKEN_KEY))
                        password = activity.getString(PASSWORD_KEY)
                    }
                )
                .request(WechatLoginCallback(activity, activity.getActivity()))
        }

        override fun onError(code: Int, msg: String?) {
            if (code == BaseResp.ErrCode.ERR_USER_CANCEL) return//取消不管
            // Other failures show both the numeric error code and the message.
            activity.toast("code:$code msg:$msg")
        }

        class WechatLoginCallback internal constructor(
            private val activity: LoginBindWechatActivity, owner: AppActivity
        ) : HttpCallback<HttpData<LoginBean>>(owner) {

            override fun onSucceed(result: HttpData<LoginBean>) {
                // getData() may return null; the safe calls then pass null token, id and member on
                // rather than throwing.
                val bean = result.getData()
                SpHelper.saveLoginInfo(
                    bean?.getToken(),
                    bean?.getMember()?.getId()
                )
                MemberManager.getInstance().saveMember(
                    bean?.getMember()
                )
                // Runs only after the token and member have been saved.
                AppApplication.refreshLoginState()
                // Waits 500 ms before opening the home screen. This screen is then finished so it
                // does not stay behind home.
                activity.postDelayed({
                    HomeActivity.startWithFragment(activity.getContext(), HomeFragment::class.java)
                    activity.finish()
                }, 500)
            }
        }
    }

    /**
     * The response body is ignored; only reaching onSucceed matters.
     */
    class BindWechatCallback internal constructor(
        private val activity: LoginBindWechatActivity,
        owner: AppActivity
    ) :
        HttpCallback<HttpData<Any>>(owner) {
        override fun onSucceed(data: HttpData<Any>) {
            // Updates the cached member only when one exists, then persists it. The result is set
            // before finish so the caller receives RESULT_OK.
            MemberManager.getInstance().getMember()?.setWechatBind("11")
            MemberManager.getInstance().saveCurrentUser()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }

    }
}
