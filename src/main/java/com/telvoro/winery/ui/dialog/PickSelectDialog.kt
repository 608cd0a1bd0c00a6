/*
 * Lets the user pick one OrderCancelReason from a list and reports it through
 * SelectDialog.OnListener as a one-entry map of position to item. Row taps only move the marked
 * position in the adapter. Nothing is reported until confirm, which shows a toast and stays open
 * while no valid row is marked. It reuses the select_dialog and select_item layouts that
 * SelectDialog also uses.
 */
package com.telvoro.winery.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.UiDialog.UiDialogBuilder
import com.telvoro.base.BaseAdapter
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.action.ToastAction
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.model.shop.OrderCancelReason

/**
 *  退货方式选择：一次选一种，按名称显示，选中的交给 SelectDialog.OnListener
 */
class PickSelectDialog {

    class Builder(context: Context) : UiDialogBuilder<Builder>(context), BaseAdapter.OnItemClickListener, ToastAction {

        private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_select_list) }
        private val adapter = PickAdapter(getContext())

        /**
         * Typed to OrderCancelReason, so the map passed to onSelected holds that type directly.
         */
        private var listener: SelectDialog.OnListener<OrderCancelReason>? = null

        init {
            setContentLayoutRes(R.layout.select_dialog)
            adapter.setOnItemClickListener(this)
            recyclerView?.layoutManager = LinearLayoutManager(getContext())
            recyclerView?.adapter = adapter
        }

        fun setList(data: List<OrderCancelReason>?): Builder {
            adapter.setData(data)
            return this
        }

        /**
         * 退货方式只能选一种：这里和 SelectDialog 的写法保持一致
         */
        fun setSingleSelect(): Builder {
            return this
        }

        /**
         * Marks a row as chosen up front, and the full refresh clears the old row's check. A
         * position outside the list is stored as given and is later rejected by confirm.
         */
        fun setSelect(position: Int): Builder {
            adapter.selected = position
            adapter.notifyDataSetChanged()
            return this
        }

        fun setListener(listener: SelectDialog.OnListener<OrderCancelReason>?): Builder {
            this.listener = listener
            return this
        }

        override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
            // A tap replaces the single marked position, so tapping the marked row again keeps it
            // marked.
            adapter.selected = position
            adapter.notifyDataSetChanged()
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    val position = adapter.selected
                    // selected starts at -1. Confirming before any tap, or after setSelect with a
                    // position past the end, shows the hint toast and keeps the dialog open. With
                    // 4 reasons, only positions 0–3 pass.
                    if (position !in 0 until adapter.getCount()) {
                        toast(R.string.select_dialog_hint)
                        return
                    }
                    dismissIfCancelable()
                    // The map has exactly one entry, for example {2=the reason at row 2}, which is
                    // the same shape SelectDialog sends.
                    listener?.onSelected(getDialog(), hashMapOf(position to adapter.getItem(position)))
                }
                R.id.tv_ui_cancel -> {
                    dismissIfCancelable()
                    listener?.onCancel(getDialog())
                }
            }
        }
    }

    private class PickAdapter(context: Context) : AppAdapter<OrderCancelReason>(context) {

        /** 选中的位置 */
        var selected = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppViewHolder(R.layout.select_item) {

            private val textView: TextView? by lazy { findViewById(R.id.tv_select_text) }
            private val checkView: ImageView? by lazy { findViewById(R.id.iv_select_checkbox) }

            override fun onBindView(position: Int) {
                textView?.text = getItem(position).name
                // The check view shows its selected state only on the row equal to selected, so -1
                // leaves every row unchecked.
                checkView?.isSelected = selected == position
            }
        }
    }
}
