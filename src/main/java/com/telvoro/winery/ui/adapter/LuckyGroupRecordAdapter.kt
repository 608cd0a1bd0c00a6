/*
 * Lists group join records in the shared log row layout: title, time and status text.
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
 *  参团记录：拼团名称、时间、状态
 */
class LuckyGroupRecordAdapter(context: Context) : AppAdapter<LuckyGroupMy>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.red_packet_log_item) {

        private val titleView: TextView? by lazy { findViewById(R.id.tv_log_title) }
        private val timeView: TextView? by lazy { findViewById(R.id.tv_log_time) }
        /**
         * The status text is written into the view with id tv_log_amount, the slot that the other
         * log lists use for amounts.
         */
        private val statusView: TextView? by lazy { findViewById(R.id.tv_log_amount) }

        override fun onBindView(position: Int) {
            val record = getItem(position)
            titleView?.text = record.title
            // Seconds times 1000 gives milliseconds, e.g. 90 becomes 90000; a null time sets the
            // text to null.
            timeView?.text = record.create_time?.let { DateUtils.INSTANCE.formatMillis(it * 1000) }
            statusView?.text = record.status_text
        }
    }
}
