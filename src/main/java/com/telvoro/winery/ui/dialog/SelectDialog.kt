/*
 * Shows any list of values as text rows, lets the user mark one or several of them, and returns
 * the marked positions with their items. The Builder forwards row taps to SelectAdapter.toggle. On
 * confirm it asks the adapter for a position-to-item map, and an empty map keeps the dialog open
 * with a hint toast. Whether one or many rows can be marked is a flag on the adapter, so
 * setSingleSelect has to come before setSelect for the preset positions to be trimmed.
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

/**
 *  列表选择对话框：单选或多选，条目按 toString() 显示
 */
class SelectDialog {

    class Builder(context: Context) : UiDialogBuilder<Builder>(context), BaseAdapter.OnItemClickListener, ToastAction {

        private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_select_list) }
        private val adapter: SelectAdapter = SelectAdapter(getContext())

        /**
         * Stored with its item type erased to Any?, because the adapter holds untyped items.
         */
        private var listener: OnListener<Any?>? = null

        init {
            setContentLayoutRes(R.layout.select_dialog)
            adapter.setOnItemClickListener(this)
            recyclerView?.layoutManager = LinearLayoutManager(getContext())
            recyclerView?.adapter = adapter
        }

        fun setList(vararg data: String): Builder {
            // Turns the string varargs into a list, so both overloads end in the same adapter
            // call.
            return setList(data.toList())
        }

        fun setList(data: List<Any?>?): Builder {
            adapter.setData(data)
            return this
        }

        /**
         * 设置默认选中的位置
         */
        fun setSelect(vararg positions: Int): Builder {
            // Replaces any earlier selection instead of adding to it.
            adapter.setSelect(*positions)
            return this
        }

        /**
         * 只能选一项
         */
        fun setSingleSelect(): Builder {
            adapter.singleSelect = true
            return this
        }

        @Suppress("UNCHECKED_CAST")
        fun setListener(listener: OnListener<*>?): Builder {
            // The cast is unchecked. The map passed to onSelected carries whatever items setList
            // was given, whatever T the listener declares.
            this.listener = listener as OnListener<Any?>?
            return this
        }

        override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
            adapter.toggle(position)
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    // Positions beyond the current list are already dropped by getSelectSet, so a
                    // preset that no longer fits counts as nothing selected.
                    val selected = adapter.getSelectSet()
                    if (selected.isEmpty()) {
                        toast(R.string.select_dialog_hint)
                        return
                    }
                    dismissIfCancelable()
                    listener?.onSelected(getDialog(), selected)
                }
                R.id.tv_ui_cancel -> {
                    dismissIfCancelable()
                    listener?.onCancel(getDialog())
                }
            }
        }
    }

    /**
     *  选项列表
     */
    private class SelectAdapter(context: Context) : AppAdapter<Any?>(context) {

        /** 选中的位置 */
        private val selected: MutableSet<Int> = LinkedHashSet()

        /** 是否单选 */
        var singleSelect = false

        fun setSelect(vararg positions: Int) {
            selected.clear()
            for (position in positions) {
                selected.add(position)
                // In single mode only the first position survives: setSelect(2, 0, 3) keeps {2}.
                // In multi mode it keeps {2, 0, 3} in that order.
                if (singleSelect) break
            }
            notifyDataSetChanged()
        }

        /**
         * 点击切换选中；单选时换成这一项
         */
        fun toggle(position: Int) {
            // Single mode replaces the set with the tapped position, so tapping the marked row
            // keeps it marked. Multi mode removes the position if it is present and otherwise adds
            // it.
            if (singleSelect) {
                selected.clear()
                selected.add(position)
            } else if (!selected.remove(position)) {
                selected.add(position)
            }
            // Refreshes every row, because the tap may also clear another row's check.
            notifyDataSetChanged()
        }

        /**
         * 选中的位置和数据
         */
        fun getSelectSet(): HashMap<Int, Any?> {
            // Filters against getCount(): marks {1, 5} on a 3-item list give {1=item 1}. The
            // HashMap does not keep the set's insertion order.
            val map = HashMap<Int, Any?>()
            for (position in selected) {
                if (position in 0 until getCount()) {
                    map[position] = getItem(position)
                }
            }
            return map
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppViewHolder(R.layout.select_item) {

            private val textView: TextView? by lazy { findViewById(R.id.tv_select_text) }
            private val checkView: ImageView? by lazy { findViewById(R.id.iv_select_checkbox) }

            override fun onBindView(position: Int) {
                // A null item shows as the text "null", since toString() on a null Any? returns
                // that.
                textView?.text = getItem(position).toString()
                checkView?.isSelected = selected.contains(position)
            }
        }
    }

    /**
     * 选择监听
     */
    interface OnListener<T> {

        /**
         * 选择了：位置和对应的数据
         */
        fun onSelected(dialog: BaseDialog?, data: HashMap<Int, T>)

        /**
         * 点击了取消
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
