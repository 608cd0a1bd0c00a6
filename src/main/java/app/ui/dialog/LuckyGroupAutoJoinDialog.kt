/*
 * Builds a bottom-anchored dialog with the default animation, with its commit button text and
 * callback supplied through chained setters. Tapping close only dismisses the dialog. Tapping
 * commit calls the listener first and then dismisses.
 */
package app.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.base.BaseDialog
import com.telvoro.base.action.AnimAction
import com.telvoro.winery.action.ToastAction
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.R

class LuckyGroupAutoJoinDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), ToastAction {

        private val mTitleView by lazy { findViewById<TextView>(R.id.tv_title) }
        private val mMsgView by lazy { findViewById<TextView>(R.id.tv_msg) }
        private val mCommitView by lazy { findViewById<TextView>(R.id.btn_commit) }
        private val mIconView by lazy { findViewById<ImageView>(R.id.iv_image) }
        private var mCommitListener: OnCommitListener? = null

        init {
            setContentView(R.layout.lucky_group_auto_join_dialog)
            setAnimStyle(AnimAction.ANIM_DEFAULT)
            setGravity(Gravity.BOTTOM)
            // Only the close and commit views are wired to onClick.
            setOnClickListener(R.id.iv_close, R.id.btn_commit)
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.iv_close -> {
                    dismiss()
                }
                // The listener runs before dismiss(), so it runs while the dialog is still
                // showing.
                R.id.btn_commit -> {
                    mCommitListener?.onCommit()
                    dismiss()
                }
            }
        }

        /**
         * Writes directly into the button view, which the lazy lookup resolves on first use; null
         * text leaves the button empty.
         */
        fun setCommitText(text: String?): Builder {
            mCommitView?.text = text
            return this
        }

        /**
         * Returns the builder for chaining; with a null listener, commit only dismisses.
         */
        fun setCommitListener(listener: OnCommitListener?): Builder {
            mCommitListener = listener
            return this
        }
    }

    /** 提交按钮监听 */
    interface OnCommitListener {
        fun onCommit()
    }
}
