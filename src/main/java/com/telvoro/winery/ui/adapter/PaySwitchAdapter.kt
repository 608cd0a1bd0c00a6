/*
 * Lists the payment methods, each with an icon, a name and a check mark. The host supplies the
 * amount due and the wine-card balance through setPayInfo, which only the row whose type is
 * "money" uses. setSelectPosition picks the single checked row, and both setters redraw every row.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.api.PaySwitchApi

/**
 * 支付方式：微信、支付宝、酒证
 */
class PaySwitchAdapter(context: Context) : AppAdapter<PaySwitchApi.Bean>(context) {

    /**
     * Both start at 0.0, so before setPayInfo the balance row shows the balance text rather than
     * the short-balance text.
     */
    private var price = 0.0
    private var wineCard = 0.0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    /**
     * 应付金额和酒证余额：余额不够时酒证一行注明余额不足
     */
    fun setPayInfo(price: Double, wineCard: Double) {
        this.price = price
        this.wineCard = wineCard
        notifyDataSetChanged()
    }

    /**
     * 只选中这一项
     */
    fun setSelectPosition(position: Int) {
        // Every bean's select flag is rewritten, so a position outside the list leaves no row
        // checked.
        getData().forEachIndexed { index, bean -> bean.select = index == position }
        notifyDataSetChanged()
    }

    inner class ViewHolder : AppViewHolder(R.layout.pay_switch_item) {

        private val iconView: ImageView? by lazy { findViewById(R.id.iv_pay_icon) }
        private val nameView: TextView? by lazy { findViewById(R.id.tv_pay_name) }
        private val descView: TextView? by lazy { findViewById(R.id.tv_pay_desc) }
        private val checkView: ImageView? by lazy { findViewById(R.id.iv_pay_check) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            iconView?.setImageResource(item.icon)
            nameView?.text = item.name
            descView?.text = if (item.type == "money") {
                // For example, price 100.0 and balance 80.0 pick the short-balance text, filled
                // with "80.0"; other methods get an empty description.
                getString(if (wineCard < price) R.string.pay_wine_card_short else R.string.pay_wine_card_balance, wineCard.toString())
            } else {
                ""
            }
            checkView?.setImageResource(if (item.select) R.drawable.checkbox_checked_ic else R.drawable.compound_normal_ic)
        }
    }
}
