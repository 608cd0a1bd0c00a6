/*
 * Shows a dialog asking for a quantity, using UiDialog's frame with its own content layout. The
 * "all" button copies the stored default text into the input. Confirm refuses empty input with a
 * toast; otherwise it calls dismissIfCancelable and passes the text to ConfirmListener. Pressing
 * Done on the keyboard runs the same confirm path, and the keyboard is requested half a second
 * after the dialog shows.
 */
package app.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.StringRes
import com.telvoro.base.BaseDialog
import com.telvoro.widget.view.RegexEditText
import com.telvoro.winery.action.ToastAction
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.R

/**
 * 幸运彩池：弹窗（输入数量）
 */
class LuckyPoolDialog {
    class Builder(context: Context) : UiDialog.UiDialogBuilder<Builder>(context), BaseDialog.OnShowListener, TextView.OnEditorActionListener, ToastAction {
        private val allButton by lazy { findViewById<TextView>(R.id.tv_all) }
        private val descText by lazy { findViewById<TextView>(R.id.tv_desc) }
        private val inputEditText by lazy { findViewById<RegexEditText>(R.id.et_input) }

        private var listener: ConfirmListener? = null
        private var defaultText: String? = null

        init {
            setContentLayoutRes(R.layout.lucky_pool_dialog)
            // Only the all button is registered here; the cancel and confirm ids that onClick
            // handles are not wired in this init.
            setOnClickListener(allButton)
            inputEditText?.setOnEditorActionListener(this)
            addOnShowListener(this)
            setTitle("")
        }

        @SingleClick
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_all -> {
                    // With no default set, defaultText is null, so this clears the input and
                    // setInputText skips its focus step.
                    setInputText(defaultText)
                }
                R.id.tv_ui_cancel -> {
                    dismissIfCancelable()
                    // The listener is notified after the dismiss call, with the same dialog
                    // reference.
                    listener?.onCancel(getDialog())
                }
                R.id.tv_ui_confirm -> {
                    val content = inputEditText?.text?.toString()
                    // Only empty text is rejected, and the dialog stays open after the toast;
                    // whitespace such as " " passes through to onConfirm.
                    if (TextUtils.isEmpty(content)) {
                        toast("请输入数量")
                        return
                    }
                    dismissIfCancelable()
                    // The fallback to an empty string applies only if the input view is missing.
                    listener?.onConfirm(getDialog(), inputEditText?.text?.toString() ?: "")
                }
            }
        }

        override fun onShow(dialog: BaseDialog?) {
            // 延迟弹出软键盘
            postDelayed({
                // 500 ms gives the window time to finish showing before focus and the keyboard are
                // requested.
                showKeyboard(inputEditText)
            }, 500)
        }

        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Only the Done action is consumed; returning false for other actions leaves them to
            // the default editor handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Passing the confirm view makes onClick take its confirm branch. If the layout
                // lacks that view nothing happens, yet true is still returned.
                findViewById<View>(R.id.tv_ui_confirm)?.let {
                    onClick(it)
                }
                return true
            }
            return false
        }

        fun setDefaultText(content: String?): Builder {
            // Stored only; it reaches the input when the all button is tapped.
            defaultText = content
            return this
        }

        fun setAllText(content: CharSequence?): Builder {
            allButton?.text = content
            return this
        }

        fun setInputText(@StringRes id: Int): Builder {
            return setInputText(getString(id))
        }

        fun setInputText(content: CharSequence?): Builder {
            inputEditText?.setText(content)
            val editable = inputEditText?.text
            val length = editable?.length ?: 0
            // For "25", the length is 2, so the caret lands after the 5 and the field takes focus;
            // empty text leaves focus unchanged.
            if (length > 0) {
                inputEditText?.requestFocus()
                inputEditText?.setSelection(length)
            }
            return this
        }

        fun setDescText(content: CharSequence?): Builder {
            descText?.text = content
            return this
        }

        fun setDescTextRes(@StringRes id: Int): Builder {
            return setDescText(getString(id))
        }

        fun setHint(hint: CharSequence?): Builder {
            inputEditText?.hint = hint
            return this
        }

        fun setRegex(regex: String?): Builder {
            inputEditText?.setInputRegex(regex)
            return this
        }

        fun setListener(listener: ConfirmListener?): Builder {
            this.listener = listener
            return this
        }
    }

    /**
     * onCancel has an empty default body, so implementers need only provide onConfirm.
     */
    interface ConfirmListener {
        fun onCancel(dialog: BaseDialog?) {}
        fun onConfirm(dialog: BaseDialog?, content: String)
    }
}
