/*
 * Binds one row per shop order: order number, status label, goods image with rounded corners,
 * goods name, style, quantity and total price. Each row is filled from a single ShopOrderBean and
 * the adapter keeps no state, so rebinding a recycled holder overwrites every view.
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
import com.telvoro.winery.http.model.shop.ShopOrderBean

/**
 * 商城订单列表
 */
class OrderListNewAdapter(context: Context) : AppAdapter<ShopOrderBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.order_list_new_item) {

        /**
         * Each view is looked up on first access and then cached by its lazy delegate; a missing
         * id leaves the view null, and its line in onBindView is skipped.
         */
        private val orderNoView: TextView? by lazy { findViewById(R.id.tv_order_no) }
        private val statusView: TextView? by lazy { findViewById(R.id.tv_status_text) }
        private val iconView: ImageView? by lazy { findViewById(R.id.iv_goods_icon) }
        private val nameView: TextView? by lazy { findViewById(R.id.tv_goods_name) }
        private val skuView: TextView? by lazy { findViewById(R.id.tv_sku) }
        private val numberView: TextView? by lazy { findViewById(R.id.tv_goods_number) }
        private val priceView: TextView? by lazy { findViewById(R.id.tv_all_price) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            orderNoView?.text = getString(R.string.order_no, item.order_no)
            // 待发货、待收货之外的状态显示服务端给的文字
            statusView?.text = when (item.status) {
                "3" -> getString(R.string.order_tab_to_ship)
                "4" -> getString(R.string.order_tab_to_receive)
                else -> item.status_text
            }
            iconView?.let {
                // The image is center-cropped to fill the view first, then its corners are rounded
                // by the dp_10 dimension converted to whole pixels.
                GlideApp.with(getContext()).load(item.goods_image).transform(
                    MultiTransformation(CenterCrop(), RoundedCorners(getResources().getDimension(R.dimen.dp_10).toInt()))
                ).into(it)
            }
            nameView?.text = item.goods_name
            skuView?.text = item.goods_ext_style
            // Quantity shows as ×n, so num 3 becomes "×3"; total_price is formatted through the
            // order_all_price string.
            numberView?.text = "×${item.num}"
            priceView?.text = getString(R.string.order_all_price, item.total_price)
        }
    }
}
