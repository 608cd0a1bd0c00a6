package com.baidu.liantian.detect;

import com.baidu.idl.face.platform.manager.TimeManager;
import com.baidu.liantian.api.LivenessViewCallback;

public class DetectAnimStopTask implements Runnable {
    public final FaceDetectController owner;

    public DetectAnimStopTask(FaceDetectController owner) { this.owner = owner; }

    @Override
    public void run() {
        // With statusSince at 0, the next updateStatus that repeats the same status marks it held
        // at once.
        this.owner.qualityChecker.statusSince = 0;
        TimeManager.getInstance().setActiveAnimTime(0);
        LivenessViewCallback animController = this.owner.animationController;
        if (animController != null) animController.animStop();
        FaceDetectController.setActionTipShown(this.owner, false);
    }
}
