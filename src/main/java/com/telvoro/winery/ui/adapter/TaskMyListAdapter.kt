/*
 * Reuses the task row for the user's own tasks by replacing bind, without calling the base
 * version: it shows the put-wine line and the validity period and hides the join button.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.View
import com.telvoro.winery.R
import com.telvoro.winery.http.model.TaskBean

/**
 *  我的任务：名称、投入和奖励的酒证、有效期，详情按钮
 */
class TaskMyListAdapter(context: Context) : TaskListAdapter(context) {

    override fun bind(holder: ViewHolder, task: TaskBean) {
        holder.putWineView?.text = getString(R.string.task_put_wine, task.putWine)
        holder.showPeriod(task)
        // 已领取的任务没有领取按钮
        holder.commitView?.visibility = View.GONE
    }
}
