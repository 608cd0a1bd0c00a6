/*
 * Binds one row per order progress entry: the order number through a format string, the status
 * text sent by the server, the goods image, name and quantity, and the order amount. Nothing is
 * kept between binds; each row is rebuilt from its OrderProgress.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.shop.OrderProgress

/**
 * 订单进度：订单号和状态、商品、金额
 */
class OrderProgressAdapter(context: Context) : AppAdapter<OrderProgress>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.order_progress_item) {

        private val orderNoView: TextView? by lazy { findViewById(R.id.tv_order_no) }
        private val statusView: TextView? by lazy { findViewById(R.id.tv_status_text) }
        private val iconView: ImageView? by lazy { findViewById(R.id.iv_goods_icon) }
        private val nameView: TextView? by lazy { findViewById(R.id.tv_goods_name) }
        private val numberView: TextView? by lazy { findViewById(R.id.tv_goods_number) }
        private val priceView: TextView? by lazy { findViewById(R.id.tv_all_price) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            orderNoView?.text = getString(R.string.order_no, item.order_no)
            statusView?.text = item.status_text
            iconView?.let { GlideApp.with(getContext()).load(item.goods_image).into(it) }
            nameView?.text = item.goods_name
            // Quantity is prefixed with ×, so goods_num 2 shows as "×2".
            numberView?.text = "×${item.goods_num}"
            // The amount goes into the same order_all_price format the other order lists use.
            priceView?.text = getString(R.string.order_all_price, item.order_amount)
        }
    }
}
