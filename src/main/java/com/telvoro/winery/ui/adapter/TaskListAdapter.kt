package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.model.TaskBean

/**
 *  任务列表：名称、投入和奖励的酒证，详情和领取按钮（status 为 1 时可领取）
 */
class TaskListAdapter(context: Context) : AppAdapter<TaskBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.task_list_item) {

        private val nameView: TextView? by lazy { findViewById(R.id.tv_task_name) }
        private val putWineView: TextView? by lazy { findViewById(R.id.tv_task_put_wine) }
        private val rewardWineView: TextView? by lazy { findViewById(R.id.tv_task_reward_wine) }
        private val commitView: TextView? by lazy { findViewById(R.id.btn_commit) }

        override fun onBindView(position: Int) {
            val task = getItem(position)
            nameView?.text = task.name
            putWineView?.text = getString(R.string.task_put_wine, task.putWine)
            rewardWineView?.text = getString(R.string.task_reward_wine, task.rewardWine)
            // 领取成功后 status 改为 0，这一行就显示已领取
            val joinable = task.status == 1
            commitView?.isEnabled = joinable
            commitView?.setText(if (joinable) R.string.task_join else R.string.task_joined)
        }
    }
}
