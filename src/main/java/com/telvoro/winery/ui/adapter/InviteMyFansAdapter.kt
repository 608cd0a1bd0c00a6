/*
 * Binds a fan list row: a circular avatar, nickname, VIP and active badges shown or hidden by
 * flags, and a registration time. A flag counts as set only when it equals 1.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.apisign.DateUtils
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.member.FansBean

/**
 *  粉丝列表：头像、昵称、会员和活跃标记、注册时间
 */
class InviteMyFansAdapter(context: Context) : AppAdapter<FansBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.invite_my_fans_item) {

        private val avatarView: ImageView? by lazy { findViewById(R.id.iv_avatar) }
        private val nameView: TextView? by lazy { findViewById(R.id.tv_nickname) }
        private val vipView: TextView? by lazy { findViewById(R.id.tv_fans_vip) }
        private val activeView: TextView? by lazy { findViewById(R.id.tv_fans_active) }
        private val timeView: TextView? by lazy { findViewById(R.id.tv_fans_time) }

        override fun onBindView(position: Int) {
            val fans = getItem(position)
            avatarView?.let {
                // CenterCrop runs before CircleCrop, so a non-square avatar is first cropped
                // square and then cut to a circle.
                GlideApp.with(getContext()).load(fans.avatar)
                    .transform(MultiTransformation(CenterCrop(), CircleCrop())).into(it)
            }
            nameView?.text = fans.nickname
            // Any isVip value other than 1 hides the VIP badge.
            vipView?.visibility = if (fans.isVip == 1) View.VISIBLE else View.GONE
            // 活跃或下过单都算活跃
            activeView?.visibility = if (fans.isActive == 1 || fans.isOrdered == 1) View.VISIBLE else View.GONE
            // 时间是秒
            timeView?.text = fans.createTime?.let {
                // Seconds are turned into milliseconds before formatting, e.g. 60 becomes 60000;
                // with no createTime the text is set to null and the row shows no time.
                getString(R.string.fans_create_time, DateUtils.INSTANCE.formatMillis(it * 1000L))
            }
        }
    }
}
