/*
 * Shows a list of delivery addresses that slides up from the bottom, with one row marked as
 * chosen. Tapping a row marks it, reports that address to the OnListener and closes the dialog.
 * The Builder owns the adapter and handles both row taps and view clicks itself. Callers fill it
 * with setList, can mark a row with setSelectPosition, and set a listener before showing it.
 */
package com.telvoro.winery.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.base.BaseAdapter
import com.telvoro.base.BaseDialog
import com.telvoro.base.action.AnimAction
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.model.address.AddressBean

/**
 *  商品详情选择配送地址
 */
class AddressDistributionDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), BaseAdapter.OnItemClickListener {

        private val closeView: ImageView? by lazy { findViewById(R.id.iv_close) }
        private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_address) }
        /**
         * Built together with the Builder, so it already exists when init hands it to the
         * RecyclerView.
         */
        private val adapter: AddressAdapter = AddressAdapter(context)
        private var listener: OnListener? = null

        init {
            setContentView(R.layout.address_distribution_dialog)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setGravity(Gravity.BOTTOM)
            adapter.setOnItemClickListener(this)
            recyclerView?.layoutManager = LinearLayoutManager(context)
            recyclerView?.adapter = adapter
            // Registers the close icon so that its taps reach onClick below.
            setOnClickListener(closeView)
        }

        fun setList(list: List<AddressBean>?): Builder = apply {
            adapter.setData(list)
        }

        /**
         * Setting selectPosition alone repaints nothing. The full refresh rebinds every row, so
         * the old row loses its check and the new one gains it.
         */
        fun setSelectPosition(position: Int): Builder = apply {
            adapter.selectPosition = position
            adapter.notifyDataSetChanged()
        }

        fun setListener(listener: OnListener?): Builder = apply {
            this.listener = listener
        }

        override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
            // 选中这个地址后关闭
            setSelectPosition(position)
            // getDialog() is read before dismiss(), so the listener gets the dialog the tap came
            // from. getItem(position) is the tapped AddressBean.
            listener?.onAddressSelected(getDialog(), adapter.getItem(position))
            dismiss()
        }

        override fun onClick(view: View) {
            if (view == closeView) {
                dismiss()
            }
        }
    }

    private class AddressAdapter(context: Context) : AppAdapter<AddressBean>(context) {

        /**
         * Index of the row drawn as checked. It starts at 0, so the first address shows checked
         * until setSelectPosition changes it.
         */
        var selectPosition = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppViewHolder(R.layout.address_distribution_item) {

            private val checkView: ImageView? by lazy { findViewById(R.id.iv_check) }
            private val nameView: TextView? by lazy { findViewById(R.id.tv_name) }
            private val addressView: TextView? by lazy { findViewById(R.id.tv_address) }

            override fun onBindView(position: Int) {
                val address = getItem(position)
                // Null parts become empty text. A name "A" with a null mobile shows as "A"
                // followed by the two spaces.
                nameView?.text = "${address.name ?: ""}  ${address.mobile ?: ""}"
                // Province, city, district and street are joined with no separator, and any null
                // part is left out.
                addressView?.text = "${address.province_name ?: ""}${address.city_name ?: ""}" +
                        "${address.district_name ?: ""}${address.address ?: ""}"
                checkView?.setImageResource(if (position == selectPosition) R.drawable.checkbox_checked_ic else R.drawable.compound_normal_ic)
            }
        }
    }

    interface OnListener {

        /**
         * 选中一个配送地址
         */
        fun onAddressSelected(dialog: BaseDialog?, address: AddressBean)
    }
}
