// Stand-in for the Baidu face SDK (face-platform, a local AAR from the vendor): the thresholds and
// timings of one face capture.
package com.baidu.idl.face.platform;

public class FaceConfig {

    private float faceClosedRatio = 0.75f;
    private float faceFarRatio = 0.4f;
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
    private float blurnessValue = 0.5f;
    private float livenessBlurValue = 0.5f;
    private float brightnessValue = 40f;
    private float brightnessMaxValue = 220f;
    private float eyeClosedValue = 0.7f;
    private int isMirror = 0;
    private long timeDetectModule = 15000L;
    private long timeLivenessCourse = 5000L;
    private long frameDistance = 300L;
    private long timeAuraDistance = 300L;
    private int cacheImageNum = 3;
    private int cropHeight = 640;
    private int cropWidth = 480;
    private boolean openBackCamera = false;
    private boolean activeStrict = false;
    private boolean openActionLive = false;
    private int outputImageType = 0;

    /** The face may be at most this share of the frame's width ... */
    public float getFaceClosedRatio() {
        return faceClosedRatio;
    }

    /** ... and at least this share. */
    public float getFaceFarRatio() {
        return faceFarRatio;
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

    public float getBlurnessValue() {
        return blurnessValue;
    }

    public void setBlurnessValue(float value) {
        blurnessValue = value;
    }

    /** Blur limit while the colour lights play. */
    public float getLivenessBlurValue() {
        return livenessBlurValue;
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

    public float getEyeClosedValue() {
        return eyeClosedValue;
    }

    /** 1 when the preview is mirrored. */
    public int getIsMirror() {
        return isMirror;
    }

    /** How long (ms) a capture may wait on one unresolved status before it times out. */
    public long getTimeDetectModule() {
        return timeDetectModule;
    }

    /** How long (ms) one action may take before its timeout tip shows. */
    public long getTimeLivenessCourse() {
        return timeLivenessCourse;
    }

    /** The gap (ms) between frames saved in async mode. */
    public long getFrameDistance() {
        return frameDistance;
    }

    /** The length (ms) of one step of the colour lights. */
    public long getTimeAuraDistance() {
        return timeAuraDistance;
    }

    /** How many good frames are kept before the liveness steps start. */
    public int getCacheImageNum() {
        return cacheImageNum;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public boolean isOpenBackCamera() {
        return openBackCamera;
    }

    /** Strict actions: eyes and mouth must stay unoccluded while they are asked for. */
    public boolean isActiveStrict() {
        return activeStrict;
    }

    public void setActiveStrict(boolean value) {
        activeStrict = value;
    }

    /** Whether the colour-light capture asks for actions first. */
    public boolean isOpenActionLive() {
        return openActionLive;
    }

    public void setOpenActionLive(boolean value) {
        openActionLive = value;
    }

    /** The format of the returned images: 0 JPEG, 1 PNG (both base64). */
    public int getOutputImageType() {
        return outputImageType;
    }

    public void setOutputImageType(int value) {
        outputImageType = value;
    }
}
