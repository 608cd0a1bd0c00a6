package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.model.TaskBean

/**
 *  我的任务：名称、投入和奖励的酒证、有效期，详情按钮
 */
class TaskMyListAdapter(context: Context) : AppAdapter<TaskBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.task_list_item) {

        private val nameView: TextView? by lazy { findViewById(R.id.tv_task_name) }
        private val putWineView: TextView? by lazy { findViewById(R.id.tv_task_put_wine) }
        private val rewardWineView: TextView? by lazy { findViewById(R.id.tv_task_reward_wine) }
        private val periodView: TextView? by lazy { findViewById(R.id.tv_task_period) }
        private val commitView: View? by lazy { findViewById(R.id.btn_commit) }

        override fun onBindView(position: Int) {
            val task = getItem(position)
            nameView?.text = task.name
            putWineView?.text = getString(R.string.task_put_wine, task.putWine)
            rewardWineView?.text = getString(R.string.task_reward_wine, task.rewardWine)
            periodView?.visibility = View.VISIBLE
            periodView?.text = getString(R.string.task_validity_period, task.validityPeriod)
            // 已领取的任务没有领取按钮
            commitView?.visibility = View.GONE
        }
    }
}
