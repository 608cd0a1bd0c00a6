// A liveness capture that is fed camera frames: action liveness (FaceDetectController) or colour-light liveness (FaceCollector).
package com.baidu.liantian.api

import android.graphics.Bitmap
import android.graphics.Rect
import com.baidu.idl.face.platform.LivenessTypeEnum
import com.baidu.liantian.listener.FaceInfoListener

interface LivenessStrategy {
    /** 提示音开关 */
    fun setEnabled(enabled: Boolean)

    fun setLivenessParams(actions: List<@JvmSuppressWildcards LivenessTypeEnum>?, previewRect: Rect?, cropRect: Rect?, listener: CollectListener?)

    /** Degrees the camera image is turned from upright. */
    fun setRotation(rotation: Int)

    /** One NV21 preview frame. */
    fun detectPreviewFrame(data: ByteArray)

    fun detectBitmap(bitmap: Bitmap)

    fun release()

    fun setFaceInfoListener(listener: FaceInfoListener?)

    /** Also saves frames on a worker thread while images are collected. */
    fun setAsyncEnabled(enabled: Boolean)
}
