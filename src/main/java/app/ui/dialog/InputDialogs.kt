/*
 * Builds a text-input dialog on top of UiDialog's builder. Callers set the text, hint and an input
 * regex through chained setters and register a Listener that receives the entered text on confirm.
 * Once the dialog is shown, the keyboard opens on the input after a delay. Pressing the keyboard's
 * done action runs the same path as tapping confirm.
 */
package app.ui.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.StringRes
import com.telvoro.winery.aop.SingleClick
import com.telvoro.base.BaseDialog
import com.telvoro.widget.view.RegexEditText
import com.telvoro.winery.R

class InputDialogs {

    class InputDialog(context: Context) : UiDialog.UiDialogBuilder<InputDialog>(context),
        BaseDialog.OnShowListener, TextView.OnEditorActionListener {

        /**
         * Resolved on first use, which happens after init has set the content layout.
         */
        private val inputView: RegexEditText? by lazy {
            findViewById(R.id.tv_input_message)
        }

        /**
         * This is optional; with no listener set, confirm and cancel only run dismissIfCancelable.
         */
        private var listener: Listener? = null

        init {
            setContentLayoutRes(R.layout.input_dialog)
            // Both registrations use the inflated input, so they must follow setContentLayoutRes.
            inputView?.setOnEditorActionListener(this)
            addOnShowListener(this)
        }

        fun setTextRes(@StringRes resId: Int): InputDialog {
            setText(getString(resId))
            return this
        }

        fun setText(text: CharSequence?): InputDialog {
            inputView?.setText(text)

            // The length is read back from the view, not from the argument. A null or empty text
            // gives 0 and skips focusing; for example, setText("abc") places the cursor at index
            // 3, after the last character.
            val length = inputView?.text?.length ?: 0

            if (length > 0) {
                inputView?.apply {
                    requestFocus()
                    setSelection(length)
                }
            }
            return this
        }

        fun setHintRes(@StringRes resId: Int): InputDialog {
            setHint(getString(resId))
            return this
        }

        fun setHint(hint: CharSequence?): InputDialog {
            inputView?.hint = hint
            return this
        }

        fun setRegex(regex: String?): InputDialog {
            inputView?.setInputRegex(regex)
            return this
        }

        fun setListener(listener: Listener?): InputDialog {
            this.listener = listener
            return this
        }

        override fun onShow(dialog: BaseDialog?) {
            // Waits 500 ms after the show callback before opening the keyboard on the input.
            postDelayed({ this.focusInput(this) }, 500)
        }

        private fun focusInput(dialog: InputDialog) {
            dialog.showKeyboard(dialog.inputView)
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_cancel -> {
                    dismissIfCancelable()
                    listener?.onCancel(getDialog())
                }
                R.id.tv_ui_confirm -> {
                    dismissIfCancelable()
                    // The dialog is dismissed before the callback runs, and a missing view or text
                    // is reported as an empty string.
                    listener?.onConfirm(getDialog(), inputView?.text?.toString() ?: "")
                }
                else -> {
                }
            }
        }

        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Any other action returns false, leaving it to the default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // 模拟点击确定按钮
                findViewById<View>(R.id.tv_ui_confirm)?.let {
                    onClick(it)
                }
                return true
            }
            return false
        }
    }

    /**
     * onCancel has an empty default body, so implementers only need to provide onConfirm.
     */
    interface Listener {

        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog?, content: String)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
