/*
 * Runs the launch screen, which offers WeChat login behind an agreement checkbox, phone login and
 * the user agreement page, and in debuggable builds hides a server-domain switcher behind a long
 * press. A WeChat authorization code goes from WeChatManager into WxLoginListener.onCode, which
 * posts it with EasyHttp. WxLoginCallback then parses the JSON reply and sends the user to phone
 * binding, profile completion or the home screen. Login data is saved through SpHelper and
 * MemberManager before AppApplication.refreshLoginState runs, so later screens read the new
 * member.
 */
package com.telvoro.winery.ui.activity

import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppApplication
import com.telvoro.winery.http.api.MemberWxLoginApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.RequestServer
import com.telvoro.winery.http.model.member.LoginBean
import com.telvoro.winery.ui.fragment.HomeFragment
import com.telvoro.base.action.HandlerAction
import com.telvoro.winery.aop.SingleClick
import core.app.main.helper.LongPressHelper
import ad.interstitial.MemberManager
import app.ui.dialog.InputDialogs
import app.apisign.AppUtils
import com.telvoro.winery.util.SpHelper
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.toast.ToastUtils
import java.lang.reflect.Type
import app.wechat.WeChatCallback
import app.wechat.WeChatManager
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 *  启动页
 */
class LauncherActivity : AppActivity() {

    /**
     * Looked up lazily on first access, which is after the layout is set, and nullable because
     * findViewById can find nothing; initData still force-unwraps testView.
     */
    private val testView: ImageView? by lazy { findViewById(R.id.test) }
    private val cbView: CheckBox? by lazy { findViewById(R.id.cb_login_agreement) }
    private val agreement: TextView? by lazy { findViewById(R.id.tv_login_agreement) }



    override fun getLayoutId(): Int {
        return R.layout.launcher_activity
    }

    override fun initView() {
        // Taps on these ids all reach onClick, which branches on the view id.
        setOnClickListener(R.id.tv_right_text, R.id.iv_wechat_login, R.id.iv_phone_login, R.id.tv_login_agreement)

    }

    override fun initData() {
        // A drawable passed to setCompoundDrawables is drawn at its own bounds, so it is first
        // given a 15dp square here; without bounds it would not show.
        val drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.checkbox_selector)
        drawable?.setBounds(0, 0, resources.getDimension(R.dimen.dp_15).toInt(),
            resources.getDimension(R.dimen.dp_15).toInt())
        cbView?.setCompoundDrawables(drawable, null, null, null)

        // The shared handler times the press, and onTestLongClick fires after 3000 ms of holding.
        LongPressHelper.bind(HandlerAction.HANDLER, testView!!, 3000, this::onTestLongClick)
    }

    @SingleClick
    override fun onClick(view: View) {
        when(view.id){
            R.id.iv_wechat_login -> {
                // Comparing with false lets a null checkbox through: null == false is false, so
                // login goes ahead, while an unchecked box shows the toast and stops.
                if (cbView?.isChecked == false){
                    toast(R.string.login_read_and_agree_no)
                    return
                }
                // 微信登录
                WeChatManager(this).login(
                    WxLoginListener(
                        this
                    )
                )
            }

            R.id.iv_phone_login -> {
                startActivity(LoginActivity::class.java)
            }

            R.id.tv_login_agreement -> {
                BrowserActivity.start(this, AppUtils.INSTANCE.getUserAgreementUrl())
            }
        }

    }




    /**
     * Holding the hidden test view for 3000 ms opens this unlock prompt, in a debuggable build only:
     * a released package can't be pointed at another server. Returning true consumes the long press.
     */
    private fun onTestLongClick(view: View?): Boolean {
        // Kotlin's infix and binds tighter than ==, so this tests (flags and FLAG_DEBUGGABLE) ==
        // 0; returning false leaves the long press unconsumed.
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0) return false
        InputDialogs.InputDialog(this).setTitle("非开发人员请取消").setHint("请输入解锁密码").setCancelable(false)
            .setListener(object: InputDialogs.Listener {

                // 取消监听
                override fun onCancel(dialog: BaseDialog?) {
                    dialog!!.dismiss()
                }

                // 确认监听
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    // Confirming with empty input closes the prompt just as cancelling would.
                    if (TextUtils.isEmpty(content)) {
                        dialog!!.dismiss()
                        return
                    }

                    if (content != "301302") {
                        toast("解锁密码错误！")
                        return
                    }

                    // Only input that passes the check above closes this prompt and opens the
                    // domain dialog.
                    dialog!!.dismiss()
                    showDomainDialog()
                }
            }).show()
        return true
    }

    fun showDomainDialog() {
        InputDialogs.InputDialog(this)
            .setTitle("当前域名为")
            .setHint("请输入域名")
            .setText(RequestServer.getDomain())
            .setCancelable(false)
            .setListener(object: InputDialogs.Listener {

                // 取消监听
                override fun onCancel(dialog: BaseDialog?) {
                    dialog!!.dismiss()
                }

                // 确认监听
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    // A return inside this let leaves onConfirm itself, so a rejected entry keeps
                    // the dialog open for editing.
                    content.let {

                        if (!it.startsWith("http")){
                            toast("域名需要https://，请确认 —.—！")
                            return
                        }

                        if (RequestServer.getDomain() == it){
                            toast("域名未变化，请确认 —.—！")
                            return
                        }

                        // The domain is written only after both checks pass, and only then is the
                        // dialog closed.
                        RequestServer.setDomain(it)
                        dialog?.dismiss()
                    }
                }
            }).show()

    }


    /**
     * 微信登录回调
     */
    class  WxLoginListener: WeChatCallback {

        private val activity: LauncherActivity

        /**
         * Keeps the launcher so replies can show toasts and start screens from it.
         */
        constructor(activity: LauncherActivity){
            this.activity = activity
        }

        override fun onCode(code: String?) {
            // The code may be null and is passed on as is; the request is bound to the launcher
            // through getActivity().
            EasyHttp.post(activity.getActivity()).api(MemberWxLoginApi().apply {
                setWechatCode(code)
            }).request(WxLoginCallback(activity, activity.getActivity()))
        }

        override fun onError(code: Int, msg: String?) {
            // A user cancel stays silent; any other error shows its code and message.
            if (code != BaseResp.ErrCode.ERR_USER_CANCEL) { activity.toast("code:$code msg:$msg") }
        }


        /**
         * 微信登录请求回调
         */
        class WxLoginCallback : HttpCallback<String> {

            private val launcher: LauncherActivity

            /**
             * The same launcher is passed twice: once to the HttpCallback base and once kept for
             * navigation.
             */
            constructor(launcher: LauncherActivity, activity: AppActivity) : super(activity){
                this.launcher = launcher
            }


            override fun onSucceed(json: String) {
                // The anonymous TypeToken subclass keeps the full generic type
                // HttpData<LoginBean>, which erasure would otherwise drop before Gson parses.
                val type: Type = object : TypeToken<HttpData<LoginBean>>() {}.type
                val data: HttpData<LoginBean> = GsonFactory.getSingletonGson().fromJson(json, type)

                // This code is checked before isSuccess, so it leads to phone binding whether or
                // not the reply counts as a success.
                if (data.getCode() == 10502){
                    // 跳转填手机号界面
                    InputPhoneActivity.start(launcher.getActivity(), 1,  data.getData()?.bindToken)
                    launcher.toast("检测该微信未绑定,前去绑定手机号")
                    return
                }

                if (!data.isSuccess) {
                    ToastUtils.show(data.getMessage())
                    return
                }

                // A successful reply that still carries a bindToken also goes to phone binding,
                // and nothing is saved.
                if (!TextUtils.isEmpty(data.getData()?.bindToken)){
                    // 跳转填手机号界面
                    InputPhoneActivity.start(launcher.getActivity(), 1,  data.getData()?.bindToken)
                    return
                }

                // Token and member id are saved before the login state is refreshed, so the
                // refresh sees them.
                SpHelper.saveLoginInfo(data.getData()?.token, data.getData()?.member?.id)
                MemberManager.getInstance().saveMember(data.getData()?.member)
                AppApplication.refreshLoginState()

                // The home screen needs both nickname and avatar. For example, nickname "A" with
                // an empty avatar falls through to profile completion, and the launcher stays
                // open.
                if (!TextUtils.isEmpty(data.getData()?.member?.nickname) && !TextUtils.isEmpty(data.getData()?.member?.avatar)){
                    // 跳转首页
                    HomeActivity.startWithFragment(launcher.getContext(), HomeFragment::class.java)
                    launcher.finish()
                    return
                }

                // 跳转完善信息界面
                PerfectInfoActivity.start(launcher.getActivity(), data.getData()?.member?.avatar,  data.getData()?.member?.nickname)
            }

        }


    }


}
