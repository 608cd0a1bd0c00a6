/*
 * Binds task rows and is open for subclasses. onBindView fills the name and reward itself, then
 * calls the overridable bind for the put-wine line and the join button. ViewHolder exposes
 * putWineView, detailsView and commitView and offers showPeriod, so subclasses can reuse or hide
 * those views; the base bind never calls showPeriod.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.model.TaskBean

/**
 *  任务列表：名称、投入和奖励的酒证，详情和领取按钮（status 为 1 时可领取）
 */
open class TaskListAdapter(context: Context) : AppAdapter<TaskBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    /** 名称和奖励之外的部分 */
    protected open fun bind(holder: ViewHolder, task: TaskBean) {
        holder.putWineView?.text = getString(R.string.task_put_wine, task.putWine)
        // 领取成功后 status 改为 0，这一行就显示已领取
        val joinable = task.status == 1
        // Any status other than 1, null included, disables the button and shows the joined text.
        holder.commitView?.isEnabled = joinable
        holder.commitView?.setText(if (joinable) R.string.task_join else R.string.task_joined)
    }

    inner class ViewHolder : AppViewHolder(R.layout.task_list_item) {

        private val nameView: TextView? by lazy { findViewById(R.id.tv_task_name) }
        val putWineView: TextView? by lazy { findViewById(R.id.tv_task_put_wine) }
        private val rewardWineView: TextView? by lazy { findViewById(R.id.tv_task_reward_wine) }
        private val periodView: TextView? by lazy { findViewById(R.id.tv_task_period) }
        val detailsView: View? by lazy { findViewById(R.id.tv_details) }
        val commitView: TextView? by lazy { findViewById(R.id.btn_commit) }

        override fun onBindView(position: Int) {
            val task = getItem(position)
            nameView?.text = task.name
            rewardWineView?.text = getString(R.string.task_reward_wine, task.rewardWine)
            bind(this, task)
        }

        /** 有效期（我的任务、赏金任务） */
        fun showPeriod(task: TaskBean) {
            periodView?.visibility = View.VISIBLE
            // This only makes the period line visible; the base bind leaves it as the layout
            // declares.
            periodView?.text = getString(R.string.task_validity_period, task.validityPeriod)
        }
    }
}
