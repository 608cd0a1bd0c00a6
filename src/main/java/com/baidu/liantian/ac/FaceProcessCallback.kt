// Receives the result of a face process: a code and its message.
package com.baidu.liantian.ac

interface FaceProcessCallback {
    fun onResult(code: Int, message: String?)
}
