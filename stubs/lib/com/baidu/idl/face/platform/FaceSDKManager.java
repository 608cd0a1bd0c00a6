// Stand-in for the Baidu face SDK (face-platform, a local AAR from the vendor): the face engine.
// It has no vision model: on each image it takes the bright region as the face and the dark spots
// enclosed in it as eyes and mouth, and measures box, pose, eye and mouth opening, light and cover
// from those pixels. The actions, silent score and colour-light score come from the same measures.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.model.FaceExtInfo;
import com.baidu.idl.main.facesdk.FaceInfo;
import com.baidu.idl.main.facesdk.model.BDFaceImageInstance;
import com.baidu.idl.main.facesdk.model.BDFaceOcclusion;
import com.baidu.idl.main.facesdk.model.BDFaceSDKCommon;

import java.util.EnumMap;
import java.util.Map;

public final class FaceSDKManager {

    /** Pixels brighter than this are skin (face); darker ones inside the face are eyes or mouth. */
    private static final int BRIGHT = 128;
    /** Eye height at the eye box, a pitch of 0. */
    private static final float EYE_LINE = 0.35f;
    /** Closed and open limits of eyes and mouth (0 open .. 1 closed). */
    private static final float OPEN = 0.3f;
    private static final float CLOSED = 0.7f;
    /** Head turn (degrees) that counts as an action, and the calm range before it. */
    private static final float TURN = 15f;
    private static final float CALM = 10f;

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private volatile Context context;
    private int lastFaceId;
    private boolean faceInLastImage;
    /** Per action: 1 calm pose seen, 2 action pose seen, 3 back to calm. */
    private final Map<LivenessTypeEnum, Integer> actionStage = new EnumMap<>(LivenessTypeEnum.class);
    /** Per light colour: summed face brightness and frame count. */
    private final Map<BDFaceSDKCommon.BDFaceFaceColorLiveType, float[]> colorLight =
            new EnumMap<>(BDFaceSDKCommon.BDFaceFaceColorLiveType.class);

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context (tips, event log). */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** The faces in the image: none, or the one bright region. A face keeps its id while seen. */
    public synchronized FaceInfo[] detect(BDFaceImageInstance image) {
        int[] luma = image == null ? null : image.getLuma();
        if (luma == null) {
            faceInLastImage = false;
            return new FaceInfo[0];
        }
        int w = image.getWidth();
        int h = image.getHeight();
        int left = w, top = h, right = -1, bottom = -1, count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (luma[y * w + x] > BRIGHT) {
                    count++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (count < w * h / 100 || right - left < 16 || bottom - top < 16) {
            faceInLastImage = false;
            return new FaceInfo[0];
        }
        int bw = right - left + 1;
        int bh = bottom - top + 1;

        // Dark pixels with skin on both sides of their row are features; the rest is the face.
        boolean[] feature = new boolean[bw * bh];
        long lightSum = 0;
        int faceArea = 0;
        float maxStep = 0;
        for (int y = top; y <= bottom; y++) {
            int first = -1, last = -1;
            for (int x = left; x <= right; x++) {
                if (luma[y * w + x] > BRIGHT) {
                    if (first < 0) {
                        first = x;
                    }
                    last = x;
                }
            }
            for (int x = Math.max(first, 0); first >= 0 && x <= last; x++) {
                int v = luma[y * w + x];
                feature[(y - top) * bw + (x - left)] = v <= BRIGHT;
                lightSum += v;
                faceArea++;
            }
            if (y == top + bh / 2) {
                for (int x = Math.max(left, 1); x <= right; x++) {
                    maxStep = Math.max(maxStep, Math.abs(luma[y * w + x] - luma[y * w + x - 1]));
                }
            }
        }

        int[] leftEye = null, rightEye = null;
        int[][] eyes = twoLargestColumnRuns(feature, bw, 0, bh / 2);
        if (eyes[0] != null) {
            leftEye = box(feature, bw, eyes[0][0], eyes[0][1], 0, bh / 2);
        }
        if (eyes[1] != null) {
            rightEye = box(feature, bw, eyes[1][0], eyes[1][1], 0, bh / 2);
        }
        int[] mouth = box(feature, bw, bw / 4, bw * 3 / 4, bh * 58 / 100, bh * 93 / 100);

        float leftClose = leftEye == null ? 1f : closeness(leftEye);
        float rightClose = rightEye == null ? 1f : closeness(rightEye);
        float mouthClose = mouth == null ? 1f
                : clamp01(1f - 2f * (mouth[3] - mouth[2] + 1) / (float) (mouth[1] - mouth[0] + 1));

        float eyeX = bw / 2f, eyeY = bh * EYE_LINE, roll = 0f;
        if (leftEye != null && rightEye != null) {
            float lx = (leftEye[0] + leftEye[1]) / 2f, ly = (leftEye[2] + leftEye[3]) / 2f;
            float rx = (rightEye[0] + rightEye[1]) / 2f, ry = (rightEye[2] + rightEye[3]) / 2f;
            eyeX = (lx + rx) / 2f;
            eyeY = (ly + ry) / 2f;
            roll = (float) Math.toDegrees(Math.atan2(ry - ly, rx - lx));
        }
        float yaw = (eyeX - bw / 2f) / (0.25f * bw) * 45f;
        float pitch = -(eyeY - bh * EYE_LINE) / (0.15f * bh) * 45f;

        BDFaceOcclusion occlusion = new BDFaceOcclusion(
                leftEye == null ? 1f : 0f,
                rightEye == null ? 1f : 0f,
                share(feature, bw, bw * 35 / 100, bw * 65 / 100, bh / 2, bh * 58 / 100),
                mouth == null ? 1f : 0f,
                share(feature, bw, 0, bw * 18 / 100, bh / 2, bh * 3 / 4),
                share(feature, bw, bw * 82 / 100, bw, bh / 2, bh * 3 / 4),
                share(feature, bw, 0, bw, bh * 93 / 100, bh));

        float[] landmarks = {
                left, top, right, top, left, bottom, right, bottom,
                left + (leftEye == null ? bw * 0.3f : (leftEye[0] + leftEye[1]) / 2f),
                top + (leftEye == null ? bh * EYE_LINE : (leftEye[2] + leftEye[3]) / 2f),
                left + (rightEye == null ? bw * 0.7f : (rightEye[0] + rightEye[1]) / 2f),
                top + (rightEye == null ? bh * EYE_LINE : (rightEye[2] + rightEye[3]) / 2f),
                left + eyeX, top + bh * 0.55f,
                left + (mouth == null ? bw * 0.35f : mouth[0]), top + (mouth == null ? bh * 0.75f : (mouth[2] + mouth[3]) / 2f),
                left + (mouth == null ? bw * 0.65f : mouth[1]), top + (mouth == null ? bh * 0.75f : (mouth[2] + mouth[3]) / 2f)
        };

        if (!faceInLastImage) {
            lastFaceId++;
        }
        faceInLastImage = true;
        return new FaceInfo[]{new FaceInfo(lastFaceId, left + bw / 2f, top + bh / 2f, bw, bh,
                landmarks, yaw, pitch, roll, clamp01(1f - maxStep / 128f),
                faceArea == 0 ? 0f : lightSum / (float) faceArea, occlusion,
                leftClose, rightClose, mouthClose)};
    }

    /**
     * The face around the landmarks with a fifth of margin, scaled to cropWidth x cropHeight; null
     * when there is nothing to crop.
     */
    public BDFaceImageInstance cropFace(BDFaceImageInstance image, float[] landmarks, int cropHeight,
                                        int cropWidth) {
        int[] argb = image == null ? null : image.getArgb();
        int[] box = landmarkBox(image, landmarks, 0.2f);
        if (argb == null || box == null || cropWidth <= 0 || cropHeight <= 0) {
            return null;
        }
        int w = image.getWidth();
        int[] out = new int[cropWidth * cropHeight];
        for (int y = 0; y < cropHeight; y++) {
            int sy = box[2] + (int) ((long) y * (box[3] - box[2]) / cropHeight);
            for (int x = 0; x < cropWidth; x++) {
                int sx = box[0] + (int) ((long) x * (box[1] - box[0]) / cropWidth);
                out[y * cropWidth + x] = argb[sy * w + sx];
            }
        }
        return new BDFaceImageInstance(out, cropWidth, cropHeight);
    }

    /**
     * Silent liveness, 0..1: the spread of brightness over the face. A flat picture of a face spreads
     * little; a lit face with open eyes and shading spreads more.
     */
    public float silentLiveScore(BDFaceImageInstance image, float[] landmarks) {
        int[] luma = image == null ? null : image.getLuma();
        int[] box = landmarkBox(image, landmarks, 0f);
        if (luma == null || box == null) {
            return 0f;
        }
        int w = image.getWidth();
        double sum = 0, squares = 0;
        int n = 0;
        for (int y = box[2]; y < box[3]; y++) {
            for (int x = box[0]; x < box[1]; x++) {
                int v = luma[y * w + x];
                sum += v;
                squares += (double) v * v;
                n++;
            }
        }
        if (n == 0) {
            return 0f;
        }
        double mean = sum / n;
        return clamp01((float) (Math.sqrt(Math.max(0, squares / n - mean * mean)) / 64.0));
    }

    /**
     * Follows one action over the frames: true once the face has gone from the calm pose to the
     * action's pose (and, when strict, back to calm).
     */
    public synchronized boolean liveAction(BDFaceImageInstance image, FaceExtInfo info,
                                           LivenessTypeEnum type, boolean strict) {
        if (image == null || image.isDestroyed() || info == null || type == null) {
            return false;
        }
        Integer known = actionStage.get(type);
        int stage = known == null ? 0 : known;
        boolean calm = isCalm(info, type);
        if (stage == 0 && calm) {
            stage = 1;
        } else if (stage == 1 && isActionPose(info, type)) {
            stage = 2;
        } else if (stage == 2 && calm) {
            stage = 3;
        }
        actionStage.put(type, stage);
        return stage == 3 || (stage == 2 && !strict);
    }

    /** Forgets the progress of every action. */
    public synchronized void clearActionHistory() {
        actionStage.clear();
    }

    /** Records how bright the face is while the screen shows the given colour. */
    public synchronized void colorLiveFrame(BDFaceImageInstance image,
                                            BDFaceSDKCommon.BDFaceFaceColorLiveType type) {
        int[] luma = image == null ? null : image.getLuma();
        if (luma == null || type == null) {
            return;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        long sum = 0;
        int n = 0;
        for (int y = h / 3; y < h * 2 / 3; y++) {
            for (int x = w / 3; x < w * 2 / 3; x++) {
                sum += luma[y * w + x];
                n++;
            }
        }
        float[] entry = colorLight.get(type);
        if (entry == null) {
            entry = new float[2];
            colorLight.put(type, entry);
        }
        entry[0] += n == 0 ? 0 : sum / (float) n;
        entry[1] += 1;
    }

    /** How much the face's brightness followed the colours shown, 0..1 (0 under one colour only). */
    public synchronized float getColorScore() {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (float[] entry : colorLight.values()) {
            float mean = entry[0] / entry[1];
            min = Math.min(min, mean);
            max = Math.max(max, mean);
        }
        return colorLight.size() < 2 ? 0f : (max - min) / 255f;
    }

    /** Forgets the colour-light frames. */
    public synchronized void clearColorLive() {
        colorLight.clear();
    }

    private static boolean isCalm(FaceExtInfo info, LivenessTypeEnum type) {
        switch (type) {
            case Eye:
                return info.getLeftEyeClose() < OPEN && info.getRightEyeClose() < OPEN;
            case Mouth:
                return info.getMouthClose() > CLOSED;
            default:
                return Math.abs(info.getYaw()) < CALM && Math.abs(info.getPitch()) < CALM;
        }
    }

    private static boolean isActionPose(FaceExtInfo info, LivenessTypeEnum type) {
        switch (type) {
            case Eye:
                return info.getLeftEyeClose() > CLOSED && info.getRightEyeClose() > CLOSED;
            case Mouth:
                return info.getMouthClose() < OPEN;
            case HeadUp:
                return info.getPitch() > TURN;
            case HeadDown:
                return info.getPitch() < -TURN;
            case HeadLeft:
                return info.getYaw() < -TURN;
            case HeadRight:
                return info.getYaw() > TURN;
            default:
                return Math.abs(info.getYaw()) > TURN;
        }
    }

    /** Left, right, top, bottom of the landmarks widened by margin, inside the image; or null. */
    private static int[] landmarkBox(BDFaceImageInstance image, float[] landmarks, float margin) {
        if (image == null || landmarks == null || landmarks.length < 4) {
            return null;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < landmarks.length; i += 2) {
            minX = Math.min(minX, landmarks[i]);
            maxX = Math.max(maxX, landmarks[i]);
            minY = Math.min(minY, landmarks[i + 1]);
            maxY = Math.max(maxY, landmarks[i + 1]);
        }
        float mx = (maxX - minX) * margin, my = (maxY - minY) * margin;
        int l = Math.max(0, (int) (minX - mx));
        int r = Math.min(image.getWidth(), (int) (maxX + mx) + 1);
        int t = Math.max(0, (int) (minY - my));
        int b = Math.min(image.getHeight(), (int) (maxY + my) + 1);
        return r - l < 2 || b - t < 2 ? null : new int[]{l, r, t, b};
    }

    /** The two widest runs of columns holding features between rows y0 and y1, left one first. */
    private static int[][] twoLargestColumnRuns(boolean[] feature, int bw, int y0, int y1) {
        int[][] best = new int[2][];
        int[] sizes = new int[2];
        int start = -1, size = 0;
        for (int x = 0; x <= bw; x++) {
            int inColumn = 0;
            for (int y = y0; x < bw && y < y1; y++) {
                if (feature[y * bw + x]) {
                    inColumn++;
                }
            }
            if (inColumn > 0) {
                if (start < 0) {
                    start = x;
                    size = 0;
                }
                size += inColumn;
            } else if (start >= 0) {
                int[] run = {start, x - 1};
                if (size > sizes[0]) {
                    best[1] = best[0];
                    sizes[1] = sizes[0];
                    best[0] = run;
                    sizes[0] = size;
                } else if (size > sizes[1]) {
                    best[1] = run;
                    sizes[1] = size;
                }
                start = -1;
            }
        }
        if (best[0] != null && best[1] != null && best[1][0] < best[0][0]) {
            return new int[][]{best[1], best[0]};
        }
        return best;
    }

    /** Left, right, top, bottom of the features inside the area, or null when it holds none. */
    private static int[] box(boolean[] feature, int bw, int x0, int x1, int y0, int y1) {
        int l = Integer.MAX_VALUE, r = -1, t = Integer.MAX_VALUE, b = -1;
        for (int y = y0; y < y1 && y * bw < feature.length; y++) {
            for (int x = x0; x <= x1 && x < bw; x++) {
                if (feature[y * bw + x]) {
                    l = Math.min(l, x);
                    r = Math.max(r, x);
                    t = Math.min(t, y);
                    b = Math.max(b, y);
                }
            }
        }
        return r < 0 ? null : new int[]{l, r, t, b};
    }

    /** The share of the area taken by features. */
    private static float share(boolean[] feature, int bw, int x0, int x1, int y0, int y1) {
        int hits = 0, all = 0;
        for (int y = y0; y < y1 && y * bw < feature.length; y++) {
            for (int x = x0; x < x1 && x < bw; x++) {
                all++;
                if (feature[y * bw + x]) {
                    hits++;
                }
            }
        }
        return all == 0 ? 0f : hits / (float) all;
    }

    /** An eye drawn round is open (0); flattened to a line it is closed (towards 1). */
    private static float closeness(int[] eye) {
        return clamp01(1f - (eye[3] - eye[2] + 1) / (float) (eye[1] - eye[0] + 1));
    }

    private static float clamp01(float value) {
        return value < 0f ? 0f : Math.min(value, 1f);
    }
}
