/*
 * Swaps the button label between the progress, success and error strings while the button is
 * disabled. busy means the pre-submit label has been saved, and reset puts it back. Only showError
 * schedules reset, after the given delay.
 */
package com.telvoro.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.telvoro.winery.R

/**
 *  提交按钮：提交中、成功和失败三种状态，失败一段时间后恢复
 */
class SubmitButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    /** 提交前的文字 */
    private var normalText: CharSequence? = null

    /** 是否在提交中或显示结果中 */
    private var busy = false

    /** 失败后恢复的任务 */
    private val resetTask = Runnable { reset() }

    /**
     * 显示提交中，期间不能再次点击
     */
    fun showProgress() {
        // The label is saved only when entering busy, so chained calls such as progress then error
        // still restore the first label.
        if (!busy) {
            normalText = text
            busy = true
        }
        // Drops a reset still pending from an earlier showError, so it cannot undo this newer
        // state.
        removeCallbacks(resetTask)
        isEnabled = false
        text = context.getString(R.string.submit_progress)
    }

    /**
     * 显示提交成功
     */
    fun showSucceed() {
        if (!busy) {
            normalText = text
            busy = true
        }
        removeCallbacks(resetTask)
        isEnabled = false
        text = context.getString(R.string.submit_succeed)
    }

    /**
     * 显示提交失败，delayMillis 毫秒后恢复
     */
    fun showError(delayMillis: Long) {
        if (!busy) {
            normalText = text
            busy = true
        }
        removeCallbacks(resetTask)
        isEnabled = false
        text = context.getString(R.string.submit_error)
        postDelayed(resetTask, delayMillis)
    }

    /**
     * 恢复到提交前
     */
    fun reset() {
        removeCallbacks(resetTask)
        // When the button is not busy the text is left as it is, but the button is still enabled.
        if (busy) {
            text = normalText
            busy = false
        }
        isEnabled = true
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(resetTask)
        super.onDetachedFromWindow()
    }
}
