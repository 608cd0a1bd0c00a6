/*
 * Wraps a DatePicker in a confirm/cancel dialog and converts between the picker's zero-based
 * months and the one-based months that callers use in setDate and onDateSet. Confirm reports the
 * picked date, and cancel reports onCancel.
 */
package com.telvoro.winery.ui.dialog

import android.content.Context
import android.view.View
import android.widget.DatePicker
import app.ui.dialog.UiDialog.UiDialogBuilder
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick

/**
 *  日期选择对话框：年、月、日滚轮，月份从 1 开始回调
 */
class DateDialog {

    class Builder(context: Context) : UiDialogBuilder<Builder>(context) {

        private val datePicker: DatePicker? by lazy { findViewById(R.id.dp_date_picker) }

        private var listener: DateListener? = null

        init {
            setContentLayoutRes(R.layout.date_dialog)
            // 默认 1990-01-01，不能选今天以后的日期
            datePicker?.updateDate(1990, 0, 1)
            datePicker?.maxDate = System.currentTimeMillis()
        }

        fun setListener(listener: DateListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * 设置选中的日期（月份从 1 开始）
         */
        fun setDate(year: Int, month: Int, day: Int): Builder {
            // DatePicker months run 0–11. So setDate(2000, 3, 15) stores month 2, and confirm
            // later reports 3 again.
            datePicker?.updateDate(year, month - 1, day)
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    // Dismisses before reading the picker. If the picker view is missing, no
                    // onDateSet is sent at all.
                    dismissIfCancelable()
                    val picker = datePicker ?: return
                    listener?.onDateSet(getDialog(), picker.year, picker.month + 1, picker.dayOfMonth)
                }
                R.id.tv_ui_cancel -> {
                    dismissIfCancelable()
                    // onCancel has an empty default body, so a listener that implements only
                    // onDateSet ignores this tap.
                    listener?.onCancel(getDialog())
                }
            }
        }
    }

    /**
     * 日期选择监听
     */
    interface DateListener {

        /** 选择了日期（月份从 1 开始） */
        fun onDateSet(dialog: BaseDialog?, year: Int, month: Int, day: Int)

        /** 点击了取消 */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
