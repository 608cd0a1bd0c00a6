/*
 * Shows the signed-in member's invite page. When initData runs, the avatar, nickname and invite
 * code are read from MemberManager, and one MineInviteApi request then fills in the ad text, a QR
 * code of the invite link and an ad banner. The response is kept in invite so the share button,
 * registered in initView, can reuse its link and ad text. Until that request succeeds, invite is
 * null, so sharing passes a null link and null text to the dialog.
 */
package com.telvoro.winery.ui.activity

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.MineInviteApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.commom.AdBean
import com.telvoro.winery.ui.adapter.IBannerAdapter
import com.telvoro.winery.ui.dialog.ShareDialog

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.telvoro.winery.aop.SingleClick
import ad.interstitial.MemberManager
import com.telvoro.winery.http.glide.GlideApp
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import app.wechat.WeChatCallback

class MineInviteActivity : AppActivity() {

    /**
     * The banner's items are AdBean values, drawn through IBannerAdapter.
     */
    private val bannerView: Banner<AdBean, IBannerAdapter<AdBean>>? by lazy { findViewById(R.id.banner) }
    private val avatarView: ImageView? by lazy { findViewById(R.id.iv_avatar) }
    private val nameView: TextView? by lazy { findViewById(R.id.tv_nickname) }
    private val adTextView: TextView? by lazy { findViewById(R.id.tv_ad_text) }
    private val inviteCodeView: TextView? by lazy { findViewById(R.id.tv_inviteCode) }
    private val qrcodeView: ImageView? by lazy { findViewById(R.id.iv_qrcode) }
    override fun getLayoutId() = R.layout.mine_invite_activity
    override fun initData() {
        GlideApp.with(this).load(MemberManager.getInstance().getMember()?.avatar)
            .transform(MultiTransformation(CenterCrop(), CircleCrop())).into(avatarView!!)
        nameView?.text = MemberManager.getInstance().getMember()?.nickname
        inviteCodeView?.text = "邀请码：${MemberManager.getInstance().getMember()?.inviteCode}"
        EasyHttp.get(this).api(MineInviteApi()).request(object :
            HttpCallback<HttpData<com.telvoro.winery.http.model.member.Invite>>(this@MineInviteActivity) {
            override fun onSucceed(result: HttpData<com.telvoro.winery.http.model.member.Invite>) {
                // Stored in the field so that onClick can share the same link and ad text later.
                invite = result.data
                adTextView?.text = invite?.adText
                // QR code of the invite link
                val qrcodeBitmap = CodeUtils.createImage(invite?.inviteUrl, 600, 600, null)
                qrcodeView?.setImageBitmap(qrcodeBitmap)
                val data = invite?.adList
                // The banner is set up only when the list is non-empty, so a null or empty list
                // leaves it blank.
                if (data != null && data.size > 0) {
                    bannerView?.setIndicator(CircleIndicator(this@MineInviteActivity))
                    // Each banner page stays for 5000 ms, which is 5 seconds, before it moves on.
                    bannerView?.setLoopTime(5000)?.start()
                    // Ties the banner to this activity's lifecycle.
                    bannerView?.addBannerLifecycleObserver(this@MineInviteActivity)
                    bannerView?.setAdapter(IBannerAdapter(data,
                        object : IBannerAdapter.OnBindListener<AdBean> {
                            override fun onBind(item: AdBean, view: ImageView?) {
                                GlideApp.with(this@MineInviteActivity).load(item?.pic)
                                    .transform(MultiTransformation(CenterCrop()))
                                    .into(view!!)
                            }
                        }))
                    // Keeps every other page loaded. For example, 4 ads give a limit of 3. A
                    // single ad is skipped because it would give 0, which ViewPager2 rejects.
                    if (data.size > 1) {
                        bannerView?.viewPager2?.offscreenPageLimit = data.size - 1
                    }
                }
            }

        })
    }

    /**
     * Set only by a successful invite request, and null before that.
     */
    private var invite: com.telvoro.winery.http.model.member.Invite? = null

    override fun initView() {
        setOnClickListener(R.id.tv_share)
    }

    @SingleClick
    override fun onClick(view: View) {
        // The launcher icon is decoded again on every click and used as the share thumbnail.
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.launcher_ic)
        ShareDialog.Builder(this@MineInviteActivity).setShareContent(
            invite?.inviteUrl,
            "向您推荐“示例商城”",
            invite?.adText,
            bitmap
        )
            .setListener(object : WeChatCallback {
                // The returned openId is not used. Only a fixed toast is shown.
                override fun onSuccess(openId: String?) {
                    toast("分享成功")
                }

                // The error message is shown as it is received, and the code is ignored.
                override fun onError(code: Int, msg: String?) {
                    toast(msg)
                }

            }).show()
    }
}
