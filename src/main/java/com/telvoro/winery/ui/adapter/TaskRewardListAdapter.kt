/*
 * Reuses the task row for reward tasks: bind puts the output rate into the put-wine view, shows
 * the validity period, and hides both the details and join buttons.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.View
import com.telvoro.winery.R
import com.telvoro.winery.http.model.TaskBean

/**
 *  赏金任务：名称、奖励的酒证、产出率和有效期
 */
class TaskRewardListAdapter(context: Context) : TaskListAdapter(context) {

    override fun bind(holder: ViewHolder, task: TaskBean) {
        holder.putWineView?.text = getString(R.string.task_output_rate, task.outputRate)
        holder.showPeriod(task)
        // 赏金任务只看不领
        holder.detailsView?.visibility = View.GONE
        holder.commitView?.visibility = View.GONE
    }
}
