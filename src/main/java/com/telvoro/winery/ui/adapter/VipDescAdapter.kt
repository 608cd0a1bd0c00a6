/*
 * Lists VIP privileges, each row showing an icon and a description from a VipBean; the bean's id
 * is used directly as the drawable resource for the icon.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.model.commom.VipBean

/**
 *  VIP 特权：图标（VipBean.id 是图标的资源 id）和说明
 */
class VipDescAdapter(context: Context) : AppAdapter<VipBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.vip_desc_item) {

        private val iconView: ImageView? by lazy { findViewById(R.id.iv_vip_desc_icon) }
        private val descView: TextView? by lazy { findViewById(R.id.tv_vip_desc_text) }

        override fun onBindView(position: Int) {
            val bean = getItem(position)
            // id must hold a drawable resource id, because setImageResource resolves it as one.
            iconView?.setImageResource(bean.id)
            descView?.text = bean.desc
        }
    }
}
