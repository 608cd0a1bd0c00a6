/*
 * Shows a centered dialog with an image loaded from a URL, a message, and close and commit
 * controls, and tells a listener when commit is pressed. The constructor inflates the layout and
 * registers both controls by ID. The setters fill in the content and return the builder so calls
 * can chain.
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

class NewPurchaseDialog {
    interface OnCommitListener {
        /** 提交 */
        fun onCommit(dialog: BaseDialog?)
    }

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        /**
         * Both views are looked up lazily on first use, which comes after init has set the layout.
         */
        private val contentView: ImageView? by lazy{findViewById(R.id.iv_content)}
        private val messageView: TextView? by lazy{findViewById(R.id.tv_msg)}

        private var listener: OnCommitListener? = null
        init {
            setContentView(R.layout.new_purchase_dialog)
            setAnimStyle(AppConfig.DialogDefaults.animStyle)
            setGravity(Gravity.CENTER)

            setOnClickListener(R.id.iv_close,R.id.btn_commit)
        }

        fun setMessageText(text: String?): Builder {
            messageView?.text = text
            return this
        }
        fun setOnCommitListener(listener: OnCommitListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Glide loads the URL into the image view in the background, and the builder is returned
         * while loading goes on.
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
                // Both branches dismiss the dialog. Only commit then calls the listener, and it
                // passes the dialog that is already closing.
                R.id.btn_commit -> {
                    dismiss()
                    listener?.onCommit(getDialog())
                }
                R.id.iv_close -> dismiss()
            }
        }

    }
}
