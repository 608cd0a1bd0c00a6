/*
 * Runs face liveness collection frame by frame. Each NV21 preview frame or Bitmap is passed to the
 * face SDK detector, the quality checker scores the result, and processFrame advances a
 * LivenessState machine. The states run from Crop, which caches crop and source images, through
 * Silent, which computes a silent live score, to Ready and Tips, which prompt for and detect each
 * action, and then OK. Statuses reach the CollectListener through tryNotifyStatus, where the
 * StatusChecker decides whether to report, and processUICompletion, which attaches tip text and
 * the cached image maps. Frames run synchronously on the caller's thread, and the static inFlight
 * counter and the finished flag make further frames return early. previewRect, cropRect and the
 * action list come from setLivenessParams and config is read on every frame, so all of them must
 * be set before frames arrive.
 */
package com.baidu.liantian.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.manager.TimeManager;
import com.baidu.idl.face.platform.model.FaceExtInfo;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.utils.EventTrackUtils;
import com.baidu.idl.main.facesdk.FaceInfo;
import com.baidu.idl.main.facesdk.model.BDFaceImageInstance;
import com.baidu.idl.main.facesdk.model.BDFaceSDKCommon;
import com.baidu.liantian.api.CollectListener;
import com.baidu.liantian.api.LivenessStrategy;
import com.baidu.liantian.api.LivenessViewCallback;
import com.baidu.liantian.extract.ImageExtractor;
import com.baidu.liantian.listener.FaceInfoListener;
import com.baidu.liantian.model.DetectResult;
import com.baidu.liantian.status.StatusChecker;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FaceDetectController implements LivenessStrategy {
    /**
     * Source of tip strings and the image directory; getTipText turns a null context into an empty
     * tip.
     */
    public Context context;

    // 图像质量筛查管理
    public FaceQualityChecker qualityChecker;

    //视频动作管理：眨眼或张嘴
    public ActionSequencer actionSequencer;

    // 人脸提取管理
    public ImageExtractor imageExtractor;

    /**
     * Decides whether a status may be reported; tryNotifyStatus copies enabled into it before each
     * check.
     */
    public StatusChecker livenessChecker;

    // 文字提示语缓存
    public Map<FaceStatusNewEnum, String> tipsCache;

    /**
     * Read on nearly every frame for mirroring, camera side, cache size, crop size, strict mode
     * and timeouts.
     */
    public FaceConfig config;

    // 图像传递数据，裁切图
    public HashMap<String, ImageInfo> bestCropImages;
    // 图像传递数据，原图
    public HashMap<String, ImageInfo> bestSrcImages;

    /**
     * Optional view callback; every use is null-checked.
     */
    public LivenessViewCallback animationController;
    /**
     * Gives the width and height of incoming NV21 frames.
     */
    public Rect previewRect;
    /**
     * Region the quality checks measure the face against.
     */
    public Rect cropRect;
    public int rotation;
    /**
     * Tracker id of the face being followed; -1 until the first face reaches the Ready or Tips
     * state.
     */
    public long faceId;

    public CollectListener collectListener;
    public FaceInfoListener faceInfoListener;

    /**
     * Created lazily by setAsyncEnabled(true); runs FrameSaveTask submissions one at a time.
     */
    public ExecutorService executor;
    public Future asyncFuture;
    public boolean asyncEnabled;
    /**
     * Start of the current save-throttle window; 0 means no window is open.
     */
    public long lastSubmitTime;

    /**
     * Counts the dropped warm-up frames; detection starts after five, and a face switch sets it
     * back to 0.
     */
    public int frameSkip;
    /**
     * True once the beyond-preview-frame tip has been sent; release clears it.
     */
    public boolean tipsShown;
    /**
     * Set after the first completed action; while it is set, a short no-face gap is ignored
     * instead of reported.
     */
    public boolean faceSeen;
    public volatile boolean enabled;
    public volatile LivenessState state;
    /**
     * Once true, every incoming frame is ignored until release clears it.
     */
    public volatile boolean finished;
    /**
     * Silent live score from the Silent state; passed to the view when the flow finishes with OK.
     */
    public float liveScore;

    public Handler mainHandler;
    public boolean resetFlag;
    /**
     * Number of frames whose crop was cached in the Crop state; reaching config.getCacheImageNum()
     * moves the flow to Silent.
     */
    public int cachedCount;
    /**
     * Time of the first frame in the current no-face run; 0 means no run is open, and every OK
     * frame resets it.
     */
    public long noFaceSince;
    /**
     * Keeps the action-timeout notice to a single report; setActionTipShown clears it.
     */
    public boolean actionTipShown;

    /**
     * Static, so it is shared by every controller instance; a value above zero makes new frames
     * return early.
     */
    public static volatile int inFlight;

    @Override
    public void setEnabled(boolean isEnable) {
        enabled = isEnable;
    }

    @Override
    public void setFaceInfoListener(FaceInfoListener listener) {
        faceInfoListener = listener;
    }

    public class ByteFrameTask implements Runnable {
        public byte[] data;

        public ByteFrameTask(byte[] b) {
            data = b;
        }

        @Override
        public void run() {
            // Saving runs only in the Crop state with async on and no save still pending, and it
            // is throttled by config.getFrameDistance().
            if (asyncEnabled && state == LivenessState.LivenessCrop) {
                if (asyncFuture == null || asyncFuture.isDone()) {
                    // fly-control
                    if (config != null) {
                        // The first eligible frame only opens the window. With a distance of 300
                        // ms, a frame at t=0 opens it, a frame at t=320 submits and resets it to
                        // 0, and the next frame opens a new window.
                        if (lastSubmitTime == 0) {
                            lastSubmitTime = System.currentTimeMillis();
                        }

                        long now = System.currentTimeMillis();

                        if (now - lastSubmitTime >= config.getFrameDistance()) {
                            lastSubmitTime = 0;
                            asyncFuture = executor.submit(new FrameSaveTask
                                    (FaceDetectController.this, data));
                        }
                    }
                }
            }

            // Detector rotation is 360 - rotation for the front camera and 180 - rotation for the
            // back camera. With rotation 90 that gives 270 and 90. FrameSaveTask applies the same
            // rule, so saved frames match the detection orientation.
            int rotate;
            if (!config.isOpenBackCamera()) {
                rotate = 360 - rotation;
            } else {
                rotate = 180 - rotation;
            }

            BDFaceImageInstance instance = new BDFaceImageInstance(data, previewRect.width(),
                    previewRect.height(), BDFaceSDKCommon.BDFaceImageType.BDFACE_IMAGE_TYPE_YUV_NV21, rotate,
                    config.getIsMirror());

            FaceInfo[] infos = FaceSDKManager.getInstance().detect(instance);
            if (faceInfoListener != null) {
                faceInfoListener.onFaceInfo(infos);
            }
            DetectResult faceResult = buildResult(infos);
            processFrame(faceResult, instance);
            // Decremented only after processFrame returns, so the inFlight guard in
            // detectPreviewFrame holds for the whole frame.
            inFlight--;
        }
    }

    public class BitmapFrameTask implements Runnable {
        public Bitmap bitmap;

        public BitmapFrameTask(Bitmap bmp) {
            bitmap = bmp;
        }

        @Override
        public void run() {
            // A recycled bitmap is skipped, but inFlight is still decremented so that later frames
            // are accepted.
            if (!bitmap.isRecycled()) {
                BDFaceImageInstance instance = new BDFaceImageInstance(bitmap);
                FaceInfo[] infos = FaceSDKManager.getInstance().detect(instance);
                if (faceInfoListener != null) {
                    faceInfoListener.onFaceInfo(infos);
                }
                DetectResult faceResult = buildResult(infos);
                processFrame(faceResult, instance);
            }
            inFlight--;
        }
    }

    public FaceDetectController(Context context) {
        this.enabled = true;
        this.livenessChecker = null;
        this.tipsCache = new HashMap<>();
        this.bestCropImages = new HashMap<>();
        this.bestSrcImages = new HashMap<>();
        this.noFaceSince = 0;
        // The flow starts in Crop, so images are cached before any liveness step runs.
        this.state = LivenessState.LivenessCrop;
        this.faceId = -1;
        this.executor = null;
        this.lastSubmitTime = 0;
        this.context = context;
        this.qualityChecker = new FaceQualityChecker();
        this.actionSequencer = new ActionSequencer();
        this.imageExtractor = new ImageExtractor();
        this.livenessChecker = new StatusChecker(context);
        // Bound to the main looper so that the delayed animation-stop task runs on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setLivenessParams(List<LivenessTypeEnum> list, Rect previewRect, Rect cropRect, CollectListener listener) {
        // A null or empty list leaves the previous action sequence in place. Otherwise the first
        // entry becomes the current action before startActions runs.
        if (list != null && list.size() > 0) {
            actionSequencer.actions = list;
            actionSequencer.currentAction = list.get(0);
            actionSequencer.startActions();
        }
        this.previewRect = previewRect;
        this.cropRect = cropRect;
        this.collectListener = listener;
    }

    @Override
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public void detectPreviewFrame(byte[] data) {
        // Frames 1 to 5 only raise frameSkip to 5. Frame 6 sends the beyond-frame tip, and frame 7
        // is the first one detected.
        if (frameSkip < 5) {
            frameSkip++;
            return;
        }
        // Sent once, until release clears tipsShown; that frame is not detected.
        if (!tipsShown) {
            // 在方框外
            EventTrackUtils.saveStringToFile("\n当前流程：");
            tipsShown = true;
            tryNotifyStatus(FaceStatusNewEnum.DetectRemindCodeBeyondPreviewFrame, null);
            return;
        }
        // Because the task runs synchronously, inFlight above zero here means another controller,
        // or a re-entrant call, is still processing a frame.
        if (finished || inFlight > 0) {
            return;
        }
        inFlight++;
        ByteFrameTask task = new ByteFrameTask(data);
        // Runs on the calling thread; the executor is used only for frame saving.
        task.run();
    }

    @Override
    public void detectBitmap(Bitmap bitmap) {
        // Uses the same warm-up, tip and in-flight gating as detectPreviewFrame, and shares its
        // counters.
        if (frameSkip < 5) {
            frameSkip++;
            return;
        }
        if (!tipsShown) {
            // 在方框外
            EventTrackUtils.saveStringToFile("\n当前流程：");
            tipsShown = true;
            tryNotifyStatus(FaceStatusNewEnum.DetectRemindCodeBeyondPreviewFrame, null);
            return;
        }
        if (finished || inFlight > 0) {
            return;
        }
        inFlight++;
        BitmapFrameTask task = new BitmapFrameTask(bitmap);
        task.run();
    }

    @Override
    public void setAsyncEnabled(boolean isAsync) {
        asyncEnabled = isAsync;
        // The executor is created once; turning async off later does not shut it down.
        if (isAsync && executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Converts the SDK face infos into FaceExtInfo and gets the overall status by checking them
     * against cropRect and config.
     */
    public final DetectResult buildResult(FaceInfo[] faceInfos) {
        FaceExtInfo[] extInfos = imageExtractor.toFaceExtInfos(faceInfos);
        DetectResult result = new DetectResult();
        result.faceExtInfos = extInfos;
        result.status = qualityChecker.checkFrame(cropRect, extInfos, faceInfos, config);
        System.currentTimeMillis();

        return result;
    }

    /**
     * Every path out of this method destroys the frame instance. Only the timeout and held-status
     * branches reach the final DetectRemindCodeTimeout report.
     */
    public final void processFrame(DetectResult faceResult, BDFaceImageInstance instance) {
        if (finished) {
            instance.destory();
            return;
        }

        FaceExtInfo[] faceExtInfos = faceResult.faceExtInfos;
        // A frame with no face resets the quality checker and reports nothing.
        if (faceExtInfos == null || faceExtInfos.length == 0) {
            instance.destory();
            if (qualityChecker != null) {
                qualityChecker.reset();
            }
            return;
        }

        FaceStatusNewEnum faceStatus = faceResult.status;
        // Only the first detected face drives the flow.
        FaceExtInfo curFaceInfo = faceExtInfos[0];
        if (faceStatus == FaceStatusNewEnum.OK) {
            if (curFaceInfo == null) {
                instance.destory();
                return;
            }

            if (animationController != null) {
                animationController.setFaceInfo(curFaceInfo);
            }

            EventTrackUtils.saveStringToFile("成功检测到人脸 ");

            boolean success = false;
            // While fewer than getCacheImageNum() images are cached, each OK frame gets a stricter
            // quality check and, if it passes, cached crop and source images.
            if (state == LivenessState.LivenessCrop) {
                if (cachedCount < config.getCacheImageNum()) {
                    int count = cachedCount;
                    faceStatus = qualityChecker.checkFaceQuality(curFaceInfo, config, this.cropRect);
                    // A per-frame quality failure goes straight to the listener with no images,
                    // bypassing the StatusChecker, and cachedCount does not advance.
                    if (faceStatus != FaceStatusNewEnum.OK) {
                        EventTrackUtils.saveStringToFile("人脸质量校验失败：" + getTipText
                                (faceStatus) + " ");

                        CollectListener listener = this.collectListener;
                        if (listener != null) {
                            listener.onCollectCompletion(faceStatus, getTipText(faceStatus), null,
                                    null, 0);
                        }
                    } else {
                        float quality = qualityChecker.qualityScore;
                        imageExtractor.config = config;
                        BDFaceImageInstance crop = FaceSDKManager.getInstance().cropFace(instance,
                                curFaceInfo.getmLandmarks(), config.getCropHeight(), config
                                        .getCropWidth());

                        if (crop != null) {
                            ArrayList<ImageInfo> cropImages = imageExtractor.getCropImages(curFaceInfo, crop);
                            if (cropImages != null && cropImages.size() > 0) {
                                // Keys combine the cache index, the quality score and the current
                                // time, for example bestCropActionImage_2_0.9_ followed by
                                // milliseconds, so entries do not overwrite each other.
                                bestCropImages.put("bestCropActionImage_" + count + "_" + quality + "_" + System.currentTimeMillis(), cropImages.get(0));
                            }
                            crop.destory();

                            ArrayList<ImageInfo> srcImages = imageExtractor.getSrcImages(curFaceInfo, instance);
                            if (srcImages != null && srcImages.size() > 0) {
                                bestSrcImages.put("bestSrcActionImage_" + count + "_" + quality + "_" + System.currentTimeMillis(), srcImages.get(0));
                            }
                            // Success depends only on the crop being non-null, even when no crop
                            // image was extracted; a null crop means the same slot is tried again
                            // on the next frame.
                            success = true;
                        }
                    }
                    if (success) {
                        cachedCount++;
                    }
                } else {
                    EventTrackUtils.saveStringToFile("人脸质量校验通过 ");
                    // With the cache full, this same frame falls through to the Silent case of the
                    // switch below.
                    state = LivenessState.LivenessSilent;
                }
            }

            if (state == LivenessState.LivenessReady || state == LivenessState.LivenessTips) {
                long newFaceId = curFaceInfo.getFaceId();
                // A tracker id change always resets the action progress. When a face was already
                // tracked (id not -1), the whole flow restarts: back to Crop, cache emptied, and
                // five warm-up frames skipped again.
                if (newFaceId != faceId) {
                    actionSequencer.reset();
                    FaceSDKManager.getInstance().clearActionHistory();
                    if (faceId != -1) {
                        state = LivenessState.LivenessCrop;
                        cachedCount = 0;
                        frameSkip = 0;
                        if (context != null) {
                            try {
                                // Calls a static no-argument method by reflection; any failure is
                                // printed and ignored.
                                Class<?> cls = Class.forName("com.baidu.liantian.jni.Asc");
                                Method method = cls.getMethod("wsd");
                                method.invoke(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (bestCropImages != null) {
                            bestCropImages.clear();
                        }
                        if (bestSrcImages != null) {
                            bestSrcImages.clear();
                        }
                    }

                    if (animationController != null) {
                        animationController.viewReset();
                    }
                    faceId = newFaceId;
                }

                // In strict mode an occluded face fails only during eye or mouth actions; the
                // failure resets action progress and goes straight to the listener.
                if (config.isActiveStrict() &&
                        (actionSequencer.getCurrentStatus() == FaceStatusNewEnum.FaceLivenessActionTypeLiveEye
                                || actionSequencer.getCurrentStatus() == FaceStatusNewEnum
                                .FaceLivenessActionTypeLiveMouth)
                        ) {
                    faceStatus = qualityChecker.checkOcclusion(curFaceInfo, config);
                    if (faceStatus != FaceStatusNewEnum.OK) {
                        actionSequencer.reset();
                        FaceSDKManager.getInstance().clearActionHistory();
                        CollectListener listener = this.collectListener;
                        if (listener != null) {
                            listener.onCollectCompletion(faceStatus, getTipText(faceStatus), null, null, 0);
                        }
                        instance.destory();
                        return;
                    }
                }
                actionSequencer.detectAction(curFaceInfo, instance, config.isActiveStrict());
            }

            noFaceSince = 0;

            switch (state) {
                // The silent score is computed once; the following frame starts the action
                // prompts.
                case LivenessSilent:
                    liveScore = FaceSDKManager.getInstance().silentLiveScore(instance, curFaceInfo
                            .getmLandmarks());
                    state = LivenessState.LivenessReady;
                    instance.destory();
                    return;
                case LivenessReady:
                    // The flow moves to Tips only when the StatusChecker accepts the current
                    // action's prompt; otherwise Ready is tried again on the next frame.
                    if (tryNotifyStatus(actionSequencer.getCurrentStatus(), curFaceInfo)) {
                        state = LivenessState.LivenessTips;
                    }
                    instance.destory();
                    return;
                case LivenessTips:
                    // A finished action is handled in OK on the next frame.
                    if (actionSequencer.isActionDone()) {
                        EventTrackUtils.saveStringToFile("第" + actionSequencer.getActionNumber()
                                + "个动作识别成功：" + EventTrackUtils.getActionName(actionSequencer
                                .getCurrentStatus()) + " ");
                        state = LivenessState.LivenessOK;
                        instance.destory();
                        return;
                    }
                    tryNotifyStatus(actionSequencer.getCurrentStatus(), curFaceInfo);
                    // The timeout notice is sent once, and the animation stop is scheduled for the
                    // active animation time plus 1000 ms.
                    if (actionSequencer.isActionTimeout(config) && !actionTipShown) {
                        if (animationController != null) {
                            animationController.setCurrentLiveType(actionSequencer.currentAction);
                        }
                        processUICompletion(FaceStatusNewEnum.FaceLivenessActionCodeTimeout);
                        if (mainHandler != null) {
                            mainHandler.postDelayed(new DetectAnimStopTask(FaceDetectController.this),
                                    TimeManager.getInstance().getActiveAnimTime() + 1000);
                        }
                        actionTipShown = true;
                    }
                    // A sequencer timeout ends collection: finished is set and the break leads to
                    // the DetectRemindCodeTimeout report.
                    if (actionSequencer.timeout) {
                        instance.destory();
                        finished = true;
                        break;
                    }
                    instance.destory();
                    return;
                case LivenessOK:
                    // The flow advances only after the StatusChecker accepts
                    // FaceLivenessActionComplete.
                    if (tryNotifyStatus(FaceStatusNewEnum.FaceLivenessActionComplete, curFaceInfo)) {
                        if (!faceSeen) {
                            faceSeen = true;
                        }
                        // With 3 actions and actionIndex 1, 2 < 3, so the next action starts in
                        // Ready. At index 2, 3 < 3 is false, and OK is reported once the sequencer
                        // is finished.
                        boolean hasNext = actionSequencer.actionIndex + 1 < actionSequencer.actions.size();
                        if (hasNext) {
                            actionSequencer.nextAction();
                            state = LivenessState.LivenessReady;
                            instance.destory();
                            return;
                        }
                        if (actionSequencer.isFinished()) {
                            processUICompletion(FaceStatusNewEnum.OK);
                        }
                    }
                    instance.destory();
                    return;
                default:
                    instance.destory();
                    return;
            }
        } else {
            // While the quality checker holds its status, no tip is sent; the frame falls through
            // to finished and the timeout report.
            if (!qualityChecker.statusHeld) {
                switch (faceStatus) {
                    case DetectRemindCodeNoFaceDetected:
                        if (noFaceSince == 0) {
                            noFaceSince = System.currentTimeMillis();
                        }

                        long now = System.currentTimeMillis();
                        long elapsed = now - noFaceSince;
                        // A no-face run longer than getTimeDetectModule() ends collection with a
                        // timeout. For example, with a limit of 15000 ms and a run that started at
                        // t=0, a frame at t=15001 breaks out.
                        if (elapsed > config.getTimeDetectModule()) {
                            break;
                        }

                        // After a completed action, a no-face gap shorter than
                        // TIME_DETECT_NO_FACE_CONTINUOUS is dropped silently.
                        if (faceSeen && noFaceSince != 0) {
                            elapsed = System.currentTimeMillis() - noFaceSince;
                            if (elapsed < FaceEnvironment.TIME_DETECT_NO_FACE_CONTINUOUS) {
                                instance.destory();
                                return;
                            }
                        }

                        // A longer gap clears faceSeen and the quality state, and it restarts the
                        // action timer before reporting.
                        faceSeen = false;
                        instance.destory();
                        qualityChecker.reset();
                        actionSequencer.startTime = 0;

                        tryNotifyStatus(faceStatus, null);
                        return;
                    default:
                        // Any other non-OK status is offered for reporting, and then quality and
                        // action timing are reset.
                        instance.destory();
                        tryNotifyStatus(faceStatus, curFaceInfo);
                        qualityChecker.reset();
                        actionSequencer.startTime = 0;
                        return;
                }
            }

            instance.destory();
            finished = true;
        }

        processUICompletion(FaceStatusNewEnum.DetectRemindCodeTimeout);
    }

    /**
     * Returns true only when a non-null status passed the StatusChecker and was forwarded to the
     * listener.
     */
    public final boolean tryNotifyStatus(FaceStatusNewEnum status, FaceExtInfo extInfo) {
        boolean result = false;
        if (status != null) {
            livenessChecker.enabled = enabled;
            result = livenessChecker.check(status);
            if (result) {
                processUICompletion(status);
            }
        }
        return result;
    }

    public final void processUICompletion(FaceStatusNewEnum status) {
        CollectListener listener;

        // OK marks the flow finished and passes liveScore to the view before the images are
        // delivered.
        if (status == FaceStatusNewEnum.OK) {
            Log.e("e", "processUICompletion");
            finished = true;
            if (animationController != null) {
                animationController.setLiveScore(liveScore);
            }
            listener = collectListener;
            if (null != listener) {
                listener.onCollectCompletion(status, getTipText(status), bestCropImages,
                        bestSrcImages, actionSequencer.getActionNumber());
            }
            return;
        }

        if (status == FaceStatusNewEnum.FaceLivenessActionComplete) {
            listener = collectListener;
            if (null != listener) {
                listener.onCollectCompletion(status, getTipText(status), bestCropImages,
                        bestSrcImages, actionSequencer.getActionNumber());
            }
            return;
        }

        listener = collectListener;
        if (null != listener) {
            // Statuses other than OK and action-complete report one less than getActionNumber().
            listener.onCollectCompletion(status, getTipText(status), bestCropImages,
                    bestSrcImages, actionSequencer.getActionNumber() - 1);
        }
    }

    public final String getTipText(FaceStatusNewEnum status) {
        String tips = "";
        try {
            // Only strings with a positive resource id are cached; an unknown status or any
            // exception, including a null context, gives an empty tip.
            if (tipsCache.containsKey(status)) {
                tips = tipsCache.get(status);
            } else {
                int resId = FaceEnvironment.getTipsId(status);
                if (resId > 0) {
                    tips = context.getResources().getString(resId);
                    tipsCache.put(status, tips);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return tips;
    }

    @Override
    public void release() {
        FaceSDKManager.getInstance().clearActionHistory();
        if (actionSequencer != null) {
            actionSequencer.reset();
        }
        if (bestCropImages != null) {
            bestCropImages.clear();
        }
        if (bestSrcImages != null) {
            bestSrcImages.clear();
        }
        if (livenessChecker != null) {
            livenessChecker.release();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            // Setting the handler to null makes processFrame skip scheduling the animation stop
            // afterwards.
            mainHandler = null;
        }

        tipsShown = false;
        finished = false;
        if (executor != null) {
            if (asyncFuture != null && !asyncFuture.isCancelled()) {
                // A pending save is interrupted before the executor is shut down.
                asyncFuture.cancel(true);
            }
            if (executor != null) {
                executor.shutdown();
            }
        }
    }

    /**
     * Returns files/image/ plus TimeManager.getDateDetail() plus .jpg, and creates the directory
     * when it does not exist. Returns null when the context or its files directory is null.
     */
    public static String buildImagePath(FaceDetectController controller) {
        File img;
        String path = null;
        Context context = controller.context;
        if (context != null) {
            img = context.getFilesDir();
            if (null != img) {
                File file = new File(img.toString() + "/image");
                if (!file.exists()) {
                    file.mkdir();
                }
                path = file + "/" + TimeManager.getDateDetail() + ".jpg";
            }
        }
        return path;
    }

    /**
     * Static setter; it returns the value it sets.
     */
    public static boolean setActionTipShown(FaceDetectController controller, boolean shown) {
        controller.actionTipShown = shown;
        return shown;
    }

    /**
     * Static setter used by FrameSaveTask. It returns the value it sets.
     */
    public static boolean setResetFlag(FaceDetectController controller, boolean flag) {
        controller.resetFlag = flag;
        return flag;
    }

    /**
     * Flow order is Crop, Silent, Ready, Tips and OK, then Ready again for the next action; the
     * declaration order differs and no ordinal is used here.
     */
    public enum LivenessState {
        LivenessReady,
        LivenessTips,
        LivenessOK,
        LivenessCrop,
        LivenessSilent
    }
}
