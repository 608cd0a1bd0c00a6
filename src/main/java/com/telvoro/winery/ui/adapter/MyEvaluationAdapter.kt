/*
 * Binds the user's review list in one of two modes fixed at construction. Type 1 shows pending
 * items with goods info and a prompt only; any other type shows written reviews with content,
 * time, a delete button and an image grid. Each holder owns a nested EvaluateImageAdapter,
 * attached to its inner RecyclerView the first time a reviewed item is bound.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.shop.Comment
import app.apisign.DateUtils

/**
 * 我的评价：type 1 待评价（点开去写评价），type 2 已评价（内容、图片，可删除）
 */
class MyEvaluationAdapter(context: Context, private val type: Int) : AppAdapter<Comment>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.my_evaluation_item) {

        /**
         * The views and the image adapter are created lazily, on first access, through the lookup
         * objects given here.
         */
        private val thumbView by lazy(GoodsThumbImageViewLookup(this))
        private val nameView by lazy(GoodsNameTextViewLookup(this))
        private val numView by lazy(GoodsNumTextViewLookup(this))
        private val contentView by lazy(ContentTextViewLookup(this))
        private val timeView by lazy(TimeTextViewLookup(this))
        private val showView by lazy(ShowTextViewLookup(this))
        private val deleteView by lazy(DeleteButtonLookup(this))
        private val recyclerView by lazy(RecyclerViewLookup(this))
        private val imageAdapter by lazy(EvaluateImageAdapterFactory(this@MyEvaluationAdapter))

        override fun onBindView(position: Int) {
            val item = getItem(position)
            thumbView?.let { GlideApp.with(getContext()).load(item.goods_image).into(it) }
            nameView?.text = item.goods_name
            numView?.text = getString(R.string.evaluate_goods_num, item.goods_sku_name ?: "", item.goods_num)
            val reviewed = type != 1
            contentView?.visibility = if (reviewed) View.VISIBLE else View.GONE
            timeView?.visibility = if (reviewed) View.VISIBLE else View.GONE
            deleteView?.visibility = if (reviewed) View.VISIBLE else View.GONE
            // The image grid appears only for reviewed items that have at least one image.
            recyclerView?.visibility = if (reviewed && !item.images.isNullOrEmpty()) View.VISIBLE else View.GONE
            showView?.text = getString(
                when {
                    !reviewed -> R.string.evaluate_go
                    item.is_show == 1 -> R.string.evaluate_shown
                    else -> R.string.evaluate_hidden
                }
            )
            // Pending items stop here, so content, time and images are never filled in for them.
            if (!reviewed) {
                return
            }
            contentView?.text = item.content
            // A null create_time is treated as 0 seconds; other values are multiplied by 1000 to
            // get milliseconds.
            timeView?.text = DateUtils.INSTANCE.formatMillis((item.create_time ?: 0) * 1000)
            // The layout manager and adapter are set only once per holder, so a recycled holder
            // keeps its 4-column grid and only receives new data.
            if (recyclerView?.adapter == null) {
                recyclerView?.layoutManager = GridLayoutManager(getContext(), 4)
                recyclerView?.adapter = imageAdapter
            }
            imageAdapter.setData(item.images)
        }
    }
}
