// Stand-in for the Baidu face SDK (facelive, a local AAR from the vendor): the app's settings for the
// face capture: the thresholds of FaceConfig, with the liveness kind, result screen and output options.
package com.baidu.idl.facelive.api.entity;

import com.baidu.idl.face.platform.FaceConfig;

public class FaceLiveConfig extends FaceConfig {

    private boolean showResultView = true;
    private boolean openRecord = false;
    private boolean showTimeoutDialog = true;
    private boolean ignoreRecordError = false;
    private boolean openColorLive = false;
    private LivenessValueModel livenessValueModel = new LivenessValueModel();

    public FaceLiveConfig() {
        setOpenActionLive(true);
    }

    /** The SDK's own result screen; this stand-in has no screens, so it is only kept. */
    public void setShowResultView(boolean value) {
        showResultView = value;
    }

    /** Filming the capture; this stand-in films nothing, so it is only kept. */
    public void setOpenRecord(boolean value) {
        openRecord = value;
    }

    public void setIsShowTimeoutDialog(boolean value) {
        showTimeoutDialog = value;
    }

    public void setIgnoreRecordError(boolean value) {
        ignoreRecordError = value;
    }

    public boolean isOpenColorLive() {
        return openColorLive;
    }

    public void setIsOpenColorLive(boolean value) {
        openColorLive = value;
    }

    public void setIsOpenActionLive(boolean value) {
        setOpenActionLive(value);
    }

    public LivenessValueModel getLivenessValueModel() {
        return livenessValueModel;
    }

    /** null keeps no liveness values: no actions, pass score 0. */
    public void setLivenessValueModel(LivenessValueModel model) {
        livenessValueModel = model;
    }
}
