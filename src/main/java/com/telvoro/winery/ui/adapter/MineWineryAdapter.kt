/*
 * Lists wine certificate and reward records in the shared log row layout: title, formatted time
 * and amount.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import app.apisign.DateUtils
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.model.member.Integral

/**
 *  酒证和奖励记录：说明、时间和数量
 */
class MineWineryAdapter(context: Context) : AppAdapter<Integral>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    /**
     * Shares red_packet_log_item and its view ids with the other record lists.
     */
    inner class ViewHolder : AppViewHolder(R.layout.red_packet_log_item) {

        private val titleView: TextView? by lazy { findViewById(R.id.tv_log_title) }
        private val timeView: TextView? by lazy { findViewById(R.id.tv_log_time) }
        private val amountView: TextView? by lazy { findViewById(R.id.tv_log_amount) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            titleView?.text = item.title
            // 时间是秒
            timeView?.text = item.create_time?.let { DateUtils.INSTANCE.formatMillis(it * 1000L) }
            // The amount string is shown as stored.
            amountView?.text = item.amount
        }
    }
}
