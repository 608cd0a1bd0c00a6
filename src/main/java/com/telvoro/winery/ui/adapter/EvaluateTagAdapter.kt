/*
 * Lists review filter tags as text and marks at most one position as selected; the selection is
 * kept in the adapter, not in the tag strings.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter

/**
 *  评价筛选标签，如 "好评(12)"
 */
class EvaluateTagAdapter(context: Context) : AppAdapter<String>(context) {

    /** 选中的标签，默认第一个 */
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    /**
     * Rebinds every item so the old tag loses the selected state and the new one gains it; a
     * position outside the list leaves no tag selected.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    inner class ViewHolder : AppViewHolder(R.layout.evaluate_tag_item) {

        private val tagView: TextView? by lazy { findViewById(R.id.tv_tag) }

        override fun onBindView(position: Int) {
            tagView?.text = getItem(position)
            tagView?.isSelected = position == selectedPosition
        }
    }
}
