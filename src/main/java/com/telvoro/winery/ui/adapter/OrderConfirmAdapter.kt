/*
 * Binds each goods line of the order confirmation: a rounded thumbnail, name, SKU title, price and
 * quantity from a Good item.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.shop.Good

/**
 * 确认订单里的商品
 */
class OrderConfirmAdapter(context: Context) : AppAdapter<Good>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.order_confirm_item) {

        private val iconView: ImageView? by lazy { findViewById(R.id.iv_goods_icon) }
        private val nameView: TextView? by lazy { findViewById(R.id.tv_goods_name) }
        private val skuView: TextView? by lazy { findViewById(R.id.tv_sku) }
        private val priceView: TextView? by lazy { findViewById(R.id.tv_goods_price) }
        private val numberView: TextView? by lazy { findViewById(R.id.tv_goods_number) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            iconView?.let {
                // CenterCrop runs first so the corners are rounded on the cropped image; the dp_10
                // dimension comes back in pixels and is truncated to an Int radius.
                GlideApp.with(getContext()).load(item.image).transform(
                    MultiTransformation(CenterCrop(), RoundedCorners(getResources().getDimension(R.dimen.dp_10).toInt()))
                ).into(it)
            }
            nameView?.text = item.goodsName
            skuView?.text = item.skuTitle
            // Price and count are formatted inline rather than from resources, e.g. price 12.5
            // shows as ¥12.5 and number 2 shows as ×2.
            priceView?.text = "¥${item.price}"
            numberView?.text = "×${item.number}"
        }
    }
}
