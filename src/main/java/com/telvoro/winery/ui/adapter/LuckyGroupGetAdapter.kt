/*
 * Lists the user's lucky groups in the shared log row layout: title, time and entry price.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import app.apisign.DateUtils
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.model.LuckyGroupMy

/**
 *  我的拼团：拼团名称、时间、参团金额
 */
class LuckyGroupGetAdapter(context: Context) : AppAdapter<LuckyGroupMy>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    /**
     * Reuses red_packet_log_item, so the view ids are the log row's ids, not ones specific to
     * groups.
     */
    inner class ViewHolder : AppViewHolder(R.layout.red_packet_log_item) {

        private val titleView: TextView? by lazy { findViewById(R.id.tv_log_title) }
        private val timeView: TextView? by lazy { findViewById(R.id.tv_log_time) }
        private val amountView: TextView? by lazy { findViewById(R.id.tv_log_amount) }

        override fun onBindView(position: Int) {
            val group = getItem(position)
            titleView?.text = group.title
            // create_time is in seconds and is multiplied by 1000 for the formatter; a null time
            // sets the text to null.
            timeView?.text = group.create_time?.let { DateUtils.INSTANCE.formatMillis(it * 1000) }
            amountView?.text = getString(R.string.lucky_group_price, group.price)
        }
    }
}
