// Stand-in for FaceServiceManager of the Baidu face SDK (face-api, not served). No camera or cloud:
// init succeeds; a capture takes the frames handed in by setCameraFrames (what the camera would
// have seen), checks their brightness against FaceLiveManager's config and delivers the collected
// images as the SDK does (sKey, xDeviceId and data.data: base64 of {"images":[base64 JPEG]}).
package com.baidu.idl.face.api.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.baidu.idl.facelive.api.FaceLiveManager;
import com.baidu.idl.facelive.api.entity.FaceLiveConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceServiceManager {

    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_INIT = -1;
    public static final int RESULT_NO_FACE = 1;
    public static final int RESULT_QUALITY = 2;
    public static final int RESULT_NO_SERVICE = 3;

    private static final FaceServiceManager INSTANCE = new FaceServiceManager();
    private static final List<Bitmap> cameraFrames = new ArrayList<>();

    private boolean initialized;

    public static FaceServiceManager getInstance() { return INSTANCE; }

    /** The frames the camera sees during the next capture. */
    public static void setCameraFrames(List<Bitmap> frames) {
        cameraFrames.clear();
        cameraFrames.addAll(frames);
    }

    public void init(Context context, String licenseId, String licenseFile, String keyFile, FaceInitCallback callback) {
        initialized = true;
        if (callback != null) callback.onCallback(RESULT_OK, "初始化成功");
    }

    public static void release() {
        INSTANCE.initialized = false;
    }

    public void startFaceCollect(Context context, FaceServiceCallbck callback) {
        Map<String, Object> result = new HashMap<>();
        int code = capture(result);
        if (code == RESULT_OK) {
            try {
                JSONArray images = new JSONArray();
                for (Bitmap frame : cameraFrames) images.put(base64(jpeg(frame)));
                String payload = new JSONObject().put("images", images).toString();
                result.put("data", new JSONObject().put("data", base64(payload.getBytes("UTF-8"))));
                result.put("sKey", randomKey());
                result.put("xDeviceId", deviceId(context));
                result.put("resultMsg", "采集成功");
            } catch (JSONException | java.io.UnsupportedEncodingException e) {
                code = RESULT_QUALITY;
                result.put("resultMsg", e.getMessage());
            }
        }
        deliver(callback, code, result);
    }

    /** Liveness and recognition are answered by Baidu's cloud, which no one serves here. */
    public void startFaceLiveness(Context context, Map<String, Object> params, FaceServiceCallbck callback) {
        cloudCapture(callback);
    }

    public void startFaceRecognize(Context context, Map<String, Object> params, FaceServiceCallbck callback) {
        cloudCapture(callback);
    }

    private void cloudCapture(FaceServiceCallbck callback) {
        Map<String, Object> result = new HashMap<>();
        int code = capture(result);
        if (code == RESULT_OK) {
            code = RESULT_NO_SERVICE;
            result.put("resultMsg", "人脸服务不可用");
        }
        deliver(callback, code, result);
    }

    private int capture(Map<String, Object> result) {
        if (!initialized) {
            result.put("resultMsg", "人脸服务未初始化");
            return RESULT_NOT_INIT;
        }
        if (cameraFrames.isEmpty()) {
            result.put("resultMsg", "未检测到人脸");
            return RESULT_NO_FACE;
        }
        FaceLiveConfig config = FaceLiveManager.getInstance().getFaceConfig();
        for (Bitmap frame : cameraFrames) {
            float light = brightness(frame);
            if (light < config.getBrightnessValue()) {
                result.put("resultMsg", "光线太暗");
                return RESULT_QUALITY;
            }
            if (config.getBrightnessMaxValue() > 0 && light > config.getBrightnessMaxValue()) {
                result.put("resultMsg", "光线太亮");
                return RESULT_QUALITY;
            }
        }
        return RESULT_OK;
    }

    private static float brightness(Bitmap frame) {
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        double sum = 0;
        for (int p : pixels) {
            sum += 0.299 * ((p >> 16) & 0xff) + 0.587 * ((p >> 8) & 0xff) + 0.114 * (p & 0xff);
        }
        return (float) (sum / pixels.length);
    }

    private static void deliver(FaceServiceCallbck callback, int code, Map<String, Object> result) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(code, result));
    }

    private static byte[] jpeg(Bitmap frame) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static String base64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static String randomKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "unknown";
    }
}
