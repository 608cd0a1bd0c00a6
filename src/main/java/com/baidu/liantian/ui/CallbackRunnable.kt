// Hands a face process result to its callback (posted to the UI thread by UiCallbackDispatcher).
package com.baidu.liantian.ui

import com.baidu.liantian.ac.FaceProcessCallback

class CallbackRunnable(
    private val callback: FaceProcessCallback,
    private val code: Int,
    private val message: String?
) : Runnable {
    override fun run() {
        callback.onResult(code, message)
    }
}
