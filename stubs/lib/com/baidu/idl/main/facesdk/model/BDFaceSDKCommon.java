// Stand-in for the Baidu face SDK (facesdk core, a local AAR from the vendor): its shared enums.
package com.baidu.idl.main.facesdk.model;

public final class BDFaceSDKCommon {

    private BDFaceSDKCommon() {
    }

    /** The pixel layout of the data handed to BDFaceImageInstance. */
    public enum BDFaceImageType {
        BDFACE_IMAGE_TYPE_YUV_NV21,
        BDFACE_IMAGE_TYPE_RGBA
    }

    /** The light colour shown while a frame of the colour-light capture is taken. */
    public enum BDFaceFaceColorLiveType {
        BDFACE_COLOR_LIVE_RED,
        BDFACE_COLOR_LIVE_GREEN,
        BDFACE_COLOR_LIVE_BLUE,
        BDFACE_COLOR_LIVE_YELLOW,
        BDFACE_COLOR_LIVE_CYAN,
        BDFACE_COLOR_LIVE_PURPLE,
        BDFACE_COLOR_LIVE_WHITE
    }
}
