/*
 * Detects a repeat call within 1.5 seconds using elapsed real time, which wall-clock changes do
 * not affect.
 */
package com.telvoro.winery.other

import android.os.SystemClock

/**
 *  双击判断：两次调用相隔不超过 1.5 秒算作双击（首页按两次返回键退出）
 */
object DoubleClickHelper {

    /** 双击的时间间隔 */
    private const val INTERVAL_MILLIS = 1500L

    /** 上一次调用的时间 */
    private var lastClickTime = 0L

    /**
     * 是否是双击；不是时记下这一次，等下一次来比较
     */
    @JvmStatic
    fun isOnDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A hit clears the stamp, so presses at 10000, 11200 and 11900 ms give false, true, false.
        if (lastClickTime != 0L && now - lastClickTime < INTERVAL_MILLIS) {
            lastClickTime = 0L
            return true
        }
        lastClickTime = now
        return false
    }
}
