/*
 * Binds one row per parcel of an order: goods image, goods name, courier company with tracking
 * number, and the parcel's status text, each taken directly from a LogisticInfo.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.shop.LogisticInfo

/**
 * 一个订单的包裹：商品、快递公司和单号、物流状态
 */
class OrderLogisticsListAdapter(context: Context) : AppAdapter<LogisticInfo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.order_logistics_list_item) {

        private val iconView: ImageView? by lazy { findViewById(R.id.iv_goods_icon) }
        private val nameView: TextView? by lazy { findViewById(R.id.tv_goods_name) }
        private val expressView: TextView? by lazy { findViewById(R.id.tv_express) }
        private val statusView: TextView? by lazy { findViewById(R.id.tv_status_text) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            // The image is loaded as it is, without the cropping used by the order lists.
            iconView?.let { GlideApp.with(getContext()).load(item.goods_image).into(it) }
            nameView?.text = item.goods_name
            // A missing courier name or number is passed as an empty string, so the format string
            // never receives null.
            expressView?.text = getString(R.string.order_logistics_express, item.express_name ?: "", item.express_no ?: "")
            statusView?.text = item.status_text
        }
    }
}
