/*
 * Binds goods cards: name, formatted price, an optional give line, sales count and the goods
 * image. The card text comes from string resources that take the bean's fields as format
 * arguments.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.shop.GoodsBean

/**
 *  商品卡片（两列网格）
 */
class HomeAdapter(context: Context) : AppAdapter<GoodsBean?>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.home_goods_item) {

        private val imageView: ImageView? by lazy { findViewById(R.id.iv_goods_image) }
        private val nameView: TextView? by lazy { findViewById(R.id.tv_goods_name) }
        private val priceView: TextView? by lazy { findViewById(R.id.tv_goods_price) }
        private val giveView: TextView? by lazy { findViewById(R.id.tv_give) }
        private val salesView: TextView? by lazy { findViewById(R.id.tv_sales) }

        override fun onBindView(position: Int) {
            // Null entries are allowed in the list and are skipped, leaving the holder's views as
            // they were.
            val goods = getItem(position) ?: return
            nameView?.text = goods.goods_name
            // A missing price is passed as an empty string and missing sales as 0, so the format
            // calls never get null.
            priceView?.text = getString(R.string.goods_price, goods.goods_price ?: "")
            // 没有返酒证时不显示
            if (TextUtils.isEmpty(goods.give)) {
                giveView?.visibility = View.GONE
            } else {
                giveView?.visibility = View.VISIBLE
                giveView?.text = getString(R.string.goods_give, goods.give)
            }
            salesView?.text = getString(R.string.goods_sales, goods.sales ?: 0)
            // Loaded without a transformation, so the image view's own scale type decides the fit.
            imageView?.let { GlideApp.with(getContext()).load(goods.goods_image).into(it) }
        }
    }
}
