/*
 * Builds a confirm dialog on top of UiDialog's builder, with a fixed title and message. The caller
 * attaches an OnConfirmListener. A tap on cancel only closes the dialog when it may be closed. A
 * tap on confirm closes it the same way and then hands the dialog to the listener.
 */
package e.common.widget.dialog.confirm

import android.content.Context
import android.view.View
import android.widget.TextView
import app.ui.dialog.UiDialog
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick

/**
 * 确认对话框：一句固定的确认提示，确定后交给监听器
 */
class ConfirmDialog {

    interface OnConfirmListener {

        /** 点击了确定 */
        fun onConfirm(dialog: BaseDialog?)
    }

    class Builder(context: Context) : UiDialog.UiDialogBuilder<Builder>(context) {

        private var listener: OnConfirmListener? = null

        private val messageView: TextView? by lazy { findViewById(R.id.tv_message_message) }

        init {
            setTitleRes(R.string.confirm_dialog_title)
            // The layout is set before the lazy messageView is first read on the next line,
            // because a lazy value keeps its first lookup for good.
            setContentLayoutRes(R.layout.message_dialog)
            messageView?.setText(R.string.confirm_dialog_message)
        }

        fun setListener(listener: OnConfirmListener?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_cancel -> dismissIfCancelable()
                R.id.tv_ui_confirm -> {
                    dismissIfCancelable()
                    // The listener is called after the dismiss and gets the dialog from
                    // getDialog(); nothing is called when no listener was set.
                    listener?.onConfirm(getDialog())
                }
            }
        }
    }
}
