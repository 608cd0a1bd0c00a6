/*
 * Shows the signed-in member's avatar and fetches a pay address from RedPacketGetPayAddressApi,
 * which is shown as a QR code, as plain text and with its remark in the attention text. initView
 * wires the save and copy buttons to onClick. Both actions read the address from noView, so until
 * the request succeeds they use whatever text the layout gives it.
 */
package com.telvoro.winery.ui.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.RedPacketGetPayAddressApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.redpacket.PayAddress
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.http.glide.GlideApp
import ad.interstitial.MemberManager
import app.apisign.ClipboardUtils
import shared.app.base.util.ViewImageSaver
import com.uuzuche.lib_zxing.activity.CodeUtils

/**
 * desc   : 红包划转-转入
 */
class RedPacketTransferInActivity : AppActivity() {

    private val avatarView: ImageView? by lazy { findViewById(R.id.iv_avatar) }
    /**
     * Its rendered content is what the save button writes to an image file.
     */
    private val codeView: RelativeLayout? by lazy { findViewById(R.id.rl_top) }
    private val qrCodeView: ImageView? by lazy { findViewById(R.id.iv_qrcode) }
    private val noView: TextView? by lazy { findViewById(R.id.tv_no) }
    private val ruleView: TextView? by lazy { findViewById(R.id.tv_rule) }

    override fun getLayoutId(): Int {
        return R.layout.red_packet_transfer_in_activity
    }

    override fun initView() {
        setOnClickListener(R.id.btn_save, R.id.btn_copy)
    }

    override fun initData() {
        // CenterCrop runs before CircleCrop, so the avatar first fills a square and is then cut to
        // a circle.
        GlideApp.with(this).load(MemberManager.getInstance().getMember()?.avatar)
            .transform(MultiTransformation(CenterCrop(), CircleCrop()))
            .into(avatarView!!)
        EasyHttp.get(this)
            .api(RedPacketGetPayAddressApi())
            .request(object : HttpCallback<HttpData<PayAddress>>(this){
                override fun onSucceed(data: HttpData<PayAddress>) {
                    // The address is encoded as a 250 by 250 pixel bitmap.
                    val qrCode: Bitmap = CodeUtils.createImage(data.getData()?.address,250,250,null)
                    qrCodeView?.setImageBitmap(qrCode)
                    noView?.text = data.getData()?.address
                    // The newline puts the remark on its own line inside the attention string. A
                    // null remark is concatenated as the text "null".
                    ruleView?.text = getString(R.string.red_packet_attention,"\n" + data.getData()?.remark)
                }
            })
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_save -> {
                // The file is named after the displayed address, for example "abc.jpeg". The
                // callback ignores the bitmap and path and only shows a toast.
                ViewImageSaver.save(codeView!!, "${noView?.text}.jpeg") { _: Bitmap?, _: String? ->
                    toast("已保存")
                }
            }
            R.id.btn_copy -> {
                // The copied text is exactly what noView shows, including any text it held before
                // the request returned.
                ClipboardUtils.copy(this, noView?.text.toString())
                toast("已复制")
            }
            else -> {}
        }
    }

}
