package com.baidu.liantian.detect;

import android.graphics.Rect;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.FaceExtInfo;
import com.baidu.idl.main.facesdk.FaceInfo;

/**
 * Checks face framing, occlusion, pose, blur, light and eyes against FaceConfig thresholds, and
 * keeps the timing state that decides when a status has lasted long enough to count as held.
 */
public class FaceQualityChecker {

    /**
     * The status most recently passed to updateStatus; null until the first call and after reset.
     */
    public FaceStatusNewEnum lastStatus;
    public float qualityScore;
    /**
     * Time in milliseconds when lastStatus last changed; 0 makes the next unchanged status count
     * as held at once.
     */
    public long statusSince = 0L;
    public boolean statusHeld = false;

    /**
     * Only the first entries of infos are read; rect must be non-null whenever infos holds a face,
     * since its width is read.
     */
    public FaceStatusNewEnum checkFrame(Rect rect, FaceExtInfo[] infos, FaceInfo[] faceInfos, FaceConfig config) {
        FaceStatusNewEnum status = FaceStatusNewEnum.OK;
        if (infos != null && infos.length > 0 && infos[0] != null && config != null) {
            // Returns here and on OK without calling updateStatus, so these two results never
            // start or extend the hold timer.
            if (faceInfos != null && faceInfos.length > 1) {
                return FaceStatusNewEnum.DetectRemindCodeFaceMoreThanOne;
            } else if (infos[0].getFaceWidth() > rect.width() * config.getFaceClosedRatio()) {
                status = FaceStatusNewEnum.DetectRemindCodeTooClose;
            } else if (infos[0].getFaceWidth() < rect.width() * config.getFaceFarRatio()) {
                status = FaceStatusNewEnum.DetectRemindCodeTooFar;
            } else if (infos[0].getLandmarksOutOfDetectCount(rect) > 0) {
                status = FaceStatusNewEnum.DetectRemindCodeBeyondPreviewFrame;
            } else {
                return status;
            }
        } else {
            status = FaceStatusNewEnum.DetectRemindCodeNoFaceDetected;
        }
        this.updateStatus(status, config);
        return status;
    }

    /**
     * Reports only the first region over its limit, in the fixed order eye, eye, nose, mouth,
     * cheeks, chin; info must be non-null when config is.
     */
    public FaceStatusNewEnum checkOcclusion(FaceExtInfo info, FaceConfig config) {
        if (config == null) {
            return FaceStatusNewEnum.DetectRemindCodeNoFaceDetected;
        } else if (info.getOcclusion().leftEye > config.getOcclusionLeftEyeValue()) {
            return FaceStatusNewEnum.DetectRemindCodeOcclusionLeftEye;
        } else if (info.getOcclusion().rightEye > config.getOcclusionRightEyeValue()) {
            return FaceStatusNewEnum.DetectRemindCodeOcclusionRightEye;
        } else if (info.getOcclusion().nose > config.getOcclusionNoseValue()) {
            return FaceStatusNewEnum.DetectRemindCodeOcclusionNose;
        } else if (info.getOcclusion().mouth > config.getOcclusionMouthValue()) {
            return FaceStatusNewEnum.DetectRemindCodeOcclusionMouth;
        } else if (info.getOcclusion().leftCheek > config.getOcclusionLeftContourValue()) {
            return FaceStatusNewEnum.DetectRemindCodeOcclusionLeftContour;
        } else if (info.getOcclusion().rightCheek > config.getOcclusionRightContourValue()) {
            return FaceStatusNewEnum.DetectRemindCodeOcclusionRightContour;
        } else {
            return info.getOcclusion().chin > config.getOcclusionChinValue() ? FaceStatusNewEnum.DetectRemindCodeOcclusionChinContour : FaceStatusNewEnum.OK;
        }
    }

    // Checks face position, occlusion, pose, blur, light and eyes; every passed check adds to qualityScore.
    public FaceStatusNewEnum checkFaceQuality(FaceExtInfo info, FaceConfig config, Rect rect) {
        if (info != null && config != null && rect != null) {
            // The target point sits 0.23 face heights above the face center, and both offsets must
            // stay within a fifth of the face width, e.g. 40 px for a 200 px wide face.
            float offsetX = (float) rect.centerX() - info.getCenterX();
            float offsetY = (float) rect.centerY() - (info.getCenterY() - info.getFaceHeight() * 0.23F);
            float threshold = info.getFaceWidth() / 5.0F;
            boolean offsetOk = Math.abs(offsetX) <= threshold && Math.abs(offsetY) <= threshold;
            if (!offsetOk) {
                return FaceStatusNewEnum.DetectRemindCodeBeyondPreviewFrame;
            } else {
                // Reset only after the position check, so a BeyondPreviewFrame result leaves the
                // score from the previous call.
                this.qualityScore = 0.0F;
                if (info.getOcclusion().leftEye > config.getOcclusionLeftEyeValue()) {
                    return FaceStatusNewEnum.DetectRemindCodeOcclusionLeftEye;
                } else {
                    this.qualityScore += 1.0F - info.getOcclusion().leftEye;
                    if (info.getOcclusion().rightEye > config.getOcclusionRightEyeValue()) {
                        return FaceStatusNewEnum.DetectRemindCodeOcclusionRightEye;
                    } else {
                        this.qualityScore += 1.0F - info.getOcclusion().rightEye;
                        if (info.getOcclusion().nose > config.getOcclusionNoseValue()) {
                            return FaceStatusNewEnum.DetectRemindCodeOcclusionNose;
                        } else {
                            this.qualityScore += 1.0F - info.getOcclusion().nose;
                            if (info.getOcclusion().mouth > config.getOcclusionMouthValue()) {
                                return FaceStatusNewEnum.DetectRemindCodeOcclusionMouth;
                            } else {
                                this.qualityScore += 1.0F - info.getOcclusion().mouth;
                                if (info.getOcclusion().leftCheek > config.getOcclusionLeftContourValue()) {
                                    return FaceStatusNewEnum.DetectRemindCodeOcclusionLeftContour;
                                } else {
                                    this.qualityScore += 1.0F - info.getOcclusion().leftCheek;
                                    if (info.getOcclusion().rightCheek > config.getOcclusionRightContourValue()) {
                                        return FaceStatusNewEnum.DetectRemindCodeOcclusionRightContour;
                                    } else {
                                        this.qualityScore += 1.0F - info.getOcclusion().rightCheek;
                                        if (info.getOcclusion().chin > config.getOcclusionChinValue()) {
                                            return FaceStatusNewEnum.DetectRemindCodeOcclusionChinContour;
                                        } else {
                                            this.qualityScore += 1.0F - info.getOcclusion().chin;
                                            // The allowed pitch range is shifted by 2: with a
                                            // limit of 20 it runs from -22 to 18.
                                            if (info.getPitch() < -config.getHeadPitchValue() - 2) {
                                                return FaceStatusNewEnum.DetectRemindCodePitchOutofDownRange;
                                            } else if (info.getPitch() > config.getHeadPitchValue() - 2) {
                                                return FaceStatusNewEnum.DetectRemindCodePitchOutofUpRange;
                                            } else {
                                                // Each pose term is 1 at 0 degrees and falls
                                                // linearly, e.g. pitch 9 adds 0.8; angles beyond 45
                                                // would add a negative amount.
                                                this.qualityScore += (45.0F - Math.abs(info.getPitch())) / 45.0F;
                                                if (info.getYaw() < -config.getHeadYawValue()) {
                                                    // With isMirror set to 1 the left and right yaw
                                                    // codes are swapped to match the mirrored preview.
                                                    return config.getIsMirror() == 1 ? FaceStatusNewEnum.DetectRemindCodeYawOutofRightRange : FaceStatusNewEnum.DetectRemindCodeYawOutofLeftRange;
                                                } else if (info.getYaw() > config.getHeadYawValue()) {
                                                    return config.getIsMirror() == 1 ? FaceStatusNewEnum.DetectRemindCodeYawOutofLeftRange : FaceStatusNewEnum.DetectRemindCodeYawOutofRightRange;
                                                } else {
                                                    this.qualityScore += (45.0F - Math.abs(info.getYaw())) / 45.0F;
                                                    if (info.getRoll() > config.getHeadRollValue()) {
                                                        return FaceStatusNewEnum.DetectRemindCodeYawOutofRightRange;
                                                    } else if (info.getRoll() < -config.getHeadRollValue()) {
                                                        return FaceStatusNewEnum.DetectRemindCodeYawOutofLeftRange;
                                                    } else {
                                                        this.qualityScore += (45.0F - Math.abs(info.getRoll())) / 45.0F;
                                                        if (info.getBluriness() > config.getBlurnessValue()) {
                                                            return FaceStatusNewEnum.DetectRemindCodeImageBlured;
                                                        } else {
                                                            this.qualityScore += 1.0F - info.getBluriness();
                                                            // Illumination is range-checked but adds nothing to
                                                            // qualityScore.
                                                            if (info.getIllum() < config.getBrightnessValue()) {
                                                                return FaceStatusNewEnum.DetectRemindCodePoorIllumination;
                                                            } else if (info.getIllum() > config.getBrightnessMaxValue()) {
                                                                return FaceStatusNewEnum.DetectRemindCodeMuchIllumination;
                                                            } else if (info.getLeftEyeClose() > config.getEyeClosedValue()) {
                                                                return FaceStatusNewEnum.DetectRemindCodeLeftEyeClosed;
                                                            } else {
                                                                this.qualityScore += 1.0F - info.getLeftEyeClose();
                                                                if (info.getRightEyeClose() > config.getEyeClosedValue()) {
                                                                    return FaceStatusNewEnum.DetectRemindCodeRightEyeClosed;
                                                                } else {
                                                                    this.qualityScore += 1.0F - info.getRightEyeClose();
                                                                    return FaceStatusNewEnum.OK;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            return FaceStatusNewEnum.DetectRemindCodeNoFaceDetected;
        }
    }

    /**
     * Returns every field to its initial state, so the next status always restarts the hold timer.
     */
    public void reset() {
        this.statusSince = 0L;
        this.statusHeld = false;
        this.lastStatus = null;
        this.qualityScore = 0.0F;
    }

    // Marks the status as held once it has stayed unchanged longer than the configured detect time.
    public final void updateStatus(FaceStatusNewEnum newStatus, FaceConfig config) {
        if (config == null) return;
        // A new status restarts the timer and clears statusHeld, so a status is held only after
        // staying unchanged across several calls.
        if (lastStatus == null || lastStatus != newStatus) {
            lastStatus = newStatus;
            statusSince = System.currentTimeMillis();
            statusHeld = false;
        }
        long now = System.currentTimeMillis();
        // Needs strictly more elapsed time than the configured value, so the call that starts a
        // new status does not set statusHeld.
        if (lastStatus == newStatus && now - statusSince > config.getTimeDetectModule()) {
            statusHeld = true;
        }
    }

    /**
     * Repeats the occlusion, pose and light checks without the position check, eye checks or
     * scoring; blur uses the liveness threshold, and the yaw codes here do not depend on isMirror.
     */
    public FaceStatusNewEnum checkLiveness(FaceExtInfo info, FaceConfig config) {
        if (config == null) return FaceStatusNewEnum.DetectRemindCodeNoFaceDetected;
        if (info.getOcclusion().leftEye > config.getOcclusionLeftEyeValue()) return FaceStatusNewEnum.DetectRemindCodeOcclusionLeftEye;
        else if (info.getOcclusion().rightEye > config.getOcclusionRightEyeValue()) return FaceStatusNewEnum.DetectRemindCodeOcclusionRightEye;
        else if (info.getOcclusion().nose > config.getOcclusionNoseValue()) return FaceStatusNewEnum.DetectRemindCodeOcclusionNose;
        else if (info.getOcclusion().mouth > config.getOcclusionMouthValue()) return FaceStatusNewEnum.DetectRemindCodeOcclusionMouth;
        else if (info.getOcclusion().leftCheek > config.getOcclusionLeftContourValue()) return FaceStatusNewEnum.DetectRemindCodeOcclusionLeftContour;
        else if (info.getOcclusion().rightCheek > config.getOcclusionRightContourValue()) return FaceStatusNewEnum.DetectRemindCodeOcclusionRightContour;
        else if (info.getOcclusion().chin > config.getOcclusionChinValue()) return FaceStatusNewEnum.DetectRemindCodeOcclusionChinContour;
        else if (info.getPitch() < -config.getHeadPitchValue() - 2) return FaceStatusNewEnum.DetectRemindCodePitchOutofDownRange;
        else if (info.getPitch() > config.getHeadPitchValue() - 2) return FaceStatusNewEnum.DetectRemindCodePitchOutofUpRange;
        else if (info.getYaw() < -config.getHeadYawValue()) return FaceStatusNewEnum.DetectRemindCodeYawOutofRightRange;
        else if (info.getYaw() > config.getHeadYawValue()) return FaceStatusNewEnum.DetectRemindCodeYawOutofLeftRange;
        else if (info.getRoll() > config.getHeadRollValue()) return FaceStatusNewEnum.DetectRemindCodeYawOutofRightRange;
        else if (info.getRoll() < -config.getHeadRollValue()) return FaceStatusNewEnum.DetectRemindCodeYawOutofLeftRange;
        else if (info.getBluriness() > config.getLivenessBlurValue()) return FaceStatusNewEnum.DetectRemindCodeImageBlured;
        else if (info.getIllum() < config.getBrightnessValue()) return FaceStatusNewEnum.DetectRemindCodePoorIllumination;
        else return info.getIllum() > config.getBrightnessMaxValue() ? FaceStatusNewEnum.DetectRemindCodeMuchIllumination : FaceStatusNewEnum.OK;
    }
}
