/*
 * Binds each AddressBean to an address_manager_item row, showing the name, mobile number, default
 * badge and the address joined from its parts.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.model.address.AddressBean

/**
 * 收货地址列表
 */
class AddressManagerAdapter(context: Context) : AppAdapter<AddressBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.address_manager_item) {

        private val nameView: TextView? by lazy { findViewById(R.id.tv_name) }
        private val phoneView: TextView? by lazy { findViewById(R.id.tv_phone) }
        private val defaultView: TextView? by lazy { findViewById(R.id.tv_default_address) }
        private val addressView: TextView? by lazy { findViewById(R.id.tv_address) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            nameView?.text = item.name
            phoneView?.text = item.mobile
            // Only an is_default of 1 shows the badge. Any other value hides it, so recycled rows
            // do not keep a stale badge.
            defaultView?.visibility = if (item.is_default == 1) View.VISIBLE else View.GONE
            // Missing parts become empty. For example, province "A", a null city, district "C" and
            // address "D" give "ACD"; without the ?: "" fallbacks, the row would show "null".
            addressView?.text = "${item.province_name ?: ""}${item.city_name ?: ""}${item.district_name ?: ""}${item.address ?: ""}"
        }
    }
}
