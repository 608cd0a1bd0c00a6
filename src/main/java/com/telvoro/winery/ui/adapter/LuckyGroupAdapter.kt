/*
 * Binds each lucky group hall row: image, title, entry price and a joined-versus-total count, all
 * taken directly from the LuckyGroup item.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.LuckyGroup

/**
 *  幸运拼团大厅的列表：图片、名称、参团金额和人数
 */
class LuckyGroupAdapter(context: Context) : AppAdapter<LuckyGroup>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.lucky_group_item) {

        private val imageView: ImageView? by lazy { findViewById(R.id.iv_lucky_group_image) }
        private val titleView: TextView? by lazy { findViewById(R.id.tv_lucky_group_title) }
        private val priceView: TextView? by lazy { findViewById(R.id.tv_lucky_group_price) }
        private val numView: TextView? by lazy { findViewById(R.id.tv_lucky_group_num) }

        override fun onBindView(position: Int) {
            val group = getItem(position)
            titleView?.text = group.title
            // The price goes through the lucky_group_price format resource, which
            // LuckyGroupGetAdapter also uses, so both lists show amounts the same way.
            priceView?.text = getString(R.string.lucky_group_price, group.price)
            // Arguments are passed as the joined count first, then the group size; swapping them
            // would swap the two numbers in the shown text.
            numView?.text = getString(R.string.lucky_group_num, group.joinNum, group.num)
            imageView?.let { GlideApp.with(getContext()).load(group.image).into(it) }
        }
    }
}
