/*
 * Binds each product Comment: nickname, content, SKU name, a date from the seconds timestamp, the
 * avatar, and a row of fixed-size images built on every bind.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.apisign.DateUtils
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.shop.Comment
import java.text.SimpleDateFormat
import java.util.Locale

/**
 *  商品评价
 */
class EvaluateAdapter(context: Context) : AppAdapter<Comment>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.evaluate_item) {

        private val avatarView: ImageView? by lazy { findViewById(R.id.iv_avatar) }
        private val nameView: TextView? by lazy { findViewById(R.id.tv_name) }
        private val timeView: TextView? by lazy { findViewById(R.id.tv_time) }
        private val contentView: TextView? by lazy { findViewById(R.id.tv_content) }
        private val skuView: TextView? by lazy { findViewById(R.id.tv_sku) }
        private val imagesView: LinearLayout? by lazy { findViewById(R.id.ll_images) }

        override fun onBindView(position: Int) {
            val comment = getItem(position)
            nameView?.text = comment.nickname
            contentView?.text = comment.content
            skuView?.text = comment.goods_sku_name
            // 评价时间是秒
            val time = comment.create_time
            // A null or non-positive time shows empty text. Otherwise seconds become milliseconds
            // (for example, 60 becomes 60000) and are formatted as a year-month-day date.
            timeView?.text = if (time != null && time > 0)
                DateUtils.INSTANCE.formatMillisWith(time * 1000L, SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)) else ""
            // The avatar is loaded only when the view exists; a null avatar value is passed to
            // Glide as it is.
            avatarView?.let { GlideApp.with(getContext()).load(comment.avatar).into(it) }
            // 评价图片一行排开
            imagesView?.removeAllViews()
            val images = comment.images
            // A null or empty image list hides the row; otherwise it is shown and filled below.
            imagesView?.visibility = if (images.isNullOrEmpty()) View.GONE else View.VISIBLE
            images?.forEach { url ->
                val size = getResources().getDimensionPixelSize(R.dimen.evaluate_image_size)
                val imageView = ImageView(getContext())
                val params = LinearLayout.LayoutParams(size, size)
                params.marginEnd = getResources().getDimensionPixelSize(R.dimen.dp_5)
                imageView.layoutParams = params
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imagesView?.addView(imageView)
                // The image is loaded after its view is added, so it appears in list order.
                GlideApp.with(getContext()).load(url).into(imageView)
            }
        }
    }
}
