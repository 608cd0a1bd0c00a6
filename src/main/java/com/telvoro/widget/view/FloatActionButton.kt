/*
 * Shows and hides the image with a 300 ms scale animation. Each call cancels the animation in
 * progress, so the latest call decides the final state.
 */
package com.telvoro.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 *  悬浮按钮：带缩放动画地显示和隐藏
 */
class FloatActionButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        /** 动画时间 */
        private const val ANIM_TIME = 300L
    }

    /**
     * 显示
     */
    fun show() {
        // A hide that is still animating leaves the view VISIBLE with a scale below 1, so show
        // runs again from scale 0.
        if (visibility == View.VISIBLE && scaleX == 1f) {
            return
        }
        // Cancelling stops a running hide before its end action can set INVISIBLE.
        animate().cancel()
        scaleX = 0f
        scaleY = 0f
        visibility = View.VISIBLE
        animate().scaleX(1f).scaleY(1f).setDuration(ANIM_TIME).withEndAction(null).start()
    }

    /**
     * 隐藏
     */
    fun hide() {
        if (visibility != View.VISIBLE) {
            return
        }
        animate().cancel()
        animate().scaleX(0f).scaleY(0f).setDuration(ANIM_TIME)
            .withEndAction { visibility = View.INVISIBLE }.start()
    }
}
