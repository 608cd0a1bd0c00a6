/*
 * Shows the signed-in member's profile on a settings screen and handles its actions: avatar and
 * name editing, verification, WeChat binding, location, passwords, cache clearing and sign-out.
 * initView wires the clicks and the goods switch, and initData fills each row from the member held
 * by MemberManager. onClick sends each row id to its own flow. Most flows update their row label
 * only after a child screen returns RESULT_OK or a request succeeds, and several then call
 * MemberManager.refresh(). Rows are found lazily by id, so each lookup waits until the first
 * access after the layout is set.
 */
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
import com.telvoro.winery.http.api.MemberProfileApi
import com.telvoro.winery.http.api.WechatBindApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.address.AreaBean
import com.telvoro.winery.ui.dialog.AddressDialog
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.manager.ActivityManager
import shared.app.core.manager.CacheUtils
import ad.interstitial.MemberManager
import app.ui.dialog.SafeDialog
import com.telvoro.winery.util.SpHelper
import app.wechat.WeChatCallback
import app.wechat.WeChatManager
import com.tencent.mm.opensdk.modelbase.BaseResp

class SettingActivity : AppActivity() {

    /**
     * Each row is nullable and bound lazily, but avatarView is dereferenced with !! both in
     * initData and after the user-info screen returns, so the layout must contain iv_avatar.
     */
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

    /**
     * Some ids here (address management, pay password, about, account security) have no field and
     * are matched only by id in onClick.
     */
    override fun initView() {
        setOnClickListener(R.id.rl_userinfo,
            R.id.sb_name, R.id.sb_address_manage,
            R.id.sb_setting_password, R.id.sb_setting_pay_password,
            R.id.sb_auth, R.id.sb_location, R.id.sb_binding_wechat,
            R.id.sb_setting_about, R.id.sb_setting_cache, R.id.sb_setting_exit, R.id.sb_setting_account_security)
        // The goods switch state is kept in the preferences
        switchView?.setChecked(SpHelper.get(AppApplication.getInstance(), "GOODS_SW", true) as Boolean)
        // Each toggle is written straight back under the same "GOODS_SW" key read above, with true
        // as the default when nothing is stored, so the two key strings must stay identical.
        switchView?.setOnCheckedChangeListener(object : SwitchButton.CheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, checked: Boolean) {
                SpHelper.put(AppApplication.getInstance(), "GOODS_SW", checked)
            }
        })
        // Caps the right-hand text width at the dp_280 dimension so a long province, city and area
        // string stays inside the row.
        locationView?.getRightView()?.setMaxWidth(resources.getDimension(R.dimen.dp_280).toInt())
    }

    /**
     * Every value comes from the member cached in MemberManager, so this shows whatever that cache
     * held when the screen opened.
     */
    override fun initData() {
        GlideApp.with(this)
            .load(MemberManager.getInstance().getMember()?.avatar)
            .transform(MultiTransformation(CenterCrop(), CircleCrop()))
            .into(avatarView!!)
        nameView?.setRightText(MemberManager.getInstance().getMember()?.nickname)
        cleanCacheView?.setRightText(CacheUtils.getCacheSize(this))
        phoneView?.setRightText(MemberManager.getInstance().getMember()?.phone)
        // Province, city and area are joined with two and then three spaces; the success callback
        // of the location dialog builds the same format, so change both together.
        locationView?.setRightText(MemberManager.getInstance().getMember()?.province + "  " +
                MemberManager.getInstance().getMember()?.city + "   " +
                MemberManager.getInstance().getMember()?.area)
        // The sb_auth click handler compares the label against the exact verified string set here,
        // so the two literals must match.
        authView?.setRightText(if (MemberManager.getInstance().isVerified()) "已认证" else "未认证")
        if (MemberManager.getInstance().isWechatBound()) {
            wechatView?.setRightText("已绑定")
        } else {
            wechatView?.setRightText("点击绑定")
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.rl_userinfo, R.id.sb_name -> {
                // Avatar and nickname are reloaded from MemberManager rather than from the
                // returned Intent, which is ignored.
                startActivityForResult(SettingUserInfoActivity::class.java, object : BaseActivity.OnActivityCallback {
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        if (resultCode == Activity.RESULT_OK) {
                            GlideApp.with(this@SettingActivity)
                                .load(MemberManager.getInstance().getMember()?.avatar)
                                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                                .into(avatarView!!)
                            nameView?.setRightText(MemberManager.getInstance().getMember()?.nickname)
                            // Passes the change on so the screen that opened settings also gets
                            // RESULT_OK.
                            setResult(Activity.RESULT_OK)
                        }
                    }
                })
            }
            R.id.sb_address_manage -> {
                AddressManagerActivity.start(this)
            }
            R.id.sb_auth -> {
                // This reads the label text, not member data. initData fills it from the member
                // and MineAuthActivity's RESULT_OK sets it, so the check is as current as the label.
                if ("已认证" == authView?.getRightText()) {
                    toast("已认证")
                    return
                }
                // A successful verification only changes the label; the cached member is not
                // refreshed here.
                startActivityForResult(MineAuthActivity::class.java, object : BaseActivity.OnActivityCallback {
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        if (resultCode == Activity.RESULT_OK) {
                            authView?.setRightText("已认证")
                        }
                    }
                })
            }
            // Unlike the auth row, this check reads the member state rather than the row label.
            R.id.sb_binding_wechat -> {
                if (MemberManager.getInstance().isWechatBound()) {
                    toast("已绑定")
                    return
                }
                WeChatManager(this).login(object : WeChatCallback {
                    override fun onError(code: Int, msg: String?) {
                        when (code) {
                            // A user cancel is ignored without a message; every other error code
                            // is shown with its message in a toast.
                            BaseResp.ErrCode.ERR_USER_CANCEL -> {}
                            else -> {
                                toast("code:${code} msg:$msg")
                            }
                        }
                    }

                    // The code from the WeChat login is posted to the bind API; the label, the
                    // cached member's bind field and refresh() are updated only in onSucceed, in
                    // that order.
                    override fun onCode(code: String?) {
                        EasyHttp.post(this@SettingActivity)
                            .api(WechatBindApi().apply { setCode(code) })
                            .request(object : HttpCallback<HttpData<Any>>(this@SettingActivity) {
                                override fun onSucceed(data: HttpData<Any>) {
                                    wechatView?.setRightText("已绑定")
                                    MemberManager.getInstance().getMember()?.setWechatBind("1111")
                                    MemberManager.getInstance().refresh()
                                }
                            })
                    }
                })
            }
            R.id.sb_location -> {
                // The picker opens on the member's current province, city and area; cancel does
                // nothing.
                AddressDialog.Builder(this)
                    .setTitle(getString(R.string.address_title))
                    .setProvince(MemberManager.getInstance().getMember()?.province)
                    .setCity(MemberManager.getInstance().getMember()?.city)
                    .setArea(MemberManager.getInstance().getMember()?.area)
                    .setListener(object : AddressDialog.Listener {
                        override fun onCancel(dialog: BaseDialog?) {
                        }

                        override fun onConfirm(dialog: BaseDialog?, province: AreaBean?, city: AreaBean?, area: AreaBean?) {
                            // Only the area names are sent, in a PUT; the row text changes only
                            // after the server accepts them.
                            EasyHttp.put(this@SettingActivity)
                                .api(MemberProfileApi().setArea(province?.name, city?.name, area?.name))
                                .request(object : HttpCallback<HttpData<Any>>(this@SettingActivity) {
                                    override fun onSucceed(data: HttpData<Any>) {
                                        locationView?.setRightText(province?.name + "  " + city?.name + "   " + area?.name)
                                        MemberManager.getInstance().refresh()
                                    }
                                })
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
                // Glide's memory cache is cleared here on the main thread, while the disk cache is
                // cleared inside the IO coroutine, because Glide requires clearDiskCache off the
                // main thread.
                GlideApp.get(this).clearMemory()
                // Clear the caches off the main thread, then show the new size on the main thread
                lifecycleScope.launch(Dispatchers.IO) {
                    CacheUtils.clearCache(this@SettingActivity)
                    GlideApp.get(this@SettingActivity).clearDiskCache()
                    // The new size is read after both clears finish and set on the main thread;
                    // lifecycleScope cancels the work if the activity is destroyed first.
                    withContext(Dispatchers.Main) {
                        cleanCacheView?.setRightText(CacheUtils.getCacheSize(this@SettingActivity))
                    }
                }
            }
            // The launcher is started before the other activities are finished, and
            // finishAllActivities excludes LauncherActivity, so the task is never left without a
            // screen.
            R.id.sb_setting_exit -> {
                MemberManager.getInstance().logout()
                startActivity(LauncherActivity::class.java)
                ActivityManager.getInstance().finishAllActivities(LauncherActivity::class.java)
            }
            R.id.sb_setting_password -> {
                // Both password rows use SafeDialog with their own code key; this one passes phone
                // and code on to the reset screen with mode 1.
                SafeDialog.SafeDialogBuilder(this)
                    .setTitle("修改登录密码")
                    .setCodeKey("member_upd_password")
                    .setListener(object : SafeDialog.SafeCodeListener {
                        override fun onConfirm(dialog: BaseDialog?, phone: String, code: String) {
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
                            // Unlike the login password flow, only the verification code is
                            // passed; the phone is dropped.
                            PayPasswordActivity.start(this@SettingActivity, code)
                        }
                    })
                    .show()
            }
        }
    }
}
