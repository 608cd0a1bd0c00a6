// Stand-in for the Baidu face SDK (face-platform, a local AAR from the vendor): the capture's event
// log, kept in a text file under the app's files directory.
package com.baidu.idl.face.platform.utils;

import android.content.Context;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class EventTrackUtils {

    public static final String LOG_FILE = "face_event_log.txt";

    private static final String[] COLOR_NAMES = {"红", "绿", "蓝", "黄", "青", "紫", "白"};

    private EventTrackUtils() {
    }

    /** Appends the text to the event log; dropped while the SDK has no context. */
    public static synchronized void saveStringToFile(String text) {
        Context context = FaceSDKManager.getInstance().getContext();
        if (context == null || text == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), LOG_FILE), true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The name of the action a status asks for, as the log shows it. */
    public static String getActionName(FaceStatusNewEnum status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case FaceLivenessActionTypeLiveEye:
                return "眨眨眼";
            case FaceLivenessActionTypeLiveMouth:
                return "张张嘴";
            case FaceLivenessActionTypeLivePitchUp:
                return "缓慢抬头";
            case FaceLivenessActionTypeLivePitchDown:
                return "缓慢低头";
            case FaceLivenessActionTypeLiveYawLeft:
                return "向左缓慢转头";
            case FaceLivenessActionTypeLiveYawRight:
                return "向右缓慢转头";
            case FaceLivenessActionTypeLiveYaw:
                return "摇摇头";
            default:
                return status.name();
        }
    }

    /** The name of a light colour by its ordinal (red, green, blue, yellow, cyan, purple, white). */
    public static String getColorName(int color) {
        return color >= 0 && color < COLOR_NAMES.length ? COLOR_NAMES[color] : "";
    }
}
