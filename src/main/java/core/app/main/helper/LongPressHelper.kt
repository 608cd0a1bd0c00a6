/*
 * Fires a callback after a view is held down for a set time, using a delayed runnable that a lift,
 * cancel or drag outside the view removes.
 */
package core.app.main.helper

import android.annotation.SuppressLint
import android.os.Handler
import android.view.MotionEvent
import android.view.View

/**
 *  长按指定时长：按住不放满 ms 毫秒才回调（启动页隐藏的开发者入口按 3 秒）
 */
object LongPressHelper {

    /**
     * 给 view 绑定长按，按下满 [ms] 毫秒时在 [handler] 上调用 [listener]，提前抬起或移出则取消
     */
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun bind(handler: Handler, view: View, ms: Long, listener: (View?) -> Boolean) {
        val pressed = Runnable { listener(view) }
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Removing first keeps a repeated down from leaving two runnables pending.
                    handler.removeCallbacks(pressed)
                    handler.postDelayed(pressed, ms)
                }
                MotionEvent.ACTION_MOVE -> {
                    // 手指移出控件就不算长按
                    if (event.x < 0 || event.y < 0 || event.x > v.width || event.y > v.height) {
                        handler.removeCallbacks(pressed)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> handler.removeCallbacks(pressed)
            }
            // Returning true consumes every event, so the view's own click handling does not run.
            true
        }
    }
}
