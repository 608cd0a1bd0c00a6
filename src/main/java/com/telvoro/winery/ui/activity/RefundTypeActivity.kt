/*
 * Picks the after-sales type for one ordered item. createIntent packs the order id and the
 * OrderGood, and initData reads the good back to show its image, name and SKU. onClick maps the
 * tapped option to a state code, fetches reasons for that good and state, then opens
 * RefundSalesActivity with them. When that screen returns RESULT_OK, this one passes RESULT_OK
 * back and closes, so the caller sees one result for the whole flow.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.RefundReasonApi
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.shop.CancelReason
import com.telvoro.winery.http.model.shop.OrderGood
import app.apisign.NumberParser
import org.aspectj.lang.JoinPoint

/**
 * 选择售后类型：仅退款（无需退货）或退货退款，然后填写申请
 */
class RefundTypeActivity : AppActivity() {

    companion object {

        private const val EXTRA_ORDER_ID = "order_id"
        private const val EXTRA_GOODS = "goods"

        /** 仅退款，无需退货 */
        const val STATE_REFUND = "40"

        /** 退货退款 */
        private const val STATE_RETURN = "50"

        @Log
        fun newIntent(context: Context, orderId: String?, good: OrderGood?, time: Long?): Intent {
            return createIntent(this, context, orderId, good, time, null)
        }

        fun createIntent(companion: Companion, context: Context, orderId: String?, good: OrderGood?, time: Long?, joinPoint: JoinPoint?): Intent {
            val intent = Intent(context, RefundTypeActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            // initData reads this back with getSerializable, so the good has to survive that round
            // trip.
            intent.putExtra(EXTRA_GOODS, good)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

    private val iconView: ImageView? by lazy { findViewById(R.id.iv_goods_icon) }
    private val nameView: TextView? by lazy { findViewById(R.id.tv_goods_name) }
    private val skuView: TextView? by lazy { findViewById(R.id.tv_sku) }

    /**
     * Set in initData; if the extra is missing it stays null, the views stay blank and the reason
     * request gets a null id.
     */
    private var good: OrderGood? = null

    override fun getLayoutId(): Int {
        return R.layout.refund_type_activity
    }

    override fun initView() {
        setOnClickListener(R.id.tv_refund_only, R.id.tv_refund_return)
    }

    override fun initData() {
        good = getSerializable(EXTRA_GOODS)
        iconView?.let { GlideApp.with(this).load(good?.goods_image).into(it) }
        nameView?.text = good?.goods_name
        skuView?.text = good?.sku_name
    }

    @SingleClick
    override fun onClick(view: View) {
        // Only the two registered ids reach here, so anything but tv_refund_only becomes the
        // return-and-refund code "50".
        val state = if (view.id == R.id.tv_refund_only) STATE_REFUND else STATE_RETURN
        // The same state is sent to the reason request and to RefundSalesActivity, so the reasons
        // match the chosen type.
        EasyHttp.get(this).api(RefundReasonApi(good?.id, state)).request(object : HttpCallback<HttpData<CancelReason>>(this) {
            override fun onSucceed(data: HttpData<CancelReason>) {
                // The price string is converted with NumberParser.parseFloat; the quantity and
                // reason data are passed as they are, null included.
                startActivityForResult(
                    RefundSalesActivity.newIntent(this@RefundTypeActivity, state, good?.id,
                        NumberParser.parseFloat(good?.goods_price), good?.goods_num, data.getData())
                ) { resultCode, _ ->
                    // 提交了申请就回到订单
                    if (resultCode == RESULT_OK) {
                        // Any other result code, such as backing out, keeps this screen open so
                        // another type can be chosen.
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        })
    }
}
