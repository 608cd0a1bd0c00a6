package app.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import app.ui.dialog.UiDialog.UiDialogBuilder
import com.telvoro.winery.aop.SingleClick
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R

/**
 *  Success dialog components for showing success messages
 */
class SuccessDialogs {

    /**
     *  Callback interface for success dialog actions
     */
    interface SuccessCallback {
        fun onConfirm(dialog: BaseDialog?)
    }

    /**
     *  Success dialog with customizable button text
     */
    class SuccessDialog(context: Context) : UiDialogBuilder<SuccessDialog>(context) {

        private val buttonView: TextView? by lazy { findViewById(R.id.tv_btn) }

        private var callback: SuccessCallback? = null

        init {
            setContentLayoutRes(R.layout.success_dialog);

            // Outside taps do not close the dialog.
            setCanceledOnTouchOutside(false);

            setTitle("");
            setCancelText("")
        }

        /**
         *  Set the callback for success dialog actions
         */
        fun setCallback(callback: SuccessCallback?): SuccessDialog {
            this.callback = callback
            return this
        }

        /**
         *  Set the button text
         */
        fun setButtonText(text: String): SuccessDialog {
            // This does nothing if the layout lacks tv_btn.
            buttonView?.text = text
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // Every click routed here dismisses and confirms, whatever the view id. The callback
            // runs after dismissal.
            dismiss()
            callback?.onConfirm(getDialog())
        }
    }
}
