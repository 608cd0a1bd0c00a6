/*
 * Plain result holder. Its three getters return the raw risk level, score and verify status
 * without interpreting them.
 */
package com.telvoro.winery.http.model;

/**
 * 人脸与身份证比对结果：风险等级（1、2 为有风险）、比对分数、核验状态
 */
public final class LivenessVsIdcardResult {

    public int risk_level;
    public float score;
    public int verify_status;

    public final int getRiskLevel() {
        return risk_level;
    }

    public final float getScore() {
        return score;
    }

    public final int getVerifyStatus() {
        return verify_status;
    }
}
