/*
 * Feeds a banner carousel where each page is one full-size, center-cropped ImageView created in
 * code. The adapter never loads images itself: every bind hands the page's data item and its view
 * to the OnBindListener given at construction.
 */
package com.telvoro.winery.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter

/**
 *  图片轮播适配器：每页一张图片，图片由调用方加载
 */
class IBannerAdapter<T>(data: List<T>?, private val listener: OnBindListener<T>) :
    BannerAdapter<T, IBannerAdapter.ImageHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        // No layout file is inflated; the view fills the page through MATCH_PARENT in both
        // directions.
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder, data: T, position: Int, size: Int) {
        listener.onBind(data, holder.imageView)
    }

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * 绑定监听：把 data 的图片加载进 view
     */
    interface OnBindListener<T> {
        fun onBind(data: T, view: ImageView?)
    }
}
