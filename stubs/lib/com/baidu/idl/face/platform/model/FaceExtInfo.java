// Stand-in for the Baidu face SDK (face-platform, a local AAR from the vendor): a found face as the
// capture steps read it.
package com.baidu.idl.face.platform.model;

import android.graphics.Rect;

import com.baidu.idl.main.facesdk.FaceInfo;
import com.baidu.idl.main.facesdk.model.BDFaceOcclusion;

public class FaceExtInfo {

    private final FaceInfo info;

    public FaceExtInfo(FaceInfo info) {
        this.info = info;
    }

    public int getFaceId() {
        return info.faceID;
    }

    public float getCenterX() {
        return info.centerX;
    }

    public float getCenterY() {
        return info.centerY;
    }

    public float getFaceWidth() {
        return info.width;
    }

    public float getFaceHeight() {
        return info.height;
    }

    public float[] getmLandmarks() {
        return info.landmarks;
    }

    /** How many landmarks lie outside the rect. */
    public int getLandmarksOutOfDetectCount(Rect rect) {
        float[] points = info.landmarks;
        int count = 0;
        for (int i = 0; points != null && i + 1 < points.length; i += 2) {
            if (points[i] < rect.left || points[i] > rect.right
                    || points[i + 1] < rect.top || points[i + 1] > rect.bottom) {
                count++;
            }
        }
        return count;
    }

    public BDFaceOcclusion getOcclusion() {
        return info.occlusion;
    }

    public float getPitch() {
        return info.pitch;
    }

    public float getYaw() {
        return info.yaw;
    }

    public float getRoll() {
        return info.roll;
    }

    public float getBluriness() {
        return info.bluriness;
    }

    public float getIllum() {
        return info.illum;
    }

    public float getLeftEyeClose() {
        return info.leftEyeclose;
    }

    public float getRightEyeClose() {
        return info.rightEyeclose;
    }

    public float getMouthClose() {
        return info.mouthclose;
    }
}
