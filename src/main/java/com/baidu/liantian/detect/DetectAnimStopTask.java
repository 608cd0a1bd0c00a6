package com.baidu.liantian.detect;

import com.baidu.idl.face.platform.manager.TimeManager;
import com.baidu.liantian.api.LivenessViewCallback;

public class DetectAnimStopTask implements Runnable {
    public final FaceDetectController owner;

    public DetectAnimStopTask(FaceDetectController owner) { this.owner = owner; }

    @Override
    public void run() {
        // Restarts the action timer, so the next timeout prompt waits a full course again.
        this.owner.actionSequencer.startTime = 0;
        TimeManager.getInstance().setActiveAnimTime(0);
        LivenessViewCallback animController = this.owner.animationController;
        if (animController != null) animController.animStop();
        FaceDetectController.setActionTipShown(this.owner, false);
    }
}
