/*
 * Builds a full-screen message dialog with a title bar, back arrow, icon, message and commit
 * button. The builder inflates its layout, wires the back and commit views to its own onClick, and
 * exposes chainable setters that fill the views when present. Back dismisses the dialog, while
 * commit only notifies the Listener and leaves dismissal to it.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.gyf.immersionbar.ImmersionBar
import com.telvoro.winery.aop.SingleClick
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R

class MessageFullscreenDialog {
    interface Listener {

        /**
         * Called when the commit button is clicked.
         */
        fun onConfirm(dialog: BaseDialog?)
    }

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        /**
         * Every view is found lazily, so each lookup first runs in init after setContentView, or
         * later in a setter.
         */
        private val mTitleLayout: RelativeLayout? by lazy { findViewById(R.id.rl_title) }

        private val mTitleView: TextView? by lazy { findViewById(R.id.tv_title) }
        private val mBackView: ImageView? by lazy { findViewById(R.id.iv_back) }
        private val mIconView: ImageView? by lazy { findViewById(R.id.iv_tips_icon) }

        private val mMessageView: TextView? by lazy { findViewById(R.id.tv_message) }

        private val mCommitView: Button? by lazy { findViewById(R.id.btn_commit) }

        private var mListener: Listener? = null
        init {
            setContentView(R.layout.message_fullscreen_dialog)
            // Reading mBackView and mCommitView here triggers their lookup, so this must follow
            // setContentView for the views to exist.
            setOnClickListener(mBackView, mCommitView)
            // Only an Activity context gets ImmersionBar's title bar adjustment; other contexts
            // keep the layout as inflated.
            if (context is Activity) ImmersionBar.setTitleBar(context, mTitleLayout)
        }

        fun setTitleText(@StringRes id: Int): Builder {
            return setTitleText(getString(id))
        }
        fun setTitleText(text: CharSequence?): Builder {
            if (mTitleView != null) mTitleView!!.text = text
            return this
        }
        fun setMessageText(@StringRes id: Int): Builder {
            return setMessageText(getString(id))
        }
        fun setMessageText(text: CharSequence?): Builder {
            if (mMessageView != null) mMessageView!!.text = text
            return this
        }
        fun setIcon(@DrawableRes id: Int): Builder {
            return setIcon(getDrawable(id))
        }
        fun setIcon(icon: Drawable?): Builder {
            if (mIconView != null) mIconView!!.setImageDrawable(icon)
            return this
        }
        fun setCommitText(@StringRes id: Int): Builder {
            return setCommitText(getString(id))
        }
        fun setCommitText(text: CharSequence?): Builder {
            if (mCommitView != null) mCommitView!!.text = text
            return this
        }

        fun setListener(listener: Listener?): Builder {
            mListener = listener
            return this
        }
        @SingleClick
        override fun onClick(view: View) {
            // Views are matched by identity against the cached lookups, and back returns early so
            // the listener is not called.
            if (view === mBackView) {
                dismiss()
                return
            }
            // Commit does not dismiss here, and a null listener makes the click do nothing.
            if (view === mCommitView) mListener?.onConfirm(dialog)
        }

        companion object
    }
}
