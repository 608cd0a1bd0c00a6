package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.model.TaskBean

/**
 *  赏金任务：名称、奖励的酒证、产出率和有效期
 */
class TaskRewardListAdapter(context: Context) : AppAdapter<TaskBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.task_list_item) {

        private val nameView: TextView? by lazy { findViewById(R.id.tv_task_name) }
        private val putWineView: TextView? by lazy { findViewById(R.id.tv_task_put_wine) }
        private val rewardWineView: TextView? by lazy { findViewById(R.id.tv_task_reward_wine) }
        private val periodView: TextView? by lazy { findViewById(R.id.tv_task_period) }
        private val detailsView: View? by lazy { findViewById(R.id.tv_details) }
        private val commitView: View? by lazy { findViewById(R.id.btn_commit) }

        override fun onBindView(position: Int) {
            val task = getItem(position)
            nameView?.text = task.name
            putWineView?.text = getString(R.string.task_output_rate, task.outputRate)
            rewardWineView?.text = getString(R.string.task_reward_wine, task.rewardWine)
            periodView?.visibility = View.VISIBLE
            periodView?.text = getString(R.string.task_validity_period, task.validityPeriod)
            // 赏金任务只看不领
            detailsView?.visibility = View.GONE
            commitView?.visibility = View.GONE
        }
    }
}
