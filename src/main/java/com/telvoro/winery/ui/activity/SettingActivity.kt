package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.telvoro.base.BaseActivity
import com.telvoro.base.BaseDialog
import com.telvoro.widget.layout.SettingBar
import com.telvoro.widget.view.SwitchButton
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppApplication
import com.telvoro.winery.http.api.WechatBindApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.address.AreaBean
import com.telvoro.winery.ui.dialog.AddressDialog
import e.e.a.r.h_2
import e.e.a.r.r.d.l_2
import e.e.a.r.r.d.n
import e.k.c.q.a
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shared.app.core.aop.SingleClick
import shared.app.core.image.loader.ImageLoader
import shared.app.core.manager.ActivityStack
import shared.app.core.manager.CacheUtils
import ad.interstitial.MemberManager
import app.ui.dialog.SafeDialog
import shared.app.core.util.SpHelper
import app.wechat.WeChatCallback
import app.wechat.WeChatManager

/**
 * The settings screen. It shows the member's profile fields and routes each row's click to its own
 * screen or dialog.
 */
class SettingActivity : AppActivity() {

    private final val avatarView: ImageView? by lazy { findViewById(R.id.iv_avatar) }
    private final val nameView: SettingBar? by lazy { findViewById(R.id.sb_name) }
    private final val phoneView: SettingBar? by lazy { findViewById(R.id.sb_setting_phone) }
    private final val wechatView: SettingBar? by lazy { findViewById(R.id.sb_binding_wechat) }
    private final val locationView: SettingBar? by lazy { findViewById(R.id.sb_location) }
    private final val passwordView: SettingBar? by lazy { findViewById(R.id.sb_setting_password) }
    private final val cleanCacheView: SettingBar? by lazy { findViewById(R.id.sb_setting_cache) }
    private final val authView: SettingBar? by lazy { findViewById(R.id.sb_auth) }
    private final val switchView: SwitchButton? by lazy { findViewById(R.id.sb_goods_switch) }

    override fun getLayoutId(): Int = R.layout.setting_activity

    override fun initView() {
        setOnClickListeners(R.id.rl_userinfo,
            R.id.sb_name, R.id.sb_address_manage,
            R.id.sb_setting_password, R.id.sb_setting_pay_password,
            R.id.sb_auth, R.id.sb_location, R.id.sb_binding_wechat,
            R.id.sb_setting_about, R.id.sb_setting_cache, R.id.sb_setting_exit, R.id.sb_setting_account_security)
        // The goods switch state is kept in the preferences
        switchView?.setChecked(SpHelper.get(AppApplication.instance, "GOODS_SW", true) as Boolean)
        switchView?.setOnCheckedChangeListener(object : SwitchButton.CheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, z: Boolean) {
                // Every toggle is written straight to "GOODS_SW". The read in initView falls back
                // to true when nothing is stored yet.
                SpHelper.put(AppApplication.instance, "GOODS_SW", z)
            }
        })
        // The right-hand text of the location row is capped at dp_280. This keeps the joined
        // province, city and area within that width.
        locationView?.getRightView()?.setMaxWidth(resources.getDimension(R.dimen.dp_280).toInt())
    }

    /**
     * Every field is read again from the current member, which may be null. All the member lookups
     * are therefore null-safe.
     */
    override fun initData() {
        ImageLoader.with(this)
            .load(MemberManager.instance.getMember()?.avatar)
            .J0(h_2(l_2(), n()))
            .k1(avatarView!!)
        nameView?.setDescription(MemberManager.instance.getMember()?.nickname)
        cleanCacheView?.setRightText(CacheUtils.getCacheSize(this))
        phoneView?.setRightText(MemberManager.instance.getMember()?.phone)
        locationView?.setRightText(MemberManager.instance.getMember()?.province + "  " +
                MemberManager.instance.getMember()?.city + "   " +
                MemberManager.instance.getMember()?.area)
        if (MemberManager.instance.isWechatBound()) {
            wechatView?.setRightText("已绑定")
        } else {
            wechatView?.setRightText("点击绑定")
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.rl_userinfo, R.id.sb_name -> {
                startActivityForResult(SettingUserInfoActivity::class.java, object : BaseActivity.ResultListener {
                    override fun onResult(resultCode: Int, data: Intent?) {
                        // Avatar and name are reloaded only on RESULT_OK. The result is then
                        // passed on, so this screen's caller also sees RESULT_OK.
                        if (resultCode == Activity.RESULT_OK) {
                            ImageLoader.with(this@SettingActivity)
                                .load(MemberManager.instance.getMember()?.avatar)
                                .J0(h_2(l_2(), n()))
                                .k1(avatarView!!)
                            nameView?.setDescription(MemberManager.instance.getMember()?.nickname)
                            setResult(Activity.RESULT_OK)
                        }
                    }
                })
            }
            R.id.sb_address_manage -> {
                AddressManagerActivity.start(this)
            }
            R.id.sb_auth -> {
                // This reads the label text, not member data. This screen sets that text only
                // after MineAuthActivity returns RESULT_OK, so the check is only as current as the
                // label.
                if ("已认证" == authView?.getRightText()) {
                    toast("已认证")
                    return
                }
                startActivityForResult(MineAuthActivity::class.java, object : BaseActivity.ResultListener {
                    override fun onResult(resultCode: Int, data: Intent?) {
                        if (resultCode == Activity.RESULT_OK) {
                            authView?.setRightText("已认证")
                        }
                    }
                })
            }
            R.id.sb_binding_wechat -> {
                // Binding starts only when the member is not already bound. The same check decides
                // the label in initData.
                if (MemberManager.instance.isWechatBound()) {
                    toast("已绑定")
                    return
                }
                WeChatManager(this).login(object : WeChatCallback {
                    override fun onError(code: Int, msg: String?) {
                        when (code) {
                            -2 -> {}
                            else -> {
                                toast("code:${code} msg:$msg")
                            }
                        }
                    }

                    override fun onCode(code: String?) {
                        e.k.c.h_2.k(this@SettingActivity)
                            .e(WechatBindApi().apply { setCode(code) })
                            .G(object : a<HttpData<Any>>(this@SettingActivity) {
                                // On a successful bind, the label is changed right away and the
                                // cached member is marked bound. A refresh is then requested so
                                // the stored member catches up.
                                override fun I(data: HttpData<Any>) {
                                    wechatView?.setRightText("已绑定")
                                    MemberManager.instance.getMember()?.setWechatBind("1111")
                                    MemberManager.instance.refreshMember()
                                }
                            })
                    }
                })
            }
            R.id.sb_location -> {
                AddressDialog.Builder(this)
                    .setTitle(getString(R.string.address_title))
                    .setProvince(MemberManager.instance.getMember()?.province)
                    .setCity(MemberManager.instance.getMember()?.city)
                    .setArea(MemberManager.instance.getMember()?.area)
                    .setListener(object : AddressDialog.Listener {
                        override fun onCancel(dialog: BaseDialog?) {
                        }

                        override fun onConfirm(dialog: BaseDialog?, province: AreaBean?, city: AreaBean?, area: AreaBean?) {
                        }
                    })
                    .show()
            }
            R.id.sb_setting_about -> {
                startActivity(AboutActivity::class.java)
            }
            R.id.sb_setting_account_security -> {
                startActivity(SettingAccountSecurityActivity::class.java)
            }
            R.id.sb_setting_cache -> {
                // The image memory cache is cleared here on the click thread, before the coroutine
                // starts. Only the disk work is moved off the main thread.
                ImageLoader.get(this).clearMemory()
                // Clear the caches off the main thread, then show the new size on the main thread
                lifecycleScope.launch(Dispatchers.IO) {
                    CacheUtils.clearCache(this@SettingActivity)
                    ImageLoader.get(this@SettingActivity).clearDiskCache()
                    withContext(Dispatchers.Main) {
                        cleanCacheView?.setRightText(CacheUtils.getCacheSize(this@SettingActivity))
                    }
                }
            }
            R.id.sb_setting_exit -> {
                // Logout runs before the launcher is started. The launcher is started before the
                // others are finished, so the task always has an activity. finishAllExcept then
                // closes this screen and everything else except the launcher.
                MemberManager.instance.logout()
                startActivity(LauncherActivity::class.java)
                ActivityStack.instance.finishAllExcept(LauncherActivity::class.java)
            }
            R.id.sb_setting_password -> {
                SafeDialog.SafeDialogBuilder(this)
                    .setTitle("修改登录密码")
                    .setCodeKey("member_upd_password")
                    .setListener(object : SafeDialog.SafeCodeListener {
                        override fun onConfirm(dialog: BaseDialog?, phone: String, code: String) {
                            // The login-password flow passes the phone, the verification code and
                            // 1. The pay-password flow below passes only the code.
                            PasswordResetActivity.start(this@SettingActivity, phone, code, 1)
                        }
                    })
                    .show()
            }
            R.id.sb_setting_pay_password -> {
                SafeDialog.SafeDialogBuilder(this)
                    .setTitle("修改支付密码")
                    .setCodeKey("member_upd_pay_password")
                    .setListener(object : SafeDialog.SafeCodeListener {
                        override fun onConfirm(dialog: BaseDialog?, phone: String, code: String) {
                            PayPasswordActivity.start(this@SettingActivity, code)
                        }
                    })
                    .show()
            }
        }
    }
}
