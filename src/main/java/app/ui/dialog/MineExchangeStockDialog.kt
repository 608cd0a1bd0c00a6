/*
 * Builds a centered dialog with a title, a message, a text field, a close icon and a commit
 * button, and hands the trimmed input to a listener. The constructor inflates the layout and wires
 * both controls. The setters fill the views and return the builder so calls can chain. Commit with
 * blank input keeps the dialog open and shows a toast; otherwise the dialog closes before the
 * listener runs.
 */
package app.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.telvoro.base.BaseDialog
import com.telvoro.winery.other.AppConfig
import com.telvoro.winery.action.ToastAction
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.R

/**
 * 兑换股权dialog
 */
class MineExchangeStockDialog {

    /**
     * Gets the dialog and the trimmed, non-empty input once commit is accepted.
     */
    interface OnConfirmListener {

        /** 确认提交 */
        fun onConfirm(dialog: BaseDialog?, inputText: String?)
    }

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), ToastAction {

        /**
         * Each view is looked up lazily on first access, so the lookup runs after the init block
         * has set the content view.
         */
        private val titleView: TextView? by lazy { findViewById(R.id.tv_title)}
        private val closeView: ImageView? by lazy { findViewById(R.id.iv_close)}
        private val messageView: TextView? by lazy {findViewById(R.id.tv_msg)}
        private val inputView: EditText? by lazy { findViewById(R.id.et_input)}
        private val commitButton: Button? by lazy { findViewById(R.id.btn_commit)}

        private var listener: OnConfirmListener? = null
        init {
            setContentView(R.layout.mine_exchange_stock_dialog)
            setAnimStyle(AppConfig.DialogDefaults.animStyle)
            setGravity(Gravity.CENTER)

            // Reading the lazy views here resolves them against the layout just set, so this call
            // must stay after setContentView.
            setOnClickListener(closeView,commitButton)
        }

        fun setTitleRes(@StringRes id: Int): Builder {
            return setTitleText(getString(id))
        }

        fun setTitleText(text: CharSequence?): Builder {
            titleView?.text = text
            return this
        }
        fun setMessageText(text: CharSequence?): Builder {
            messageView?.text = text
            return this
        }

        fun setInputHint(text: CharSequence?): Builder {
            inputView?.hint = text
            return this
        }



        fun setOnConfirmListener(listener: OnConfirmListener?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // 关闭对话框
            if (view == closeView) {
                getDialog()?.dismiss()
            }
            if (view == commitButton) {
                // Input is trimmed, so spaces alone count as empty: "  " becomes "" and is
                // rejected.
                val text = inputView?.getText().toString().trim()
                if (TextUtils.isEmpty(text)) {
                    toast(  "请输入")
                    return
                }
                dismiss()
                // The listener runs after dismissal, so the dialog it receives is already closing.
                listener?.onConfirm(getDialog(), text)
            }
        }
    }
}
