// Stand-in for the Baidu face SDK (facelive, a local AAR from the vendor): the app's settings for the
// face capture (thresholds, liveness kind, result screen and output options).
package com.baidu.idl.facelive.api.entity;

public class FaceLiveConfig {

    private boolean showResultView = true;
    private float blurnessValue = 0.5f;
    private float brightnessValue = 40f;
    private float brightnessMaxValue = 220f;
    private float occlusionLeftEyeValue = 0.5f;
    private float occlusionRightEyeValue = 0.5f;
    private float occlusionNoseValue = 0.5f;
    private float occlusionMouthValue = 0.5f;
    private float occlusionLeftContourValue = 0.5f;
    private float occlusionRightContourValue = 0.5f;
    private float occlusionChinValue = 0.5f;
    private int headPitchValue = 20;
    private int headYawValue = 20;
    private int headRollValue = 20;
    private boolean openRecord = false;
    private boolean showTimeoutDialog = true;
    private int outputImageType = 0;
    private boolean ignoreRecordError = false;
    private boolean activeStrict = false;
    private boolean openColorLive = false;
    private boolean openActionLive = true;
    private LivenessValueModel livenessValueModel = new LivenessValueModel();

    /** The SDK's own result screen; this stand-in has no screens, so it is only kept. */
    public void setShowResultView(boolean value) {
        showResultView = value;
    }

    public float getBlurnessValue() {
        return blurnessValue;
    }

    public void setBlurnessValue(float value) {
        blurnessValue = value;
    }

    public float getBrightnessValue() {
        return brightnessValue;
    }

    public void setBrightnessValue(float value) {
        brightnessValue = value;
    }

    public float getBrightnessMaxValue() {
        return brightnessMaxValue;
    }

    public void setBrightnessMaxValue(float value) {
        brightnessMaxValue = value;
    }

    public float getOcclusionLeftEyeValue() {
        return occlusionLeftEyeValue;
    }

    public void setOcclusionLeftEyeValue(float value) {
        occlusionLeftEyeValue = value;
    }

    public float getOcclusionRightEyeValue() {
        return occlusionRightEyeValue;
    }

    public void setOcclusionRightEyeValue(float value) {
        occlusionRightEyeValue = value;
    }

    public float getOcclusionNoseValue() {
        return occlusionNoseValue;
    }

    public void setOcclusionNoseValue(float value) {
        occlusionNoseValue = value;
    }

    public float getOcclusionMouthValue() {
        return occlusionMouthValue;
    }

    public void setOcclusionMouthValue(float value) {
        occlusionMouthValue = value;
    }

    public float getOcclusionLeftContourValue() {
        return occlusionLeftContourValue;
    }

    public void setOcclusionLeftContourValue(float value) {
        occlusionLeftContourValue = value;
    }

    public float getOcclusionRightContourValue() {
        return occlusionRightContourValue;
    }

    public void setOcclusionRightContourValue(float value) {
        occlusionRightContourValue = value;
    }

    public float getOcclusionChinValue() {
        return occlusionChinValue;
    }

    public void setOcclusionChinValue(float value) {
        occlusionChinValue = value;
    }

    public int getHeadPitchValue() {
        return headPitchValue;
    }

    public void setHeadPitchValue(int value) {
        headPitchValue = value;
    }

    public int getHeadYawValue() {
        return headYawValue;
    }

    public void setHeadYawValue(int value) {
        headYawValue = value;
    }

    public int getHeadRollValue() {
        return headRollValue;
    }

    public void setHeadRollValue(int value) {
        headRollValue = value;
    }

    /** Filming the capture; this stand-in films nothing, so it is only kept. */
    public void setOpenRecord(boolean value) {
        openRecord = value;
    }

    public void setIsShowTimeoutDialog(boolean value) {
        showTimeoutDialog = value;
    }

    /** 0 JPEG, 1 PNG. */
    public int getOutputImageType() {
        return outputImageType;
    }

    public void setOutputImageType(int value) {
        outputImageType = value;
    }

    public void setIgnoreRecordError(boolean value) {
        ignoreRecordError = value;
    }

    public boolean isActiveStrict() {
        return activeStrict;
    }

    public void setActiveStrict(boolean value) {
        activeStrict = value;
    }

    public boolean isOpenColorLive() {
        return openColorLive;
    }

    public void setIsOpenColorLive(boolean value) {
        openColorLive = value;
    }

    public boolean isOpenActionLive() {
        return openActionLive;
    }

    public void setIsOpenActionLive(boolean value) {
        openActionLive = value;
    }

    public LivenessValueModel getLivenessValueModel() {
        return livenessValueModel;
    }

    /** null keeps no liveness values: no actions, pass score 0. */
    public void setLivenessValueModel(LivenessValueModel model) {
        livenessValueModel = model;
    }
}
