/*
 * Shows a centered dialog with an image loaded from a URL, a message, and close and commit
 * controls, and tells a listener when commit is pressed. The constructor inflates the layout and
 * registers both controls by ID. The setters fill in the content and return the builder so calls
 * can chain. Close only dismisses, while commit dismisses and then notifies.
 */
package app.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.base.BaseDialog
import com.telvoro.winery.other.AppConfig
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.R

class NewUserTaskDialog {

    interface OnConfirmListener {
        /** 提交 */
        fun onConfirm(dialog: BaseDialog?)
    }

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {
        private val contentView: ImageView? by lazy {findViewById(R.id.iv_content)}

        private val messageView: TextView? by lazy {findViewById(R.id.tv_msg)}

        /**
         * Keeps the last text passed to setMessageText, in addition to the copy shown in the
         * message view.
         */
        private var messageText: String? = null

        private var listener: OnConfirmListener? = null

        init {
            setContentView(R.layout.new_user_task_dialog)
            setAnimStyle(AppConfig.DialogDefaults.animStyle)
            setGravity(Gravity.CENTER)

            setOnClickListener(R.id.iv_close, R.id.btn_commit)

        }

        fun setMessageText(text: String?): Builder {
            messageText = text
            messageView?.text = text
            return this
        }
        fun setOnConfirmListener(listener: OnConfirmListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Glide loads the URL into the image view in the background, and the builder is returned
         * right away.
         */
        fun setImageUrl(url: String?): Builder {
            GlideApp.with(context)
                .load(url)
                .into(contentView!!)
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                // The dialog is dismissed before the listener runs, so the dialog passed on is
                // already closing.
                R.id.btn_commit -> {
                    dismiss()
                    listener?.onConfirm(getDialog())
                }
                R.id.iv_close -> dismiss()
            }
        }

    }
}
