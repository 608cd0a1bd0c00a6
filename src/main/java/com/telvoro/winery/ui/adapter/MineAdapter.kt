/*
 * Binds menu entries made of an icon and a title, using a row layout when type is 1 and a grid
 * layout for any other type.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter

/**
 *  菜单列表：图标和标题；type 1 是带箭头的行，其他是图标在上的格子
 */
class MineAdapter(context: Context, private val type: Int) : AppAdapter<MineAdapter.Item>(context) {

    /**
     * 菜单项：点击时按 id 区分，和位置无关
     */
    class Item(val id: Int?, @DrawableRes val icon: Int, val title: String)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        /**
         * The type is fixed for the whole adapter, so every holder uses the same layout; the
         * binder looks up the same two ids in either layout.
         */
        return ViewHolder(if (type == 1) R.layout.mine_row_item else R.layout.mine_grid_item)
    }

    inner class ViewHolder(layoutId: Int) : AppViewHolder(layoutId) {

        private val iconView: ImageView? by lazy { findViewById(R.id.iv_mine_icon) }
        private val titleView: TextView? by lazy { findViewById(R.id.tv_mine_title) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            iconView?.setImageResource(item.icon)
            titleView?.text = item.title
        }
    }
}
