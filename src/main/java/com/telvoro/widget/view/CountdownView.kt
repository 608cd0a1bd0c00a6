/*
 * Turns a text view into a countdown: startFrom saves the label, disables the view and posts
 * itself as a Runnable that shows the remaining seconds once a second. When the count reaches
 * zero, stop restores the label and enables the view. A currentSecond above zero means a countdown
 * is running.
 */
package com.telvoro.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 *  验证码倒计时：倒计时中不可点击，结束后恢复原来的文字
 */
class CountdownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr), Runnable {

    companion object {
        /** 默认倒计时秒数 */
        private const val TOTAL_SECOND = 60
    }

    /** 倒计时秒数 */
    private var totalSecond = TOTAL_SECOND

    /** 秒数后面的文字 */
    private var timeUnit: String = "s"

    /** 当前剩余秒数 */
    private var currentSecond = 0

    /** 倒计时前的文字 */
    private var recordText: CharSequence? = null

    /**
     * 设置秒数后面的文字
     */
    fun setTimeUnit(unit: String) {
        timeUnit = unit
    }

    /**
     * 从头开始倒计时
     */
    fun start() {
        startFrom(totalSecond)
    }

    /**
     * 从剩余 second 秒开始倒计时，不大于 0 时不倒计时
     */
    fun startFrom(second: Int) {
        if (second <= 0) {
            return
        }
        // The label is saved only when no countdown is running, so a restart keeps the original
        // label and not a value such as "12s".
        if (currentSecond <= 0) {
            recordText = text
        }
        // Cancels any pending tick first, so a restart does not leave a second tick chain running.
        removeCallbacks(this)
        isEnabled = false
        // The start is capped at totalSecond, so startFrom(90) counts from 60.
        currentSecond = second.coerceAtMost(totalSecond)
        post(this)
    }

    /**
     * 结束倒计时
     */
    fun stop() {
        removeCallbacks(this)
        currentSecond = 0
        text = recordText
        isEnabled = true
    }

    override fun onDetachedFromWindow() {
        // 移除倒计时，避免内存泄露
        removeCallbacks(this)
        super.onDetachedFromWindow()
    }

    override fun run() {
        if (currentSecond <= 0) {
            stop()
            return
        }
        // Each tick shows the value and then decrements it. Starting from 3, the view shows 3s, 2s
        // and 1s a second apart, and the fourth call finds 0 and calls stop.
        text = "$currentSecond$timeUnit"
        currentSecond--
        postDelayed(this, 1000)
    }
}
