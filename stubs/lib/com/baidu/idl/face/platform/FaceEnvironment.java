// Stand-in for the Baidu face SDK (face-platform, a local AAR from the vendor): capture constants and
// the tip text of each status.
package com.baidu.idl.face.platform;

import android.content.Context;

public final class FaceEnvironment {

    /** A face lost for less than this many ms after a finished action is not reported. */
    public static final long TIME_DETECT_NO_FACE_CONTINUOUS = 1000L;

    private FaceEnvironment() {
    }

    /**
     * The string resource that holds the tip of a status. Like the resources of an AAR, the tips sit
     * in the app's own resources, named face_tip_&lt;status&gt; (e.g. face_tip_DetectRemindCodeTooFar);
     * 0 when the status has none or the SDK is not initialised.
     */
    public static int getTipsId(FaceStatusNewEnum status) {
        Context context = FaceSDKManager.getInstance().getContext();
        if (context == null || status == null) {
            return 0;
        }
        return context.getResources().getIdentifier("face_tip_" + status.name(), "string",
                context.getPackageName());
    }
}
