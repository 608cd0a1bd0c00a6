/*
 * Builds the home screen: it loads the home index once, uses it to set the brewing button text and
 * to show or hide two image entries, then sends taps to detail screens, a VIP purchase dialog or a
 * reward-video request. The fetched index is kept in indexBean and shared by the click handler,
 * showVideoAward and the nested callbacks, which update it in place after a VIP purchase or a
 * video step. A brewing tap runs a status and verification check, then compares the daily count
 * with the target, then makes a plain or VIP advertising request whose success leads to
 * showVideoAward.
 */
package com.telvoro.winery.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.app.TitleBarFragment
import com.telvoro.winery.http.api.AdvertisingApi
import com.telvoro.winery.http.api.AdvertisingVipApi
import com.telvoro.winery.http.api.HomeApi
import com.telvoro.winery.http.api.VipBuyApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.commom.VipBean
import com.telvoro.winery.ui.activity.HomeActivity
import com.telvoro.winery.ui.activity.HomeDetailsActivity
import com.telvoro.winery.ui.activity.HomeGroupActivity
import com.telvoro.winery.ui.activity.VerifyAuthActivity
import com.telvoro.winery.ui.activity.ZillionaireActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.aop.SingleClick
import ad.interstitial.MemberManager
import app.ui.dialog.LookVideoAwardDialog
import app.ui.dialog.MessageDialog
import app.ui.dialog.SuccessDialogs
import app.ui.dialog.VipDialogs
import app.apisign.AppUtils

/**
 * 首页类
 */
class HomeFragment : TitleBarFragment<HomeActivity>() {

    companion object {

        fun newInstance(): HomeFragment {
            return HomeFragment()
        }

    }

    private val alcoholView: ImageView? by lazy { findViewById<ImageView>(R.id.iv_home_alcohol) }
    private val benefitsView: ImageView? by lazy { findViewById<ImageView>(R.id.iv_home_benefits) }

    private val commitView: TextView? by lazy { findViewById<TextView>(R.id.btn_commit) }

    /**
     * Stays null until the HomeApi request succeeds. Every read uses safe calls, so taps made
     * earlier pass null URLs and a null VIP bean, and count and target both fall back to 0.
     */
    private var indexBean:HomeApi.IndexBean? = null

    override fun getLayoutId(): Int {
        return R.layout.home_fragment
    }

    override fun initView() {
        setOnClickListener(R.id.iv_home_introduction, R.id.iv_home_alcohol, R.id.iv_home_benefits, R.id.iv_home_vip, R.id.iv_home_gold, R.id.btn_commit)
    }

    override fun initData() {
        EasyHttp.get(this).api(HomeApi()).request(object : HttpCallback<HttpData<HomeApi.IndexBean>>(this) {
            override fun onSucceed(data: HttpData<HomeApi.IndexBean>) {
                indexBean = data.data
                // Missing count or target values become 0, so an index without lockVideo counts as
                // finished (0 >= 0). For example, count 2 and target 5 gives the start text, while
                // count 5 and target 5 gives the finished text.
                if ((indexBean?.lockVideo?.count?:0) >= (indexBean?.lockVideo?.target?:0)){
                    commitView?.text = "您已完成今日酿造"
                }else{
                    commitView?.text = "开启酿造之旅"
                }
                // TextUtils.isEmpty treats null and "" alike, so the benefits entry is hidden
                // whenever the index has no URL.
                if (TextUtils.isEmpty(indexBean?.benefitsUrl)){
                    benefitsView?.visibility = View.GONE
                }else{
                    benefitsView?.visibility = View.VISIBLE
                }
                // The alcohol entry is hidden when isSupported returns true for this context and
                // shown otherwise.
                if(AppUtils.INSTANCE.isSupported(requireContext())){
                    alcoholView?.visibility = View.GONE
                }else{
                    alcoholView?.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_home_vip -> {

                // The !! throws if the fragment is detached. Before the index loads, the dialog
                // receives a null VIP bean.
                VipDialogs.OpenVipDialog(getAttachActivity()!!,indexBean?.vipBean)
                        .setListener(VipPayListener(this))
                        .show()

            }
            R.id.iv_home_introduction -> {
                HomeDetailsActivity.start(requireContext(),indexBean?.introUrl)
            }
            R.id.iv_home_alcohol -> {
                startActivity(ZillionaireActivity::class.java)
            }
            R.id.iv_home_benefits -> {
                HomeGroupActivity.start(requireContext(),indexBean?.benefitsUrl)
            }
            R.id.btn_commit -> {
                // Any status other than 1 skips the verification check and goes straight to the
                // count test.
                if (indexBean?.status == 1){
                    if (!MemberManager.getInstance().isVerified()){
                        MessageDialog.Builder(requireContext())
                                .setTitle("温馨提示")
                                .setMessageText("此操作需要先完成实名认证\n实名认证需要扣除3酒证")
                                .setConfirmText("去认证")
                                .setListener(VerifyAuthListener(this))
                                .show()
                        // Status 1 ends the click here for unverified users, with the
                        // verification prompt; verified users go on to the video flow.
                        return
                    }
                }
                val lockVideo = indexBean?.lockVideo
                // The count is checked again here, so a tap after the daily target is reached only
                // refreshes the text and shows a toast, with no network call.
                if((lockVideo?.count?:0) >= (lockVideo?.target ?: 0)) {
                    commitView?.text = "您已完成今日酿造"
                    toast("您已完成今日酿造")
                    return
                }
                // Only vip_type 0 uses AdvertisingApi. Any other value, including a null vipBean
                // (null == 0 is false), uses AdvertisingVipApi.
                val showAd = indexBean?.vipBean?.vip_type == 0
                if(showAd){
                    EasyHttp.get(this).api(AdvertisingApi("")).request(AdvertisingCallback(this))
                }else{
                    EasyHttp.get(this).api(AdvertisingVipApi("")).request(AdvertisingVipCallback(this))
                }
            }
        }
    }

    /**
     * Holds the fragment passed in and opens VerifyAuthActivity on confirm. Nothing is done when
     * the dialog is dismissed another way.
     */
    private class VerifyAuthListener(fragment: HomeFragment): MessageDialog.Listener{

        private val fragment: HomeFragment  = fragment


        override fun onConfirm(dialog: BaseDialog?) {
            fragment.startActivity(VerifyAuthActivity::class.java)
        }

    }

    /**
     * Both advertising callbacks call this with the response bean. It refreshes the cached
     * progress and shows the award dialog. If the target is still unmet, confirming that dialog
     * clicks the commit button again, so the next step repeats the whole onClick path, including
     * the status check.
     */
    fun showVideoAward(bean:HomeApi.LockVideoBean?){
        // State is copied from the response, defaulting to 1 when bean or its state is null; the
        // count too when the response has one, so the check below sees the step just done.
        indexBean?.lockVideo?.state = bean?.state ?: 1
        bean?.count?.let { indexBean?.lockVideo?.count = it }
        if((indexBean?.lockVideo?.count?:0) >= (indexBean?.lockVideo?.target ?: 0)) {
            commitView?.text = "您已完成今日酿造"
        }
        LookVideoAwardDialog.Builder(requireContext(),bean).setConfirmListener(object : LookVideoAwardDialog.OnConfirmListener{
            override fun onConfirm(dialog: BaseDialog?) {
                // Re-reads the cached progress at confirm time. For example, count 3 and target 5
                // triggers performClick, while count 5 and target 5 just closes the chain.
                if ((indexBean?.lockVideo?.count?:0) >= (indexBean?.lockVideo?.target ?: 0)) {
                    return
                }
                commitView?.performClick()
            }
        }).show()
    }

    /**
     * Posts VipBuyApi with the chosen bean's id, which may be null, and the "money" argument.
     */
    private class VipPayListener(fragment: HomeFragment): VipDialogs.VipDialogListener{
        private val fragment: HomeFragment  = fragment

        override fun onVipSelected(bean: VipBean?, dialog: BaseDialog?) {
            EasyHttp.post(this@VipPayListener.fragment)
                    .api(VipBuyApi(bean?.id,"money"))
                    .request(VipPaySuccessCallback(this@VipPayListener.fragment))

        }
        private class VipPaySuccessCallback(fragment: HomeFragment): HttpCallback<HttpData<VipBean>>(fragment){

            private val fragment: HomeFragment  = fragment

            override fun onSucceed(data: HttpData<VipBean>) {
                // Replacing the cached VIP bean lets the next commit tap choose its advertising
                // API from the new vip_type, and the next VIP dialog opens with it.
                fragment.indexBean?.vipBean = data.data
                SuccessDialogs.SuccessDialog(fragment.requireContext())
                        .setButtonText("开通成功")
                        .setConfirmText("确定")
                        .show()
            }

        }

    }


    /**
     * Used when vip_type is not 0. It passes the response bean to showVideoAward, the same as
     * AdvertisingCallback.
     */
    private class AdvertisingVipCallback(fragment: HomeFragment):HttpCallback<HttpData<HomeApi.LockVideoBean>>(fragment){

        private val fragment: HomeFragment  = fragment

        override fun onSucceed(data: HttpData<HomeApi.LockVideoBean>) {
            fragment.showVideoAward(data.data)
        }


    }

    /**
     * Used only when vip_type is 0. A successful response goes to showVideoAward.
     */
    private class AdvertisingCallback(fragment: HomeFragment):HttpCallback<HttpData<HomeApi.LockVideoBean>>(fragment){

        private val fragment: HomeFragment  = fragment

        override fun onSucceed(data: HttpData<HomeApi.LockVideoBean>) {
            fragment.showVideoAward(data.data)
        }

    }

}
