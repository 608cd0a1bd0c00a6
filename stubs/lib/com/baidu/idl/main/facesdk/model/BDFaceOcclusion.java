// Stand-in for the Baidu face SDK (facesdk core, a local AAR from the vendor): how much of each part
// of a face is covered, from 0 (free) to 1 (covered).
package com.baidu.idl.main.facesdk.model;

public class BDFaceOcclusion {
    public final float leftEye;
    public final float rightEye;
    public final float nose;
    public final float mouth;
    public final float leftCheek;
    public final float rightCheek;
    public final float chin;

    public BDFaceOcclusion(float leftEye, float rightEye, float nose, float mouth, float leftCheek,
                           float rightCheek, float chin) {
        this.leftEye = leftEye;
        this.rightEye = rightEye;
        this.nose = nose;
        this.mouth = mouth;
        this.leftCheek = leftCheek;
        this.rightCheek = rightCheek;
        this.chin = chin;
    }
}
