// Stand-in for the Baidu face SDK (face-api, a local AAR from the vendor): the face services the app
// calls. A capture runs the tree's own liveness code (com.baidu.liantian: FaceDetectController for
// actions or a still look, FaceCollector for colour lights) on preview frames this stand-in supplies
// in place of the front camera: a plain drawn face held in the frame that does what each prompt asks
// (blinks, opens its mouth, turns) and takes the screen's light. The result is built from what that
// code collected; collect results are packed by LiantianHelper.buildRequestInfo.
package com.baidu.idl.face.api.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.TextUtils;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.model.FaceExtInfo;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.facelive.api.FaceLiveManager;
import com.baidu.idl.facelive.api.entity.FaceLiveConfig;
import com.baidu.idl.facelive.api.entity.LivenessValueModel;
import com.baidu.liantian.ac.RequestInfo;
import com.baidu.liantian.api.CollectListener;
import com.baidu.liantian.api.LivenessStrategy;
import com.baidu.liantian.api.LivenessViewCallback;
import com.baidu.liantian.detect.FaceCollector;
import com.baidu.liantian.detect.FaceDetectController;
import com.baidu.liantian.helper.LiantianHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FaceServiceManager {

    public static final int RESULT_OK = 0;
    /** The capture ended without a live face (timeout, failed liveness). */
    public static final int RESULT_FAILED = 1;
    /** The service could not run. */
    public static final int RESULT_ERROR = 2;

    private static final FaceServiceManager INSTANCE = new FaceServiceManager();

    private volatile Context context;
    private volatile Capture running;

    private FaceServiceManager() {
    }

    public static FaceServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Readies the services for the app. The vendor's licence stays in force and this stand-in cannot
     * check it: init always refuses and no capture runs. Answers on the calling thread.
     */
    public void init(Context context, String licenseId, String licenseFileName, String keyFileName,
                     FaceInitCallback callback) {
        callback.onCallback(RESULT_ERROR, "licence not verified");
    }

    /** Only a test's own call: the test begins behind the licence check, as a licensed init leaves it. */
    public void grantLicenceForTest(Context context) {
        licensed(context, "test");
    }

    private void licensed(Context context, String licenseId) {
        this.context = context.getApplicationContext();
        FaceSDKManager.getInstance().init(context);
        LiantianHelper.initialize(context, licenseId, null, false, null);
    }

    /** Stops a running capture and forgets the engine's capture state. */
    public static void release() {
        Capture capture = INSTANCE.running;
        if (capture != null) {
            capture.cancelled = true;
        }
        FaceSDKManager.getInstance().clearActionHistory();
        FaceSDKManager.getInstance().clearColorLive();
    }

    /**
     * Captures a face under the settings given to FaceLiveManager. Result: resultMsg, xDeviceId,
     * sKey and data (a JSONObject whose "data" holds the encrypted images).
     */
    public void startFaceCollect(Context context, FaceServiceCallbck callback) {
        start(context, callback, false);
    }

    /**
     * Captures a face and judges its liveness against the settings' pass score. Result: resultMsg
     * and resultJson {"error_code":0,"error_msg":"SUCCESS","result":{"score":0..100,
     * "action_count":n}}. params (access_token, plan_id) address the vendor's cloud, which this
     * stand-in does not reach.
     */
    public void startFaceLiveness(Context context, Map<String, Object> params, FaceServiceCallbck callback) {
        start(context, callback, true);
    }

    /**
     * Compares a face with the photo on record for an ID number: that record is only in the
     * vendor's identity service, which this stand-in has not, so it answers RESULT_ERROR.
     */
    public void startFaceRecognize(Context context, Map<String, Object> params, FaceServiceCallbck callback) {
        new Thread(() -> callback.onCallback(RESULT_ERROR, message("身份核验服务不可用")),
                "face-recognize").start();
    }

    private void start(Context context, FaceServiceCallbck callback, boolean judgeLiveness) {
        if (context == null || this.context == null) {
            new Thread(() -> callback.onCallback(RESULT_ERROR, message("人脸服务未初始化")),
                    "face-service").start();
            return;
        }
        Capture previous = running;
        if (previous != null) {
            previous.cancelled = true;
        }
        Capture capture = new Capture(this.context, FaceLiveManager.getInstance().getFaceConfig(),
                callback, judgeLiveness);
        running = capture;
        new Thread(capture, "face-capture").start();
    }

    private static Map<String, Object> message(String text) {
        Map<String, Object> map = new HashMap<>();
        map.put("resultMsg", text);
        return map;
    }

    /** This install's device id, made once and kept. */
    private static String deviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("baidu_face_service", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** One capture on its own thread: it plays the camera and the screen for the liveness code. */
    private static final class Capture implements Runnable, CollectListener, LivenessViewCallback {
        private static final int WIDTH = 480;
        private static final int HEIGHT = 640;
        private static final long FRAME_MS = 33L;
        /** Frames one move (a blink, an open mouth, a turn) lasts. */
        private static final int MOVE_FRAMES = 4;
        private static final int[] LIGHT = {76, 150, 29, 226, 179, 53, 255};

        private final Context context;
        private final FaceLiveConfig liveConfig;
        private final FaceServiceCallbck callback;
        private final boolean judgeLiveness;
        volatile boolean cancelled;

        private volatile FaceStatusNewEnum endStatus;
        private volatile String endMessage;
        private final List<String> cropImages = new ArrayList<>();
        private final List<String> srcImages = new ArrayList<>();
        private int actionCount;
        private float liveScore;

        // The drawn face: its light, and the move it is making
        private int faceLight = 190;
        private LivenessTypeEnum move;
        private int moveFrames;

        Capture(Context context, FaceLiveConfig liveConfig, FaceServiceCallbck callback, boolean judgeLiveness) {
            this.context = context;
            this.liveConfig = liveConfig;
            this.callback = callback;
            this.judgeLiveness = judgeLiveness;
        }

        @Override
        public void run() {
            LivenessValueModel values = liveConfig.getLivenessValueModel();
            try {
                FaceConfig config = liveConfig;
                LivenessStrategy strategy;
                if (liveConfig.isOpenColorLive()) {
                    FaceCollector collector = new FaceCollector(context);
                    collector.mConfig = config;
                    collector.collectView = this;
                    strategy = collector;
                } else {
                    FaceDetectController controller = new FaceDetectController(context);
                    controller.config = config;
                    controller.animationController = this;
                    strategy = controller;
                }
                Rect frame = new Rect(0, 0, WIDTH, HEIGHT);
                strategy.setLivenessParams(actions(values), frame, new Rect(frame), this);
                strategy.setRotation(0);
                strategy.setEnabled(true);
                long limit = System.currentTimeMillis() + 3 * config.getTimeDetectModule();
                while (endStatus == null && !cancelled && System.currentTimeMillis() < limit) {
                    strategy.detectPreviewFrame(nextFrame());
                    Thread.sleep(FRAME_MS);
                }
                strategy.release();
            } catch (Throwable e) {
                callback.onCallback(RESULT_ERROR, message(String.valueOf(e)));
                return;
            }
            if (cancelled) {
                callback.onCallback(RESULT_FAILED, message("已取消"));
            } else if (endStatus != FaceStatusNewEnum.OK) {
                callback.onCallback(RESULT_FAILED, message(TextUtils.isEmpty(endMessage)
                        ? String.valueOf(endStatus == null ? FaceStatusNewEnum.DetectRemindCodeTimeout : endStatus)
                        : endMessage));
            } else if (judgeLiveness) {
                deliverLiveness(values);
            } else {
                deliverCollect();
            }
        }

        /** The actions asked for: none without action liveness; a random few when a number is set. */
        private List<LivenessTypeEnum> actions(LivenessValueModel values) {
            List<LivenessTypeEnum> actions = new ArrayList<>();
            if (!liveConfig.isOpenActionLive() || values == null || values.actionList == null) {
                return actions;
            }
            actions.addAll(values.actionList);
            if (values.actionRandomNumber > 0 && values.actionRandomNumber < actions.size()) {
                Collections.shuffle(actions);
                return new ArrayList<>(actions.subList(0, values.actionRandomNumber));
            }
            return actions;
        }

        private void deliverCollect() {
            try {
                JSONObject payload = new JSONObject();
                payload.put("crop_images", new JSONArray(cropImages));
                payload.put("src_images", new JSONArray(srcImages));
                payload.put("live_score", (double) liveScore);
                payload.put("action_count", actionCount);
                RequestInfo info = LiantianHelper.buildRequestInfo(context, payload.toString(), null, null);
                Map<String, Object> result = message("SUCCESS");
                result.put("xDeviceId", deviceId(context));
                result.put("sKey", info.getSkey());
                result.put("data", info.getData());
                callback.onCallback(RESULT_OK, result);
            } catch (Exception e) {
                callback.onCallback(RESULT_ERROR, message(String.valueOf(e)));
            }
        }

        private void deliverLiveness(LivenessValueModel values) {
            float passScore = values == null ? 0f : values.livenessScore;
            if (liveScore < passScore) {
                callback.onCallback(RESULT_FAILED, message("活体检测未通过"));
                return;
            }
            try {
                JSONObject result = new JSONObject();
                result.put("score", liveScore * 100.0);
                result.put("action_count", actionCount);
                JSONObject json = new JSONObject();
                json.put("error_code", 0);
                json.put("error_msg", "SUCCESS");
                json.put("result", result);
                Map<String, Object> map = message("SUCCESS");
                map.put("resultJson", json.toString());
                callback.onCallback(RESULT_OK, map);
            } catch (Exception e) {
                callback.onCallback(RESULT_ERROR, message(String.valueOf(e)));
            }
        }

        @Override
        public void onCollectCompletion(FaceStatusNewEnum status, String message,
                                        HashMap<String, ImageInfo> crop, HashMap<String, ImageInfo> src,
                                        int count) {
            if (status == null) {
                return;
            }
            switch (status) {
                case OK:
                    keep(crop, cropImages);
                    keep(src, srcImages);
                    actionCount = count;
                    endMessage = message;
                    endStatus = status;
                    break;
                case DetectRemindCodeTimeout:
                case AuraColorError:
                    endMessage = message;
                    endStatus = status;
                    break;
                case FaceLivenessActionTypeLiveEye:
                    startMove(LivenessTypeEnum.Eye);
                    break;
                case FaceLivenessActionTypeLiveMouth:
                    startMove(LivenessTypeEnum.Mouth);
                    break;
                case FaceLivenessActionTypeLivePitchUp:
                    startMove(LivenessTypeEnum.HeadUp);
                    break;
                case FaceLivenessActionTypeLivePitchDown:
                    startMove(LivenessTypeEnum.HeadDown);
                    break;
                case FaceLivenessActionTypeLiveYawLeft:
                case FaceLivenessActionTypeLiveYaw:
                    startMove(LivenessTypeEnum.HeadLeft);
                    break;
                case FaceLivenessActionTypeLiveYawRight:
                    startMove(LivenessTypeEnum.HeadRight);
                    break;
                default:
                    break;
            }
        }

        private static void keep(HashMap<String, ImageInfo> images, List<String> into) {
            if (images != null) {
                for (ImageInfo image : images.values()) {
                    into.add(image.getBase64());
                }
            }
        }

        private synchronized void startMove(LivenessTypeEnum type) {
            move = type;
            moveFrames = MOVE_FRAMES;
        }

        /** The timed-out action is shown again: the face does it again. */
        @Override
        public void setCurrentLiveType(LivenessTypeEnum type) {
            if (type != null) {
                startMove(type);
            }
        }

        @Override
        public void animStop() {
            // 无提示动画：替身界面只保留当前状态
        }

        @Override
        public void setFaceInfo(FaceExtInfo info) {
            // 替身界面不画人脸框
        }

        /** A new face came in: it starts calm under normal light. */
        @Override
        public synchronized void viewReset() {
            move = null;
            moveFrames = 0;
            faceLight = 190;
        }

        /** The screen's light falls on the face: brighter under bright colours. */
        @Override
        public synchronized void setBackgroundColor(int current, int previous) {
            faceLight = current >= 0 && current < LIGHT.length ? 140 + LIGHT[current] / 4 : 190;
        }

        @Override
        public void setLiveScore(float score) {
            liveScore = score;
        }

        /** One NV21 frame of the face, making the current move for MOVE_FRAMES frames. */
        private synchronized byte[] nextFrame() {
            LivenessTypeEnum now = moveFrames > 0 ? move : null;
            if (moveFrames > 0) {
                moveFrames--;
            }
            float yaw = now == LivenessTypeEnum.HeadLeft ? -25f : now == LivenessTypeEnum.HeadRight
                    || now == LivenessTypeEnum.HeadLeftOrRight ? 25f : 0f;
            float pitch = now == LivenessTypeEnum.HeadUp ? 25f : now == LivenessTypeEnum.HeadDown ? -25f : 0f;

            byte[] data = new byte[WIDTH * HEIGHT * 3 / 2];
            java.util.Arrays.fill(data, 0, WIDTH * HEIGHT, (byte) 40);
            java.util.Arrays.fill(data, WIDTH * HEIGHT, data.length, (byte) 128);
            float faceW = WIDTH * 0.5f;
            float faceH = faceW * 1.25f;
            // The face sits where the capture wants it: its centre 0.23 face heights below the frame's
            float cx = WIDTH / 2f;
            float cy = HEIGHT / 2f + 0.23f * faceH;
            fillEllipse(data, cx, cy, faceW / 2f, faceH / 2f, faceLight);
            float dx = yaw / 45f * 0.25f * faceW;
            float dy = -pitch / 45f * 0.15f * faceH;
            float eyeR = 0.07f * faceW;
            float eyeHalfH = now == LivenessTypeEnum.Eye ? 1.5f : eyeR;
            fillEllipse(data, cx - 0.2f * faceW + dx, cy - 0.15f * faceH + dy, eyeR, eyeHalfH, 30);
            fillEllipse(data, cx + 0.2f * faceW + dx, cy - 0.15f * faceH + dy, eyeR, eyeHalfH, 30);
            float mouthHalfH = now == LivenessTypeEnum.Mouth ? 0.075f * faceH : 3f;
            fillRect(data, cx - 0.15f * faceW + dx, cy + 0.25f * faceH + dy - mouthHalfH,
                    cx + 0.15f * faceW + dx, cy + 0.25f * faceH + dy + mouthHalfH, 30);
            return data;
        }

        private static void fillEllipse(byte[] y, float cx, float cy, float rx, float ry, int value) {
            for (int row = Math.max(0, (int) (cy - ry)); row <= Math.min(HEIGHT - 1, (int) (cy + ry)); row++) {
                float t = (row - cy) / ry;
                if (t * t > 1f) {
                    continue;
                }
                float half = rx * (float) Math.sqrt(1f - t * t);
                for (int col = Math.max(0, Math.round(cx - half)); col <= Math.min(WIDTH - 1, Math.round(cx + half)); col++) {
                    y[row * WIDTH + col] = (byte) value;
                }
            }
        }

        private static void fillRect(byte[] y, float left, float top, float right, float bottom, int value) {
            for (int row = Math.max(0, Math.round(top)); row <= Math.min(HEIGHT - 1, Math.round(bottom)); row++) {
                for (int col = Math.max(0, Math.round(left)); col <= Math.min(WIDTH - 1, Math.round(right)); col++) {
                    y[row * WIDTH + col] = (byte) value;
                }
            }
        }
    }
}
