/*
 * A dropdown built on PopupHolder: a white ListView shows each element's toString through an
 * ArrayAdapter. A tap sends the position and element to the listener and then dismisses. The
 * window opens below the anchor view, shifted sideways by the margin, so list, listener and anchor
 * should be set before show.
 */
package com.telvoro.winery.ui.popup

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.rennolio.base.PopupHolder

/**
 *  下拉列表弹窗：列出每项的 toString()，点中后回调并关闭
 */
class ListPopup {

    interface OnSelectListener<T> {
        fun onSelected(popup: PopupHolder?, position: Int, data: T)
    }

    class Builder(context: Context) : PopupHolder.Builder<Builder>(context) {

        private val listView = ListView(context)
        private var list: MutableList<Any> = ArrayList()
        private var listener: OnSelectListener<Any>? = null
        private var margin = 0
        private var anchor: View? = null

        init {
            listView.setBackgroundColor(Color.WHITE)
            listView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setContentView(listView)
            // list is read at tap time, so it resolves against whatever setList stored last.
            listView.setOnItemClickListener { _, _, position, _ ->
                listener?.onSelected(popupWindow, position, list[position])
                // Dismisses after the listener runs, and also when no listener is set.
                dismiss()
            }
        }

        fun setList(list: MutableList<Any>): Builder {
            this.list = list
            // The adapter wraps the same list object that is kept in the field.
            listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, list)
            return this
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> setOnSelectListener(listener: OnSelectListener<T>): Builder {
            // The cast is unchecked, so the listener's T must match the list's element type or its
            // use of data can fail at run time.
            this.listener = listener as OnSelectListener<Any>
            return this
        }

        /** 弹窗相对锚点的横向偏移 */
        fun setMargin(margin: Int): Builder {
            this.margin = margin
            return this
        }

        /** 弹窗显示在此 View 下方，宽度与它相同 */
        fun setAnchorView(anchor: View?): Builder {
            this.anchor = anchor
            // The width is read once, when the anchor is set; a null anchor keeps the previous
            // width.
            anchor?.let { setWidth(it.width) }
            return this
        }

        fun show() {
            // Without an anchor, show does nothing.
            val view = anchor ?: return
            // The window is built only on the first show; later calls reuse it.
            if (popupWindow == null) build()
            popupWindow?.showAsDropDown(view, margin, 0)
        }
    }
}
