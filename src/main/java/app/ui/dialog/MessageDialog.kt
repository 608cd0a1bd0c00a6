/*
 * Builds a message dialog whose builder inflates its layout, fills a message text view, and routes
 * cancel and confirm clicks to an optional Listener after trying to dismiss. The message must be
 * set before build, which refuses to build when the message text is empty.
 */
package app.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.telvoro.winery.aop.SingleClick
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R

final class MessageDialog {
    /**
     * onCancel has an empty default, so implementers need only handle confirm.
     */
    interface Listener {
        /**
         * Called when the confirm button is clicked.
         */
        fun onConfirm(dialog: BaseDialog?)

        /**
         * Called when the cancel button is clicked.
         */
        fun onCancel(dialog: BaseDialog?) {}
    }

    class Builder(context: Context) : UiDialog.UiDialogBuilder<Builder>(context) {
        private var mListener: Listener? = null

        /**
         * Looked up lazily on first access, which comes after init has set the layout; an eager
         * lookup here would run before the layout was set.
         */
        private val mMessageView: TextView? by lazy { findViewById<TextView?>(R.id.tv_message_message) }

        init {
            setContentLayoutRes(R.layout.message_dialog)
        }

        fun setListener(listener: Listener?): Builder {
            mListener = listener
            return this
        }

        fun setMessageText(@StringRes textId: Int): Builder {
            return setMessageText(getString(textId))
        }

        /**
         * Does nothing to the view when it is not found, yet still returns the builder for
         * chaining.
         */
        fun setMessageText(text: CharSequence?): Builder {
            if (mMessageView != null) {
                mMessageView!!.text = text
            }
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // Both branches dismiss before notifying the listener; clicks on any other view id are
            // ignored.
            when (view.id) {
                R.id.tv_ui_cancel -> {
                    dismissIfCancelable()
                    if (mListener != null) {
                        mListener!!.onCancel(dialog)
                    }
                }
                R.id.tv_ui_confirm -> {
                    dismissIfCancelable()
                    if (mListener != null) {
                        mListener!!.onConfirm(dialog)
                    }
                }
            }
        }

        override fun build(): BaseDialog {
            // The message text must be set before the dialog is built
            if ("" == mMessageView?.text.toString()) {
                // Throwing here means super.build is never reached, so no dialog is created.
                throw IllegalArgumentException("Dialog message not null")
            }
            return super.build()
        }
    }
}
