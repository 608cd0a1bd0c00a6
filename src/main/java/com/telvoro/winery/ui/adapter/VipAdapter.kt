/*
 * Shows VIP plans and keeps the chosen one as a position. Each row is marked selected when its
 * position matches, so the row's selected state drives its highlight.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.model.commom.VipBean

/**
 *  VIP 套餐（两列），选中的一项高亮
 */
class VipAdapter(context: Context) : AppAdapter<VipBean>(context) {

    /** 选中的套餐位置 */
    var selectedPos = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** 选中的套餐，还没有套餐时为 null */
    val selectedBean: VipBean?
        get() = if (selectedPos in 0 until getCount()) getItem(selectedPos) else null

    /**
     * New data always resets the choice to the first plan before the list is replaced; with an
     * empty list, position 0 is out of range and selectedBean is null.
     */
    override fun setData(data: List<VipBean>?) {
        selectedPos = 0
        super.setData(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.vip_item) {

        private val priceView: TextView? by lazy { findViewById(R.id.tv_vip_price) }
        private val descView: TextView? by lazy { findViewById(R.id.tv_vip_desc) }

        override fun onBindView(position: Int) {
            val bean = getItem(position)
            priceView?.text = getString(R.string.vip_price, bean.price)
            descView?.text = bean.desc
            // The selectedPos setter redraws every row through notifyDataSetChanged, so only one
            // row stays selected.
            getItemView().isSelected = selectedPos == position
        }
    }
}
