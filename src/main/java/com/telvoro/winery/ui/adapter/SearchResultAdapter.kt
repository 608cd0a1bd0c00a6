/*
 * Shows goods rows for search results and favourites, with the search keyword coloured red in each
 * name. The keyword and manage mode apply to the whole adapter and redraw every row when changed.
 * Per-item selection lives in each GoodsBean's select flag and redraws only its own row. The check
 * box is shown only in manage mode, but its image follows select in both modes.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.shop.GoodsBean

/**
 *  商品列表（搜索结果、我的收藏），管理模式下可多选
 */
class SearchResultAdapter(context: Context) : AppAdapter<GoodsBean>(context) {

    /** 标红的搜索词 */
    private var keyword: String? = null

    /** 管理模式 */
    private var manageMode = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
        notifyDataSetChanged()
    }

    fun isManageMode(): Boolean {
        return manageMode
    }

    fun setManageMode(manageMode: Boolean) {
        this.manageMode = manageMode
        notifyDataSetChanged()
    }

    /**
     * 切换一项的选中状态
     */
    fun toggleSelect(position: Int) {
        val goods = getItem(position)
        // The flag lives on the bean itself, so it survives scrolling and stays set when manage
        // mode is turned off and on again.
        goods.select = !goods.select
        notifyItemChanged(position)
    }

    inner class ViewHolder : AppViewHolder(R.layout.search_result_item) {

        private val selectView: ImageView? by lazy { findViewById(R.id.iv_select) }
        private val imageView: ImageView? by lazy { findViewById(R.id.iv_goods_image) }
        private val nameView: TextView? by lazy { findViewById(R.id.tv_goods_name) }
        private val giveView: TextView? by lazy { findViewById(R.id.tv_give) }
        private val priceView: TextView? by lazy { findViewById(R.id.tv_goods_price) }
        private val salesView: TextView? by lazy { findViewById(R.id.tv_sales) }

        override fun onBindView(position: Int) {
            val goods = getItem(position)
            selectView?.visibility = if (manageMode) View.VISIBLE else View.GONE
            selectView?.setImageResource(if (goods.select) R.drawable.checkbox_checked_ic else R.drawable.compound_normal_ic)
            nameView?.text = highlight(goods.goods_name ?: "")
            // A missing price becomes an empty string, and missing sales become 0, before
            // formatting.
            priceView?.text = getString(R.string.goods_price, goods.goods_price ?: "")
            // give decides the extra line: empty or null hides it, otherwise it is shown through
            // the goods_give format.
            if (TextUtils.isEmpty(goods.give)) {
                giveView?.visibility = View.GONE
            } else {
                giveView?.visibility = View.VISIBLE
                giveView?.text = getString(R.string.goods_give, goods.give)
            }
            salesView?.text = getString(R.string.goods_sales, goods.sales ?: 0)
            imageView?.let { GlideApp.with(getContext()).load(goods.goods_image).into(it) }
        }

        /**
         * 名称里出现的搜索词标红
         */
        private fun highlight(name: String): CharSequence {
            val key = keyword
            if (key.isNullOrEmpty()) {
                return name
            }
            val text = SpannableString(name)
            // Matching is case-sensitive, and each search resumes after the previous match, so
            // hits never overlap. Name "wine wine" with key "wine" colours 0–4 and 5–9, while
            // "aaa" with key "aa" colours only 0–2.
            var index = name.indexOf(key)
            while (index >= 0) {
                text.setSpan(ForegroundColorSpan(getColor(R.color.red)), index, index + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                index = name.indexOf(key, index + key.length)
            }
            return text
        }
    }
}
