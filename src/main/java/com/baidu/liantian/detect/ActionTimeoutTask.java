/*
 * Runnable that ends an action prompt on a FaceCollector: it zeroes the action sequencer's start
 * time and TimeManager's active animation time, stops the collect view's animation when one is
 * set, and clears the collector's action-tip flag.
 */
package com.baidu.liantian.detect;

import com.baidu.idl.face.platform.manager.TimeManager;
import com.baidu.liantian.api.LivenessViewCallback;

public class ActionTimeoutTask implements Runnable {
        public final FaceCollector outer;

        public ActionTimeoutTask(FaceCollector outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            outer.actionSequencer.startTime = 0;
            TimeManager.getInstance().setActiveAnimTime(0);
            LivenessViewCallback animationView = outer.collectView;
            if (null != animationView) {
                animationView.animStop();
            }
            FaceCollector.setActionTipShown(outer, false);
        }
    }
