/*
 * Binds the prize pool ranking: each row shows its place, avatar, nickname and reward from a
 * RedPacketPool item.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.member.RedPacketPool

/**
 *  奖金池奖励排行：名次、头像、昵称、奖励
 */
class MineLuckyRedPacketAdapter(context: Context) : AppAdapter<RedPacketPool>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.mine_lucky_red_packet_item) {

        private val rankView: TextView? by lazy { findViewById(R.id.tv_rank) }
        private val avatarView: ImageView? by lazy { findViewById(R.id.iv_rank_avatar) }
        private val nicknameView: TextView? by lazy { findViewById(R.id.tv_rank_nickname) }
        private val rewardView: TextView? by lazy { findViewById(R.id.tv_rank_reward) }

        override fun onBindView(position: Int) {
            val pool = getItem(position)
            // 名次即排行里的位置
            rankView?.text = (position + 1).toString()
            nicknameView?.text = pool.nickname
            // The reward is the item's num field shown unchanged.
            rewardView?.text = pool.num
            // The avatar is loaded without any crop transformation.
            avatarView?.let { GlideApp.with(getContext()).load(pool.avatar).into(it) }
        }
    }
}
