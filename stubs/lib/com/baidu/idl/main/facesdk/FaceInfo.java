// Stand-in for the Baidu face SDK (facesdk core, a local AAR from the vendor): one face found in an
// image, with its box, landmarks, pose and the state of its eyes, mouth and light.
package com.baidu.idl.main.facesdk;

import com.baidu.idl.main.facesdk.model.BDFaceOcclusion;

public class FaceInfo {
    public final int faceID;
    public final float centerX;
    public final float centerY;
    public final float width;
    public final float height;
    /** x, y pairs: the box corners, both eyes, the nose, both mouth corners. */
    public final float[] landmarks;
    /** Degrees: yaw below 0 is turned left, pitch below 0 is looking down. */
    public final float yaw;
    public final float pitch;
    public final float roll;
    public final float bluriness;
    public final float illum;
    public final BDFaceOcclusion occlusion;
    /** 0 open .. 1 closed. */
    public final float leftEyeclose;
    public final float rightEyeclose;
    public final float mouthclose;

    public FaceInfo(int faceID, float centerX, float centerY, float width, float height,
                    float[] landmarks, float yaw, float pitch, float roll, float bluriness,
                    float illum, BDFaceOcclusion occlusion, float leftEyeclose,
                    float rightEyeclose, float mouthclose) {
        this.faceID = faceID;
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        this.landmarks = landmarks;
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
        this.bluriness = bluriness;
        this.illum = illum;
        this.occlusion = occlusion;
        this.leftEyeclose = leftEyeclose;
        this.rightEyeclose = rightEyeclose;
        this.mouthclose = mouthclose;
    }
}
