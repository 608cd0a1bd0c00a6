/*
 * Binds one row per after-sale request: request type, status text, goods image and name, and
 * refund amount. Which of the two action labels appears depends only on the request's status. Both
 * are set on every bind, so a recycled row never keeps the labels of another request.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.shop.Refund

/**
 * 售后申请列表：待审核的可以撤销，待寄回的可以填写快递单号
 */
class RefundListAdapter(context: Context) : AppAdapter<Refund>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.refund_list_item) {

        private val typeView: TextView? by lazy { findViewById(R.id.tv_refund_type) }
        private val statusView: TextView? by lazy { findViewById(R.id.tv_status_text) }
        private val iconView: ImageView? by lazy { findViewById(R.id.iv_goods_icon) }
        private val nameView: TextView? by lazy { findViewById(R.id.tv_goods_name) }
        private val priceView: TextView? by lazy { findViewById(R.id.tv_refund_price) }
        private val repealView: TextView? by lazy { findViewById(R.id.tv_repeal) }
        private val inputView: TextView? by lazy { findViewById(R.id.tv_input) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            typeView?.text = item.type_text
            statusView?.text = item.status_text
            iconView?.let { GlideApp.with(getContext()).load(item.goods_image).into(it) }
            nameView?.text = item.goods_name
            // refund_amount goes through the refund_price format string rather than being shown
            // bare.
            priceView?.text = getString(R.string.refund_price, item.refund_amount)
            // 状态 1 审核中可撤销，2 待寄回要填快递单号
            repealView?.visibility = if (item.status == 1) View.VISIBLE else View.GONE
            // Any status other than 1 or 2 hides both actions, so a finished request shows
            // neither.
            inputView?.visibility = if (item.status == 2) View.VISIBLE else View.GONE
        }
    }
}
