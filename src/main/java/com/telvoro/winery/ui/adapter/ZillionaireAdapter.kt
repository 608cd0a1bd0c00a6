/*
 * Binds one row per large wine dealer: avatar cropped to a circle, nickname, pledge level name and
 * pledged amount. It is built from an Activity, which serves as the adapter's context.
 */
package com.telvoro.winery.ui.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.DfwBean

/**
 *  大酒商列表：头像、昵称、等级、质押的酒证（以万为单位）和联系按钮
 */
class ZillionaireAdapter(activity: Activity) : AppAdapter<DfwBean>(activity) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.zillionaire_item) {

        private val avatarView: ImageView? by lazy { findViewById(R.id.iv_avatar) }
        private val nameView: TextView? by lazy { findViewById(R.id.tv_name) }
        private val levelNameView: TextView? by lazy { findViewById(R.id.tv_level_name) }
        private val amountView: TextView? by lazy { findViewById(R.id.tv_amount) }

        override fun onBindView(position: Int) {
            val dfw = getItem(position)
            avatarView?.let {
                // CenterCrop runs first, so a non-square avatar fills the view before CircleCrop
                // cuts it round.
                GlideApp.with(getContext()).load(dfw.avatar)
                    .transform(MultiTransformation(CenterCrop(), CircleCrop())).into(it)
            }
            nameView?.text = dfw.nickname
            levelNameView?.text = dfw.pledge_level_name
            // amount is divided by 10000 before it reaches the dfw_amount format, so the figure
            // shown is in ten-thousands.
            amountView?.text = getString(R.string.dfw_amount, dfw.amount / 10000)
        }
    }
}
