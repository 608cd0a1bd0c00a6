/*
 * Builds a centered dialog that shows a number, a title and an icon loaded by Glide from a string,
 * and any tap on the root layout or the commit button closes it. Each setter writes straight into
 * a lazily found view and returns the builder for chaining. The views exist because init inflates
 * the layout before any setter can run.
 */
package app.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.base.BaseDialog
import com.telvoro.winery.other.AppConfig
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.R

class LuckyGroupSubsidyDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {
        private val numberText by lazy { findViewById<TextView>(R.id.tv_number) }
        private val iconView by lazy { findViewById<ImageView>(R.id.iv_icon) }
        private val titleText by lazy { findViewById<TextView>(R.id.tv_title) }

        private val commitButton by lazy { findViewById<TextView>(R.id.btn_commit) }

        init {
            setContentView(R.layout.lucky_group_subsidy_dialog)
            setGravity(Gravity.CENTER)
            setCancelable(AppConfig.DialogDefaults.isCancelable)
            // Both the root container and the commit button are routed to onClick, which dismisses
            // for either view.
            setOnClickListener(R.id.ll_root, R.id.btn_commit)
        }

        @SingleClick
        override fun onClick(v: View) {
            dismiss()
        }

        fun setNumber(number: String?): Builder {
            numberText?.text = number
            return this
        }

        fun setTitle(title: String?): Builder {
            titleText?.text = title
            return this
        }

        fun setIcon(icon: String?): Builder {
            if (!TextUtils.isEmpty(icon)) {
                // A null or empty icon skips loading and leaves the image view as it was. A
                // missing iv_icon view would throw here.
                GlideApp.with(context).load(icon).into(iconView!!)
            }
            return this
        }
    }
}
