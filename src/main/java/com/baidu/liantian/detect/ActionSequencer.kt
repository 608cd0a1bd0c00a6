// Runs the liveness actions one after another: which one is asked for, whether it is done, whether it ran out of time.
package com.baidu.liantian.detect

import com.baidu.idl.face.platform.FaceConfig
import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.FaceStatusNewEnum
import com.baidu.idl.face.platform.LivenessTypeEnum
import com.baidu.idl.face.platform.model.FaceExtInfo
import com.baidu.idl.main.facesdk.model.BDFaceImageInstance

class ActionSequencer {
    @JvmField var actions: List<LivenessTypeEnum> = emptyList()
    @JvmField var currentAction: LivenessTypeEnum? = null
    @JvmField var actionIndex = 0

    /** The current action has gone unfinished for longer than FaceConfig.getTimeDetectModule(). */
    @JvmField var timeout = false

    /** When the current action's course (its timeout tip timer) started; 0 restarts it. */
    @JvmField var startTime = 0L

    private var actionStart = 0L
    private val doneActions = HashSet<Int>()

    /** Starts over from the first action. */
    fun startActions() {
        actionIndex = 0
        currentAction = actions.firstOrNull()
        doneActions.clear()
        timeout = false
        startTime = 0L
        actionStart = 0L
    }

    fun reset() = startActions()

    /** The prompt of the current action; FaceLivenessActionComplete when there is none to do. */
    fun getCurrentStatus(): FaceStatusNewEnum = when (currentAction) {
        LivenessTypeEnum.Eye -> FaceStatusNewEnum.FaceLivenessActionTypeLiveEye
        LivenessTypeEnum.Mouth -> FaceStatusNewEnum.FaceLivenessActionTypeLiveMouth
        LivenessTypeEnum.HeadUp -> FaceStatusNewEnum.FaceLivenessActionTypeLivePitchUp
        LivenessTypeEnum.HeadDown -> FaceStatusNewEnum.FaceLivenessActionTypeLivePitchDown
        LivenessTypeEnum.HeadLeft -> FaceStatusNewEnum.FaceLivenessActionTypeLiveYawLeft
        LivenessTypeEnum.HeadRight -> FaceStatusNewEnum.FaceLivenessActionTypeLiveYawRight
        LivenessTypeEnum.HeadLeftOrRight -> FaceStatusNewEnum.FaceLivenessActionTypeLiveYaw
        null -> FaceStatusNewEnum.FaceLivenessActionComplete
    }

    /** Looks for the current action in this frame; strict also wants the face back to calm after it. */
    fun detectAction(info: FaceExtInfo, image: BDFaceImageInstance, strict: Boolean) {
        val action = currentAction ?: return
        if (actionStart == 0L) {
            actionStart = System.currentTimeMillis()
        }
        if (actionIndex !in doneActions && FaceSDKManager.getInstance().liveAction(image, info, action, strict)) {
            doneActions.add(actionIndex)
        }
    }

    fun isActionDone(): Boolean = currentAction == null || actionIndex in doneActions

    /** 1-based number of the current action; 0 when there are none. */
    fun getActionNumber(): Int = if (actions.isEmpty()) 0 else actionIndex + 1

    /** True once the current action's course has lasted longer than FaceConfig.getTimeLivenessCourse(); also updates timeout. */
    fun isActionTimeout(config: FaceConfig): Boolean {
        val now = System.currentTimeMillis()
        if (startTime == 0L) {
            startTime = now
        }
        if (actionStart != 0L && !isActionDone() && now - actionStart > config.timeDetectModule) {
            timeout = true
        }
        return !isActionDone() && now - startTime > config.timeLivenessCourse
    }

    fun nextAction() {
        if (actionIndex + 1 >= actions.size) {
            return
        }
        actionIndex++
        currentAction = actions[actionIndex]
        startTime = 0L
        actionStart = 0L
        FaceSDKManager.getInstance().clearActionHistory()
    }

    /** Every action is done. */
    fun isFinished(): Boolean = actions.indices.all { it in doneActions }
}
