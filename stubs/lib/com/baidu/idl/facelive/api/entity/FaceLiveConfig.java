// Stand-in for FaceLiveConfig of the Baidu face SDK (facelive, not served): the capture settings
// the app sets; FaceServiceManager's capture reads the brightness bounds and the liveness model.
package com.baidu.idl.facelive.api.entity;

public class FaceLiveConfig {
    private boolean showResultView = true;
    private float blurnessValue, brightnessValue, brightnessMaxValue;
    private float occlusionLeftEye, occlusionRightEye, occlusionNose, occlusionMouth;
    private float occlusionLeftContour, occlusionRightContour, occlusionChin;
    private int headPitch, headYaw, headRoll;
    private boolean openRecord, showTimeoutDialog, ignoreRecordError, activeStrict;
    private boolean openColorLive, openActionLive;
    private int outputImageType;
    private LivenessValueModel livenessValueModel = new LivenessValueModel();

    public void setShowResultView(boolean v) { showResultView = v; }
    public void setBlurnessValue(float v) { blurnessValue = v; }
    public void setBrightnessValue(float v) { brightnessValue = v; }
    public float getBrightnessValue() { return brightnessValue; }
    public void setBrightnessMaxValue(float v) { brightnessMaxValue = v; }
    public float getBrightnessMaxValue() { return brightnessMaxValue; }
    public void setOcclusionLeftEyeValue(float v) { occlusionLeftEye = v; }
    public void setOcclusionRightEyeValue(float v) { occlusionRightEye = v; }
    public void setOcclusionNoseValue(float v) { occlusionNose = v; }
    public void setOcclusionMouthValue(float v) { occlusionMouth = v; }
    public void setOcclusionLeftContourValue(float v) { occlusionLeftContour = v; }
    public void setOcclusionRightContourValue(float v) { occlusionRightContour = v; }
    public void setOcclusionChinValue(float v) { occlusionChin = v; }
    public void setHeadPitchValue(int v) { headPitch = v; }
    public void setHeadYawValue(int v) { headYaw = v; }
    public void setHeadRollValue(int v) { headRoll = v; }
    public void setOpenRecord(boolean v) { openRecord = v; }
    public void setIsShowTimeoutDialog(boolean v) { showTimeoutDialog = v; }
    public void setOutputImageType(int v) { outputImageType = v; }
    public void setIgnoreRecordError(boolean v) { ignoreRecordError = v; }
    public void setActiveStrict(boolean v) { activeStrict = v; }
    public void setIsOpenColorLive(boolean v) { openColorLive = v; }
    public void setIsOpenActionLive(boolean v) { openActionLive = v; }
    public boolean isOpenActionLive() { return openActionLive; }
    public LivenessValueModel getLivenessValueModel() { return livenessValueModel; }
    public void setLivenessValueModel(LivenessValueModel v) { livenessValueModel = v; }
}
