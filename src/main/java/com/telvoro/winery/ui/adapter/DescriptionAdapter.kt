/*
 * Shows a column of full-width images. Each item is either an Int drawable resource id set
 * directly on the view or a String loaded with Glide.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.glide.GlideApp

/**
 *  说明页：一列通栏图片，每项是图片资源 id 或图片地址
 */
class DescriptionAdapter(context: Context) : AppAdapter<Any>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.description_item) {

        private val imageView: ImageView? by lazy { findViewById(R.id.iv_image) }

        override fun onBindView(position: Int) {
            // If the layout has no image view, the bind does nothing.
            val view = imageView ?: return
            // Items of any other type are ignored, so a recycled view keeps the image from its
            // earlier bind.
            when (val item = getItem(position)) {
                is Int -> view.setImageResource(item)
                is String -> GlideApp.with(getContext()).load(item).into(view)
            }
        }
    }
}
