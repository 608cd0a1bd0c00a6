/*
 * Shows one after-sales request and lets the user withdraw it. newIntent returns an Intent
 * carrying the refund id instead of starting it, so the caller chooses how to launch it and can
 * read its result. initData loads RefundDetailsApi and fills the views. onClick asks for
 * confirmation in a MessageDialog and then posts RefundUndoApi. After that the activity returns
 * RESULT_OK with EXTRA_REFUND_UNDO set to 1.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.apisign.DateUtils
import app.ui.dialog.MessageDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.RefundDetailsApi
import com.telvoro.winery.http.api.RefundUndoApi
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.shop.Refund
import org.aspectj.lang.JoinPoint

/**
 * 售后详情：待审核时可以撤销
 */
class RefundDetailsActivity : AppActivity() {

    companion object {

        private const val EXTRA_ID = "id"
        /**
         * Public so the launching side can look this key up in the result data.
         */
        const val EXTRA_REFUND_UNDO = "refund_undo"

        @Log
        fun newIntent(context: Context, id: String?): Intent {
            return createIntent(this, context, id, null)
        }

        /**
         * The NEW_TASK flag is set here even though the Intent is only returned, so it is already
         * in place if the caller starts it from a non-Activity context.
         */
        fun createIntent(companion: Companion, context: Context, id: String?, joinPoint: JoinPoint?): Intent {
            val intent = Intent(context, RefundDetailsActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

    private val statusView: TextView? by lazy { findViewById(R.id.tv_status_text) }
    private val typeView: TextView? by lazy { findViewById(R.id.tv_refund_type) }
    private val iconView: ImageView? by lazy { findViewById(R.id.iv_goods_icon) }
    private val nameView: TextView? by lazy { findViewById(R.id.tv_goods_name) }
    private val priceView: TextView? by lazy { findViewById(R.id.tv_refund_price) }
    private val skuView: TextView? by lazy { findViewById(R.id.tv_sku) }
    private val timeView: TextView? by lazy { findViewById(R.id.tv_time) }
    private val repealView: TextView? by lazy { findViewById(R.id.tv_repeal) }

    override fun getLayoutId(): Int {
        return R.layout.refund_details_activity
    }

    override fun initView() {
        setOnClickListener(repealView)
    }

    override fun initData() {
        EasyHttp.get(this).api(RefundDetailsApi(getString(EXTRA_ID))).request(object : HttpCallback<HttpData<Refund>>(this) {
            override fun onSucceed(data: HttpData<Refund>) {
                // If the body is null, the whole update is skipped and the views keep their layout
                // defaults.
                val refund = data.getData() ?: return
                statusView?.text = refund.status_text
                typeView?.text = refund.type_text
                iconView?.let { GlideApp.with(this@RefundDetailsActivity).load(refund.goods_image).into(it) }
                nameView?.text = refund.goods_name
                // refund_amount goes into the string resource unchanged, with no rounding here.
                priceView?.text = getString(R.string.refund_price, refund.refund_amount)
                skuView?.text = refund.sku_name
                // create_time is multiplied by 1000 before formatMillis, so a value of
                // 1,700,000,000 becomes 1,700,000,000,000; a null time leaves the text empty.
                timeView?.text = refund.create_time?.let { DateUtils.INSTANCE.formatMillis(it * 1000) }
                // 只有审核中的申请可以撤销
                repealView?.visibility = if (refund.status == 1) View.VISIBLE else View.GONE
            }
        })
    }

    @SingleClick
    override fun onClick(view: View) {
        // Nothing is sent until the user confirms; dismissing the dialog leaves the request as it
        // was.
        MessageDialog.Builder(this)
            .setTitle(getString(R.string.refund_repeal))
            .setMessageText(getString(R.string.refund_repeal_tip))
            .setListener(object : MessageDialog.Listener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // The same id extra used for the detail request identifies what to withdraw.
                    EasyHttp.post(this@RefundDetailsActivity).api(RefundUndoApi().setId(getString(EXTRA_ID)))
                        .request(object : HttpCallback<HttpData<Any>>(this@RefundDetailsActivity) {
                            override fun onSucceed(data: HttpData<Any>) {
                                // The result is set only on success; on failure the screen stays
                                // open with the base callback's handling.
                                setResult(RESULT_OK, Intent().putExtra(EXTRA_REFUND_UNDO, 1))
                                finish()
                            }
                        })
                }
            })
            .show()
    }
}
