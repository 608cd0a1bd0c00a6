/*
 * Binds one row per red packet income record: a title, followed by its remark in parentheses when
 * there is one, the creation time and the amount text.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import app.apisign.DateUtils
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.model.redpacket.RedPacketLogBean

/**
 *  红包收益明细：说明、时间、金额
 */
class RedPacketIncomeLogAdapter(context: Context) : AppAdapter<RedPacketLogBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.red_packet_log_item) {

        private val titleView: TextView? by lazy { findViewById(R.id.tv_log_title) }
        private val timeView: TextView? by lazy { findViewById(R.id.tv_log_time) }
        private val amountView: TextView? by lazy { findViewById(R.id.tv_log_amount) }

        override fun onBindView(position: Int) {
            val log = getItem(position)
            titleView?.text = if (log.remark.isNullOrEmpty()) log.title else "${log.title}（${log.remark}）"
            // create_time is in seconds and is multiplied by 1000 for formatMillis; a missing time
            // clears the text.
            timeView?.text = log.create_time?.let { DateUtils.INSTANCE.formatMillis(it * 1000) }
            // num is shown exactly as received, with no formatting.
            amountView?.text = log.num
        }
    }
}
