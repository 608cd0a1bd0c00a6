/*
 * Builds a centered, scale-animated dialog that reports the reward for one step of a ten-step
 * sequence. The constructor picks the title, button text and icon from a fixed table by the bean's
 * step, then shows the bean's award value colored between a fixed prefix and suffix. Tapping close
 * only dismisses the dialog. Tapping commit dismisses it and then passes the dialog to the confirm
 * listener, so the listener must be set through setConfirmListener before the user taps.
 */
package app.ui.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telvoro.base.BaseDialog
import com.telvoro.winery.http.api.HomeApi
import com.telvoro.base.action.AnimAction
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.R

class LookVideoAwardDialog {

    class Builder(context: Context, bean: HomeApi.LockVideoBean?) : BaseDialog.Builder<Builder>(context) {

        private val mIconView by lazy { findViewById<ImageView>(R.id.iv_icon) }
        private val mTitleView by lazy { findViewById<TextView>(R.id.tv_title) }
        private val mAwardView by lazy { findViewById<TextView>(R.id.tv_award) }
        private val mCommitView by lazy { findViewById<TextView>(R.id.btn_commit) }

        private var mConfirmListener: OnConfirmListener? = null

        init {
            setContentView(R.layout.look_video_award_dialog)
            setAnimStyle(AnimAction.ANIM_SCALE)
            setGravity(Gravity.CENTER)
            // Only the close and commit views are routed to onClick below.
            setOnClickListener(R.id.iv_close, R.id.btn_commit)

            // Index i holds the texts and icon for step i+1, so the ten entries cover steps 1 to
            // 10.
            val list = listOf(
                AwardItem("签到成功", "继续获取原料(1/10)", R.drawable.commom_success),
                AwardItem("您已获得原料", "继续获取水源(2/10)", R.drawable.home_yl_2),
                AwardItem("您已获得水源", "继续进行拌料(3/10)", R.drawable.home_js_2),
                AwardItem("您已完成拌料", "继续进行制曲(4/10)", R.drawable.home_bl_2),
                AwardItem("您已完成制曲", "继续进行蒸煮(5/10)", R.drawable.home_zq_2),
                AwardItem("您已完成蒸煮", "继续进行摊亮(6/10)", R.drawable.home_zz_2),
                AwardItem("您已完成摊亮", "继续进行堆积(7/10)", R.drawable.home_tl_2),
                AwardItem("您已完成堆积", "继续进行蒸馏(8/10)", R.drawable.home_dj_2),
                AwardItem("您已完成蒸馏", "继续进行窖藏(9/10)", R.drawable.home_zl_2),
                AwardItem("您已完成窖藏", "开心收下(10/10)", R.drawable.home_jc_2)
            )
            // 进度从 1 开始计数
            if ((bean?.step ?: 0) <= list.size && (bean?.step ?: 0) > 0) {
                // For example, step 3 reads list[2]; a null bean counts as step 0, and it or an
                // out-of-range step such as 11 skips this block, leaving the layout's default
                // title, button text and icon.
                list[(bean?.step ?: 0) - 1].also { item ->
                    mTitleView?.text = item.title
                    mCommitView?.text = item.btnMsg
                    mIconView?.setImageResource(item.iconRes)
                }
            }
            // The award value is inserted by string template, so a null bean or a null award shows
            // the literal text null.
            val spannableString = SpannableStringBuilder("奖励${bean?.award}")
            // The span runs from index 2, the end of the two-character prefix, to the current
            // length, so only the award value is colored.
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.home_video_award_color)),
                2, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The suffix is appended after the span is set with SPAN_EXCLUSIVE_EXCLUSIVE, so it
            // does not take the color.
            spannableString.append("酒证")

            mAwardView?.text = spannableString
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.iv_close -> {
                    dismiss()
                }
                R.id.btn_commit -> {
                    // The listener runs after dismiss(), so it receives a dialog that is already
                    // closing.
                    dismiss()
                    mConfirmListener?.onConfirm(getDialog())
                }
            }
        }

        /**
         * Returns the builder for chaining; passing null clears the listener, so commit then only
         * dismisses.
         */
        fun setConfirmListener(listener: OnConfirmListener?): Builder {
            mConfirmListener = listener
            return this
        }
    }

    /**
     * One row of the step table: the title text, the button text and a drawable resource id.
     */
    class AwardItem(val title: String, val btnMsg: String, val iconRes: Int)

    /** 确认按钮监听 */
    interface OnConfirmListener {
        fun onConfirm(dialog: BaseDialog?)
    }
}
