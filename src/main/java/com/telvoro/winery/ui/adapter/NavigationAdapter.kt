/*
 * Drives the bottom navigation bar: each item has a title and an icon, and the adapter keeps track
 * of which one is selected. A click goes through onItemClick, which asks the listener first and
 * moves the selection only when it returns true; binding then sets the selected state on the icon
 * and the title.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter

/**
 *  首页底部导航栏
 */
class NavigationAdapter(context: Context) : AppAdapter<NavigationAdapter.Item>(context) {

    /** 当前选中的条目位置 */
    private var selectedPosition = 0

    /** 导航栏点击监听 */
    private var listener: OnNavigationListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setOnNavigationListener(listener: OnNavigationListener?) {
        this.listener = listener
    }

    /**
     * 点击条目：监听方接受后才切换选中
     */
    private fun onItemClick(position: Int) {
        // Clicking the current item does nothing and never reaches the listener.
        if (position == selectedPosition) {
            return
        }
        // With no listener, or when it returns false, the selection stays where it was; e.g. with
        // 0 selected, tapping 2 while the listener returns true selects 2 and rebinds every item.
        if (listener?.onNavigationItemSelected(position) == true) {
            setSelectedPosition(position)
        }
    }

    inner class ViewHolder : AppViewHolder(R.layout.home_navigation_item) {

        private val iconView: ImageView? by lazy { findViewById(R.id.iv_home_navigation_icon) }
        private val titleView: TextView? by lazy { findViewById(R.id.tv_home_navigation_title) }

        init {
            // The click handler is set once per holder and reads the position at click time, so it
            // stays correct after the holder is reused.
            getItemView().setOnClickListener { onItemClick(getViewHolderPosition()) }
        }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            iconView?.setImageDrawable(item.icon)
            titleView?.text = item.text
            // 图标和文字的选中态由 selector 和颜色列表显示
            iconView?.isSelected = selectedPosition == position
            titleView?.isSelected = selectedPosition == position
        }
    }

    /**
     * 导航条目：文字和图标
     */
    class Item(val text: String?, val icon: Drawable?)

    interface OnNavigationListener {

        /**
         * 选中了第 position 个条目，返回 true 表示切换过去
         */
        fun onNavigationItemSelected(position: Int): Boolean
    }
}
