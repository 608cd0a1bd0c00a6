/*
 * Face verification settings read from a config reply: the plan and pass score, the liveness mode
 * and actions, and limits for image quality and head pose. Fields are public and named like the
 * reply keys, and each getter returns its field unchanged. Numbers that are never filled read as
 * 0, and objects as null.
 */
package com.telvoro.winery.http.model;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.List;

/**
 * 人脸核验的控制台配置：方案、通过分数、活体方式与动作、采集质量阈值
 */
public final class ConsoleConfig {

    /** 方案 id */
    public String plan_id;
    /** 比对分数达到此值即通过 */
    public float score_threshold;
    /** 0 颜色+动作，1 动作，2 静默，3 颜色 */
    public int liveness_type;
    /**
     * Holds the actions as the face SDK's LivenessTypeEnum values, and action_random_number says
     * how many are drawn. Reply entries must match those enum constants to be read.
     */
    public List<LivenessTypeEnum> action_list;
    /**
     * A separate liveness score, distinct from score_threshold, which gates the face-against-ID
     * comparison.
     */
    public float liveness_score;
    /** 随机抽取的动作数 */
    public int action_random_number;
    /**
     * Blur limit for a captured frame. The two brightness fields that follow give a lower value
     * and a max value for brightness.
     */
    public float blurness_value;
    public float brightness_value;
    public float brightness_max_value;
    /**
     * Seven occlusion limits, one per face region: each eye, the nose, the mouth, each side of the
     * contour, and the chin.
     */
    public float occlusion_left_eye_value;
    public float occlusion_right_eye_value;
    public float occlusion_nose_value;
    public float occlusion_mouth_value;
    public float occlusion_left_contour_value;
    public float occlusion_right_contour_value;
    public float occlusion_chin_value;
    /**
     * The head pose limits are ints, unlike the float quality limits, with one each for pitch, yaw
     * and roll.
     */
    public int head_pitch_value;
    public int head_yaw_value;
    public int head_roll_value;
    /** 质量控制：NONE / LOW / NORMAL / HIGH */
    public String quality_control;
    /** 活体控制：NONE / LOW / NORMAL / HIGH */
    public String liveness_control;

    /**
     * No getter checks or converts its value. For example, quality_control comes back as the raw
     * string, such as "NORMAL".
     */
    public final String getPlanId() {
        return plan_id;
    }

    public final float getScoreThreshold() {
        return score_threshold;
    }

    public final int getLivenessType() {
        return liveness_type;
    }

    public final List<LivenessTypeEnum> getActionList() {
        return action_list;
    }

    public final float getLivenessScore() {
        return liveness_score;
    }

    public final int getActionRandomNumber() {
        return action_random_number;
    }

    public final float getBlurnessValue() {
        return blurness_value;
    }

    public final float getBrightnessValue() {
        return brightness_value;
    }

    public final float getBrightnessMaxValue() {
        return brightness_max_value;
    }

    public final float getOcclusionLeftEyeValue() {
        return occlusion_left_eye_value;
    }

    public final float getOcclusionRightEyeValue() {
        return occlusion_right_eye_value;
    }

    public final float getOcclusionNoseValue() {
        return occlusion_nose_value;
    }

    public final float getOcclusionMouthValue() {
        return occlusion_mouth_value;
    }

    public final float getOcclusionLeftContourValue() {
        return occlusion_left_contour_value;
    }

    public final float getOcclusionRightContourValue() {
        return occlusion_right_contour_value;
    }

    public final float getOcclusionChinValue() {
        return occlusion_chin_value;
    }

    public final int getHeadPitchValue() {
        return head_pitch_value;
    }

    public final int getHeadYawValue() {
        return head_yaw_value;
    }

    public final int getHeadRollValue() {
        return head_roll_value;
    }

    public final String getQualityControl() {
        return quality_control;
    }

    public final String getLivenessControl() {
        return liveness_control;
    }
}
