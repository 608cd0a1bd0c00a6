/*
 * Shows search history tags and tracks the selected ones in a set of tag strings kept beside the
 * list. Every method here that removes tags also drops them from that set. select toggles
 * membership and then rebinds only that row, so isSelect reports whether any tag is still chosen.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter

/**
 *  搜索历史标签
 */
class SearchPageAdapter(context: Context) : AppAdapter<String>(context) {

    /** 选中的标签 */
    private val selected: MutableSet<String> = HashSet()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    /**
     * 在指定位置加入一条记录，空记录不加入
     */
    fun addData(position: Int, key: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        addItem(position, key)
    }

    override fun clearData() {
        selected.clear()
        super.clearData()
    }

    fun contains(key: String?): Boolean {
        return key != null && getData().contains(key)
    }

    fun removeData(key: String?) {
        if (key == null) {
            return
        }
        selected.remove(key)
        removeItem(key)
    }

    /**
     * 是否有选中的标签
     */
    fun isSelect(): Boolean {
        return selected.isNotEmpty()
    }

    /**
     * 切换一个标签的选中状态
     */
    fun select(position: Int) {
        val key = getItem(position)
        // remove returns false when the tag was not selected, so the tag is added instead; because
        // selection is keyed by text, two equal tags are selected together.
        if (!selected.remove(key)) {
            selected.add(key)
        }
        notifyItemChanged(position)
    }

    inner class ViewHolder : AppViewHolder(R.layout.search_page_item) {

        private val tagView: TextView? by lazy { findViewById(R.id.tv_tag) }

        override fun onBindView(position: Int) {
            val key = getItem(position)
            tagView?.text = key
            tagView?.isSelected = selected.contains(key)
        }
    }
}
