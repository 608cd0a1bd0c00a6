/*
 * Shares one main-thread Handler among all implementers. postDelayed tags each task with the
 * implementing object as token, so removeCallbacks() cancels only that object's tasks.
 */
package com.telvoro.base.action

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 *  Handler 意图处理：在主线程上延迟执行任务
 */
interface HandlerAction {

    companion object {

        /** 主线程的 Handler */
        @JvmField
        val HANDLER: Handler = Handler(Looper.getMainLooper())
    }

    /**
     * 获取 Handler
     */
    fun getHandler(): Handler {
        return HANDLER
    }

    /**
     * 延迟执行
     */
    fun post(runnable: Runnable): Boolean {
        // Goes through postDelayed so the task carries the same token; negative delays are clamped
        // to 0 there.
        return postDelayed(runnable, 0)
    }

    /**
     * 延迟一段时间执行
     */
    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean {
        // 以当前对象作为 token，以便 removeCallbacks 只移除自己发出的任务
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + delayMillis.coerceAtLeast(0))
    }

    /**
     * 移除单个任务
     */
    fun removeCallbacks(runnable: Runnable) {
        // Removes this runnable whichever object posted it.
        HANDLER.removeCallbacks(runnable)
    }

    /**
     * 移除当前对象发出的全部任务
     */
    fun removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this)
    }
}
