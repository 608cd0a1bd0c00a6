/*
 * Shows the thumbnails of a review's images: each item is an image URL string, loaded with Glide
 * and center-cropped into the item's image view.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.glide.GlideApp

/**
 * 评价里的图片缩略图
 */
class EvaluateImageAdapter(context: Context) : AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.evaluate_image_item) {

        private val imageView: ImageView? by lazy { findViewById(R.id.iv_image) }

        override fun onBindView(position: Int) {
            // Nothing is loaded if the layout lacks the image view; CenterCrop fills the thumbnail
            // box without stretching the image.
            imageView?.let { GlideApp.with(getContext()).load(getItem(position)).transform(CenterCrop()).into(it) }
        }
    }
}
