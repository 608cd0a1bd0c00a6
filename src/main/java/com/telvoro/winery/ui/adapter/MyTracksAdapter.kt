/*
 * Shows browsing history grouped by day, each day holding its own nested list of goods. Selection
 * is stored on each GoodsBean through setSelect, so it survives rebinding. In edit mode a click on
 * a goods row toggles it, refreshes the whole outer list and reports the selected and total counts
 * to the listener; outside edit mode a click does nothing here.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.api.BrowseListGoodsApi
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.shop.GoodsBean

/**
 *  我的足迹：按天分组的浏览商品，编辑模式下可多选
 */
class MyTracksAdapter(context: Context) : AppAdapter<BrowseListGoodsApi.Bean>(context) {

    /** 编辑模式 */
    private var editMode = false
    private var listener: OnSelectionChangedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    /**
     * Rebinds every day so that each goods row shows or hides its checkbox.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        notifyDataSetChanged()
    }

    fun setOnSelectionChangedListener(listener: OnSelectionChangedListener?) {
        this.listener = listener
    }

    /**
     * 切换一件商品的选中状态，并报告已选和总数
     */
    private fun toggle(goods: GoodsBean) {
        // The outer notify rebinds every day, which builds fresh inner adapters, so the toggled
        // checkbox image updates through that path.
        goods.setSelect(!goods.getSelect())
        notifyDataSetChanged()
        var selected = 0
        var total = 0
        // Counts across all days and skips days whose list is null: with days of 3 and 2 goods and
        // one of them selected, the listener gets (1, 5).
        getData().forEach { day ->
            day.list?.forEach {
                if (it.getSelect()) selected++
                total++
            }
        }
        listener?.onSelectionChanged(selected, total)
    }

    inner class ViewHolder : AppViewHolder(R.layout.my_tracks_item) {

        private val timeView: TextView? by lazy { findViewById(R.id.tv_time) }
        private val goodsView: RecyclerView? by lazy { findViewById(R.id.rv_goods) }

        override fun onBindView(position: Int) {
            val day = getItem(position)
            timeView?.text = day.time
            // A new inner adapter is created on every bind, so nothing from the day previously
            // bound to this holder carries over.
            val goodsAdapter = GoodsAdapter(getContext())
            goodsAdapter.setOnItemClickListener { _, _, index ->
                // 只有编辑模式下点一件商品才切换选中
                if (editMode) {
                    // index is the position within this day's list, so the lookup goes through
                    // this day's own adapter.
                    toggle(goodsAdapter.getItem(index))
                }
            }
            goodsView?.layoutManager = LinearLayoutManager(getContext())
            goodsView?.adapter = goodsAdapter
            goodsAdapter.setData(day.list)
        }
    }

    /**
     * 一天里浏览过的商品
     */
    private inner class GoodsAdapter(context: Context) : AppAdapter<GoodsBean>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
            return GoodsViewHolder()
        }

        inner class GoodsViewHolder : AppViewHolder(R.layout.search_result_item) {

            private val selectView: ImageView? by lazy { findViewById(R.id.iv_select) }
            private val imageView: ImageView? by lazy { findViewById(R.id.iv_goods_image) }
            private val nameView: TextView? by lazy { findViewById(R.id.tv_goods_name) }
            private val giveView: TextView? by lazy { findViewById(R.id.tv_give) }
            private val priceView: TextView? by lazy { findViewById(R.id.tv_goods_price) }
            private val salesView: TextView? by lazy { findViewById(R.id.tv_sales) }

            override fun onBindView(position: Int) {
                val goods = getItem(position)
                // The checkbox is hidden outside edit mode, but its image still reflects the
                // stored selection.
                selectView?.visibility = if (editMode) View.VISIBLE else View.GONE
                selectView?.setImageResource(if (goods.getSelect()) R.drawable.checkbox_checked_ic else R.drawable.compound_normal_ic)
                nameView?.text = goods.goods_name
                priceView?.text = getString(R.string.goods_price, goods.goods_price ?: "")
                // The give line of the shared search result layout is always hidden in this list.
                giveView?.visibility = View.GONE
                salesView?.text = getString(R.string.goods_sales, goods.sales ?: 0)
                imageView?.let { GlideApp.with(getContext()).load(goods.goods_image).into(it) }
            }
        }
    }

    interface OnSelectionChangedListener {

        fun onSelectionChanged(selected: Int, total: Int)
    }
}
