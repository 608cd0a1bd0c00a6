// The capture screen a liveness capture drives; its methods may be called off the UI thread.
package com.baidu.liantian.api

import com.baidu.idl.face.platform.LivenessTypeEnum
import com.baidu.idl.face.platform.model.FaceExtInfo

interface LivenessViewCallback {
    /** Ends the tip animation. */
    fun animStop()

    /** Shows how to do the action that timed out. */
    fun setCurrentLiveType(type: LivenessTypeEnum?)

    fun setFaceInfo(info: FaceExtInfo?)

    /** Back to the plain capture view (a new face came in). */
    fun viewReset()

    /** Colour ordinals RED 0 .. PURPLE 5, WHITE 6; -1 the normal screen, 7 a quality error. */
    fun setBackgroundColor(current: Int, previous: Int)

    fun setLiveScore(score: Float)
}
