package com.baidu.liantian.detect;

import com.baidu.idl.face.platform.manager.TimeManager;
import com.baidu.liantian.ui.AnimationController;

public class AnimStopTask implements Runnable {
    public final FaceDetectController owner;

    public AnimStopTask(FaceDetectController owner) { this.owner = owner; }

    @Override
    public void run() {
        // With statusSince at 0, the next updateStatus that repeats the same status marks it held
        // at once.
        this.owner.qualityChecker.statusSince = 0;
        TimeManager.getInstance().setActiveAnimTime(0);
        AnimationController animController = this.owner.animController;
        if (animController != null) animController.animStop();
        FaceDetectController.setAnimating(this.owner, false);
    }
}
