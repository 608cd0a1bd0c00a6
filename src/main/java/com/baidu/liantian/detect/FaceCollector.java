/*
 * Runs a face liveness collection flow over camera frames. detectPreviewFrame and detectBitmap
 * gate incoming frames: they skip the first five, raise one start tip, then run one detection task
 * at a time on the calling thread. Each task runs SDK face detection, wraps the faces and a
 * quality status through buildResult, and hands them to processFrame. processFrame is a state
 * machine over CollectState: it caches good face crops, then runs action liveness if the config
 * enables it, then a timed sequence of colored screen flashes scored by the SDK. Statuses reach
 * the CollectListener through notifyCompletion, which is often gated by StatusChecker in
 * handleLivenessResult; mConfig and setLivenessParams must be set before any frame arrives.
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
import com.baidu.liantian.helper.LiantianHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FaceCollector implements LivenessStrategy {
    // Number of frames currently being processed
    public static volatile int processingFrames;
    /**
     * Set once the five skipped frames are over and the start tip is raised; release clears it.
     */
    public boolean tipsShown;
    /**
     * Once true, processFrame destroys incoming frames at once and the detect methods start no new
     * task; OK and AuraColorError completions and every timeout path set it.
     */
    public volatile boolean finished;
    public CollectListener mCompletionListener;
    /**
     * Copied into checkStrategy.enabled before each status check in handleLivenessResult.
     */
    public volatile boolean enabled;
    public StatusChecker checkStrategy;
    /**
     * Memo of resolved tip strings per status; only statuses with a positive resource id are
     * stored.
     */
    public Map<FaceStatusNewEnum, String> tipsCache;
    /**
     * Best face crops from the LivenessCrop stage, handed to every onCollectCompletion call that
     * passes image maps; cleared on face change and release.
     */
    public HashMap<String, ImageInfo> bestColorImages;
    /**
     * Matching full source images for the same frames, with the same lifetime as bestColorImages.
     */
    public HashMap<String, ImageInfo> bestBrightColorImages;
    /**
     * Time the current run of no-face frames began, 0 when none; a frame that passes quality sets
     * it back to 0.
     */
    public long leaveStartTime;
    public FaceConfig mConfig;
    public ActionSequencer actionSequencer;
    /**
     * Set after the first accepted action completes; while true, short gaps with no face are
     * dropped without reporting.
     */
    public boolean faceValid;
    public Handler mHandler;
    /**
     * Status from the failed aura liveness check, reported on each frame while in
     * AuraLiveQualityError.
     */
    public FaceStatusNewEnum auraQualityError;
    public FaceQualityChecker qualityChecker;
    /**
     * Which flash window last set the screen background, stepping 0, 1, 2, 3 and back to 0, so
     * each window recolors the view only once.
     */
    public int colorRound;
    /**
     * Current stage of the flow; written by the detection thread and read by ByteFrameTask for the
     * async aura path.
     */
    public volatile CollectState mState;
    /**
     * Face id being followed; -1 means no face has been adopted yet.
     */
    public long mFaceID;
    public Rect previewRect;
    public Context context;
    /**
     * Second flash color of the sequence, set by pickRandomColors.
     */
    public LightColor colorFirstLast;
    public boolean actionTipShown;
    public ImageExtractor imageExtractor;
    public LivenessViewCallback collectView;
    /**
     * First flash color of the sequence, set by pickRandomColors.
     */
    public LightColor colorFirst;
    /**
     * Frames skipped so far; a face change sets it back to 0, so five more frames are dropped
     * before processing resumes.
     */
    public int decodeFrames;
    /**
     * Display rotation in degrees, used to derive the rotation handed to the SDK image.
     */
    public int orientation;
    public ExecutorService executorService;
    /**
     * Third flash color of the sequence, set by pickRandomColors.
     */
    public LightColor colorLastlast;
    public Rect cropRect;
    public FaceInfoListener faceInfoListener;
    public Timer timer;
    /**
     * When true, ByteFrameTask also submits throttled AuraFrameTask jobs to executorService during
     * AuraLiveCrop.
     */
    public boolean asyncEnabled;
    public AuraTimerTask auraTimerTask;
    /**
     * Pending async aura job; a new one is only submitted after this one is done.
     */
    public Future useFuture;
    /**
     * Timer ticks since the aura timer started; the flash windows in AuraLiveCrop are chosen by
     * this count.
     */
    public volatile long timerCount;
    /**
     * Number of crop images saved in LivenessCrop; compared with getCacheImageNum.
     */
    public int liveRound;
    /**
     * Start of the current async throttle interval in ms, 0 when a new interval should begin on
     * the next frame.
     */
    public long lastTime;
    /**
     * Color last put on screen, used as the previous color when the background changes.
     */
    public LightColor colorLast;
    public LightColor defaultColor;
    /**
     * Keeps the error background from being set again on every frame of one AuraLiveQualityError
     * episode.
     */
    public boolean qualityErrorShown;
    /**
     * Raised in async mode after a face change or an aura quality error, and settable through
     * setResetFlag.
     */
    public boolean resetFlag;

    /**
     * Stages of processFrame: LivenessCrop caches images, the three Liveness stages run actions,
     * and the Aura stages run and score the color flashes.
     */
    public enum CollectState {
        LivenessReady, LivenessTips, LivenessOK, LivenessCrop,
        AuraLiveStartTimer, AuraLiveReady, AuraLiveCrop, AuraLiveQualityError
    }

    /**
     * Ordinals are passed to the view as background colors and used to index
     * BDFaceFaceColorLiveType.values(), so this order must line up with that enum.
     */
    public enum LightColor {
        RED, GREEN, BLUE, YELLOW, CYAN, PURPLE, WHITE
    }

    /**
     * Scheduled in AuraLiveStartTimer with a 500 ms delay and a period of getTimeAuraDistance;
     * each tick advances timerCount.
     */
    public class AuraTimerTask extends TimerTask {
        @Override
        public void run() {
            // Counted under the collector's lock, and only while this task is still the current
            // one, so a tick that resetAuraTimer dropped cannot undo its reset.
            synchronized (FaceCollector.this) {
                if (FaceCollector.this.auraTimerTask == this) {
                    FaceCollector.this.timerCount += 1L;
                }
            }
        }
    }

    /**
     * Detects faces in one NV21 preview frame and passes the result to processFrame, which owns
     * and destroys the built image.
     */
    public class ByteFrameTask implements Runnable {
        public byte[] frameBytes;

        public ByteFrameTask(byte[] data) {
            this.frameBytes = data;
        }

        @Override
        public void run() {
            int degrees;

            byte[] data = this.frameBytes;

            // Async aura path: throttles AuraFrameTask submissions to one per getFrameDistance ms
            // and never overlaps them. Example with a distance of 100: the first frame only stamps
            // lastTime, frames within 100 ms do nothing, and the first frame at 100 ms or later
            // submits a job and clears lastTime so the next interval starts over.
            if (FaceCollector.this.asyncEnabled &&
                FaceCollector.this.mState == CollectState.AuraLiveCrop) {
                boolean prevDone = FaceCollector.this.useFuture == null ||
                    FaceCollector.this.useFuture.isDone();
                if (prevDone && FaceCollector.this.mConfig != null) {
                    if (FaceCollector.this.lastTime == 0L) {
                        FaceCollector.this.lastTime = System.currentTimeMillis();
                    }
                    if (System.currentTimeMillis() - FaceCollector.this.lastTime
                            >= FaceCollector.this.mConfig.getFrameDistance()) {
                        FaceCollector.this.lastTime = 0L;
                        FaceCollector.this.useFuture =
                            FaceCollector.this.executorService.submit(
                                new AuraFrameTask(FaceCollector.this, data));
                    }
                }
            }

            // Example: with orientation 90 the image is rotated 270 degrees for the front camera
            // and 90 for the back camera; mConfig must be set here, as it is read without a null
            // check.
            if (FaceCollector.this.mConfig.isOpenBackCamera()) {
                degrees = 180 - FaceCollector.this.orientation;
            } else {
                degrees = 360 - FaceCollector.this.orientation;
            }
            BDFaceImageInstance image = new BDFaceImageInstance(
                data,
                FaceCollector.this.previewRect.width(),
                FaceCollector.this.previewRect.height(),
                BDFaceSDKCommon.BDFaceImageType.BDFACE_IMAGE_TYPE_YUV_NV21,
                degrees,
                FaceCollector.this.mConfig.getIsMirror());

            // The synchronous path below still runs even when an async job was submitted above.
            FaceInfo[] faces = FaceSDKManager.getInstance().detect(image);

            if (FaceCollector.this.faceInfoListener != null) {
                FaceCollector.this.faceInfoListener.onFaceInfo(faces);
            }

            DetectResult result = FaceCollector.this.buildResult(faces);
            FaceCollector.this.processFrame(result, image);
            // Frees the gate so the next detect call can start a task.
            FaceCollector.processingFrames--;
        }
    }

    /**
     * Bitmap counterpart of ByteFrameTask; a recycled bitmap is skipped, but the counter is still
     * lowered.
     */
    public class BitmapFrameTask implements Runnable {
        public Bitmap bitmap;

        public BitmapFrameTask(Bitmap bmp) {
            this.bitmap = bmp;
        }

        @Override
        public void run() {
            Bitmap bmp = this.bitmap;
            if (!bmp.isRecycled()) {
                BDFaceImageInstance image = new BDFaceImageInstance(bmp);
                FaceInfo[] faces = FaceSDKManager.getInstance().detect(image);
                FaceCollector.this.processFrame(FaceCollector.this.buildResult(faces), image);
            }
            FaceCollector.processingFrames--;
        }
    }

    /**
     * Starts in LivenessCrop with no adopted face; mConfig stays null until set on the field, and
     * each frame task dereferences it.
     */
    public FaceCollector(Context context) {
        this.mConfig = null;
        this.mFaceID = -1L;
        this.mState = CollectState.LivenessCrop;
        this.finished = false;
        this.enabled = true;
        this.liveRound = 0;
        this.colorRound = 0;
        this.timerCount = 0L;
        this.defaultColor = LightColor.WHITE;
        this.leaveStartTime = 0L;
        this.faceValid = false;
        this.checkStrategy = null;
        this.decodeFrames = 0;
        this.orientation = 0;
        this.asyncEnabled = false;
        this.executorService = null;
        this.auraTimerTask = null;
        this.useFuture = null;
        this.tipsShown = false;
        this.lastTime = 0L;
        this.mHandler = null;
        this.resetFlag = false;
        this.tipsCache = new HashMap<>();
        this.bestColorImages = new HashMap<>();
        this.bestBrightColorImages = new HashMap<>();

        this.context = context;
        this.qualityChecker = new FaceQualityChecker();
        this.actionSequencer = new ActionSequencer();
        this.imageExtractor = new ImageExtractor();
        this.checkStrategy = new StatusChecker(context);
        // Handler on the main looper, used to post the delayed action-timeout task; release sets
        // it to null.
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the cached tip, or resolves the resource id from FaceEnvironment and caches the
     * string; ids of 0 or below give an empty string and are looked up again next time, and any
     * exception also gives an empty string.
     */
    public final String getTipText(FaceStatusNewEnum status) {
        String tip = "";
        try {
            if (this.tipsCache.containsKey(status)) {
                tip = this.tipsCache.get(status);
            } else {
                int tipResId = FaceEnvironment.getTipsId(status);
                if (tipResId > 0) {
                    tip = this.context.getResources().getString(tipResId);
                    this.tipsCache.put(status, tip);
                }
            }
            return tip;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds a path of the form filesDir/image/<getDateDetail()>.jpg, creating the image folder if
     * needed; returns null when the context or its files directory is null.
     */
    public static String getImageFilePath(FaceCollector collector) {
        Context ctx = collector.context;
        if (ctx != null) {
            File rootDir = ctx.getFilesDir();
            if (rootDir != null) {
                File imgDir = new File(rootDir.toString() + "/image");
                if (!imgDir.exists()) {
                    imgDir.mkdir();
                }
                String timestamp = TimeManager.getDateDetail();
                return imgDir + "/" + timestamp + ".jpg";
            }
        }
        return null;
    }

    /**
     * Static setter that returns the value it stored.
     */
    public static boolean setActionTipShown(FaceCollector collector, boolean shown) {
        collector.actionTipShown = shown;
        return shown;
    }

    /**
     * Static setter that returns the value it stored.
     */
    public static boolean setResetFlag(FaceCollector collector, boolean flag) {
        collector.resetFlag = flag;
        return flag;
    }

    /**
     * A null status reports nothing and returns false; otherwise StatusChecker decides whether
     * this status is passed to notifyCompletion, and the result lets LivenessReady and LivenessOK
     * decide whether to advance.
     */
    public final boolean handleLivenessResult(FaceStatusNewEnum status, FaceExtInfo ext) {
        boolean passed = false;
        if (status != null) {
            this.checkStrategy.enabled = this.enabled;
            passed = this.checkStrategy.check(status);
            if (passed) {
                notifyCompletion(status, ext);
            }
        }
        return passed;
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped here and
     * AuraLiveStartTimer creates fresh ones on its next pass.
     */
    public final void resetAuraTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.auraTimerTask != null) {
            this.auraTimerTask.cancel();
            this.auraTimerTask = null;
        }
        // Zeroed under the same lock the tick uses, so a late tick cannot land after the reset.
        synchronized (this) {
            this.timerCount = 0L;
        }
        // SDK color data gathered so far is discarded, so a restarted flash sequence is scored
        // only on its own frames.
        FaceSDKManager.getInstance().clearColorLive();
        this.colorRound = 0;
    }

    /**
     * Converts SDK faces to FaceExtInfo and asks the quality checker for one frame status against
     * cropRect and mConfig.
     */
    public final DetectResult buildResult(FaceInfo[] faces) {
        FaceExtInfo[] extInfo = this.imageExtractor.toFaceExtInfos(faces);
        DetectResult result = new DetectResult();
        result.faceExtInfos = extInfo;
        result.status = this.qualityChecker.checkFrame(
            this.cropRect, extInfo, faces, this.mConfig);
        System.currentTimeMillis();
        return result;
    }

    /**
     * After release, mHandler is null, so no delayed action-timeout task is posted. The executor,
     * once made, is shut down.
     */
    @Override
    public void release() {
        // Clears action progress, cached images and pending main-thread posts, then stops the aura
        // timer and any async job.
        FaceSDKManager.getInstance().clearActionHistory();

        if (this.actionSequencer != null) {
            this.actionSequencer.reset();
        }
        if (this.bestColorImages != null) {
            this.bestColorImages.clear();
        }
        if (this.bestBrightColorImages != null) {
            this.bestBrightColorImages.clear();
        }
        if (this.checkStrategy != null) {
            this.checkStrategy.release();
        }
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }

        this.tipsShown = false;
        this.finished = false;
        // Also clears the SDK color-live data and colorRound.
        resetAuraTimer();

        if (this.executorService != null) {
            // Interrupts an aura job that is still running before the executor is shut down.
            if (this.useFuture != null && !this.useFuture.isCancelled()) {
                this.useFuture.cancel(true);
            }
            if (this.executorService != null) {
                this.executorService.shutdown();
            }
        }
    }

    @Override
    public void setRotation(int rotation) {
        this.orientation = rotation;
    }

    @Override
    public void detectBitmap(Bitmap frame) {
        // The first frames are skipped
        if (this.decodeFrames < 5) {
            this.decodeFrames++;
            return;
        }

        // The sixth frame only logs and raises DetectRemindCodeBeyondPreviewFrame; processing
        // starts with the seventh.
        if (!this.tipsShown) {
            EventTrackUtils.saveStringToFile("\n\u5f53\u524d\u6d41\u7a0b\uff1a");
            this.tipsShown = true;
            handleLivenessResult(FaceStatusNewEnum.DetectRemindCodeBeyondPreviewFrame, null);
            return;
        }

        // The task runs on the caller's thread, and the counter keeps a second task from starting
        // while one is in progress.
        if (!this.finished && processingFrames <= 0) {
            processingFrames++;
            new BitmapFrameTask(frame).run();
        }
    }

    /**
     * Three kinds of report: OK and AuraColorError end the flow, FaceLivenessActionComplete passes
     * the action number, and any other status passes the action number minus one; every call
     * passes the same two image maps.
     */
    public final void notifyCompletion(FaceStatusNewEnum status, FaceExtInfo ext) {
        if (status == FaceStatusNewEnum.OK || status == FaceStatusNewEnum.AuraColorError) {
            Log.e("i", "processUICompletion");

            // Set even when no listener is attached, so processing stops either way.
            this.finished = true;
            if (this.collectView != null) {
                // Score 0 is pushed to the view when the flow ends.
                this.collectView.setLiveScore(0.0f);
            }

            if (this.mCompletionListener != null) {
                String msg = getTipText(status);
                this.mCompletionListener.onCollectCompletion(
                    status, msg,
                    this.bestColorImages,
                    this.bestBrightColorImages,
                    this.actionSequencer.getActionNumber());
            }
            return;
        }

        if (status == FaceStatusNewEnum.FaceLivenessActionComplete) {
            if (this.mCompletionListener != null) {
                String msg = getTipText(status);
                this.mCompletionListener.onCollectCompletion(
                    status,
                    msg,
                    this.bestColorImages,
                    this.bestBrightColorImages,
                    this.actionSequencer.getActionNumber());
            }
            return;
        }

        if (this.mCompletionListener != null) {
            String msg = getTipText(status);
            this.mCompletionListener.onCollectCompletion(
                status, msg,
                this.bestColorImages,
                this.bestBrightColorImages,
                this.actionSequencer.getActionNumber() - 1);
        }
    }

    @Override
    public void setFaceInfoListener(FaceInfoListener listener) {
        this.faceInfoListener = listener;
    }

    /**
     * Takes ownership of frame and destroys it on every path, either before an early return or at
     * the end.
     */
    public final void processFrame(DetectResult result, BDFaceImageInstance frame) {
        if (this.finished) {
            frame.destory();
            return;
        }

        FaceExtInfo[] extInfos = result.faceExtInfos;
        // No face in this frame: the quality checker is reset, but the stage and the no-face timer
        // are left as they were.
        if (extInfos == null || extInfos.length == 0) {
            frame.destory();
            if (this.qualityChecker != null) {
                this.qualityChecker.reset();
            }
            return;
        }

        FaceStatusNewEnum status = result.status;
        FaceExtInfo ext = extInfos[0];

        if (status != FaceStatusNewEnum.OK) {
            // statusHeld from the quality checker ends the whole flow with a timeout instead of
            // reporting the failing status.
            if (this.qualityChecker.statusHeld) {
                frame.destory();
                this.finished = true;
                notifyCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, null);
                return;
            }

            switch (status) {
                case DetectRemindCodeNoFaceDetected:
                    // The no-face clock starts on the first no-face frame and is only cleared by a
                    // frame that passes quality. Example: with getTimeDetectModule of 15000, 15 s
                    // without a passing face ends the flow with DetectRemindCodeTimeout.
                    if (this.leaveStartTime == 0L) {
                        this.leaveStartTime = System.currentTimeMillis();
                    }
                    if (System.currentTimeMillis() - this.leaveStartTime
                            > this.mConfig.getTimeDetectModule()) {
                        frame.destory();
                        this.finished = true;
                        notifyCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, null);
                        return;
                    }
                    // Grace window: after an action was accepted, no-face frames within
                    // TIME_DETECT_NO_FACE_CONTINUOUS ms of the gap's start are dropped without a
                    // report.
                    if (this.faceValid) {
                        if (this.leaveStartTime != 0L) {
                            if (System.currentTimeMillis() - this.leaveStartTime
                                    < FaceEnvironment.TIME_DETECT_NO_FACE_CONTINUOUS) {
                                frame.destory();
                                return;
                            }
                        }
                    }
                    // Past the grace window the progress is cleared and the no-face status is
                    // reported.
                    this.faceValid = false;
                    frame.destory();
                    this.qualityChecker.reset();
                    this.actionSequencer.startTime = 0L;
                    handleLivenessResult(status, null);
                    if (this.collectView != null) {
                        this.collectView.setBackgroundColor(-1, -1);
                    }
                    // Only an aura flash in progress falls through to be restarted; other stages
                    // keep their stage.
                    if (this.mState != CollectState.AuraLiveCrop) {
                        return;
                    }
                    break;
                // Other quality failures are reported with the face info and clear the checker and
                // the action start time.
                default:
                    frame.destory();
                    handleLivenessResult(status, ext);
                    this.qualityChecker.reset();
                    this.actionSequencer.startTime = 0L;
                    if (this.collectView != null) {
                        this.collectView.setBackgroundColor(-1, -1);
                    }
                    if (this.mState != CollectState.AuraLiveCrop) {
                        return;
                    }
                    break;
            }
            // The aura sequence is interrupted and starts over
            resetAuraTimer();
            // The next passing frame reschedules the timer and restarts the flashes from the white
            // window.
            this.mState = CollectState.AuraLiveStartTimer;
            return;
        }

        if (ext == null) {
            frame.destory();
            return;
        }

        if (this.collectView != null) {
            this.collectView.setFaceInfo(ext);
        }

        EventTrackUtils.saveStringToFile("\u6210\u529f\u68c0\u6d4b\u5230\u4eba\u8138 ");

        // Collects getCacheImageNum good frames; the frame after the last save switches the stage
        // and is then handled further down in the new stage. Example with 3: frames 1 to 3 save
        // with liveRound going from 0 to 3, and frame 4 moves to LivenessReady, or to
        // AuraLiveStartTimer when action liveness is off.
        if (this.mState == CollectState.LivenessCrop) {
            if (this.liveRound < this.mConfig.getCacheImageNum()) {
                int count = this.liveRound;
                FaceStatusNewEnum quality = this.qualityChecker.checkFaceQuality(
                    ext, this.mConfig, this.cropRect);
                boolean saved;
                // A failed quality check is sent straight to the listener, without StatusChecker,
                // with no images and 0, and the round does not advance.
                if (quality != FaceStatusNewEnum.OK) {
                    EventTrackUtils.saveStringToFile(
                        "\u4eba\u8138\u8d28\u91cf\u6821\u9a8c\u5931\u8d25\uff1a" + getTipText(quality) + " ");
                    if (this.mCompletionListener != null) {
                        this.mCompletionListener.onCollectCompletion(
                            quality, getTipText(quality), null, null, 0);
                    }
                    saved = false;
                } else {
                    float score = this.qualityChecker.qualityScore;
                    this.imageExtractor.config = this.mConfig;
                    BDFaceImageInstance cropImage = FaceSDKManager.getInstance().cropFace(
                        frame, ext.getmLandmarks(),
                        this.mConfig.getCropHeight(), this.mConfig.getCropWidth());
                    if (cropImage != null) {
                        ArrayList<ImageInfo> cropImages = this.imageExtractor.getCropImages(ext, cropImage);
                        if (cropImages != null && cropImages.size() > 0) {
                            // The key carries the round, score and time, so saves from different
                            // frames do not overwrite each other.
                            this.bestColorImages.put(
                                "bestCropColorImage_" + count + "_" + score + "_" + System.currentTimeMillis(),
                                cropImages.get(0));
                        }
                        // The crop is freed here; the full frame is still needed for the source
                        // images and is destroyed at the end of processFrame.
                        cropImage.destory();
                        ArrayList<ImageInfo> srcImages = this.imageExtractor.getSrcImages(ext, frame);
                        if (srcImages != null && srcImages.size() > 0) {
                            this.bestBrightColorImages.put(
                                "bestSrcColorImage_" + count + "_" + score + "_" + System.currentTimeMillis(),
                                srcImages.get(0));
                        }
                        saved = true;
                    } else {
                        saved = false;
                    }
                }
                // Only a frame that produced a crop counts toward the cache size.
                if (saved) {
                    this.liveRound++;
                }
            } else {
                EventTrackUtils.saveStringToFile("\u4eba\u8138\u8d28\u91cf\u6821\u9a8c\u901a\u8fc7 ");
                this.mState = this.mConfig.isOpenActionLive()
                    ? CollectState.LivenessReady
                    : CollectState.AuraLiveStartTimer;
            }
        }

        // Check if faceId changed
        boolean faceIdChanged = false;
        // Face identity is only checked in the action and aura stages; LivenessCrop, LivenessOK,
        // AuraLiveReady and AuraLiveQualityError keep following whatever face is seen.
        if (this.mState == CollectState.LivenessReady ||
            this.mState == CollectState.LivenessTips ||
            this.mState == CollectState.AuraLiveCrop ||
            this.mState == CollectState.AuraLiveStartTimer) {
            if (ext.getFaceId() != this.mFaceID) {
                faceIdChanged = true;
            }
        }

        if (faceIdChanged) {
            this.actionSequencer.reset();
            FaceSDKManager.getInstance().clearActionHistory();
            Log.e("i", "faceInfo.getFaceId() != mFaceID");

            // A first face (id -1) is just adopted; a different face after that restarts the flow
            // from LivenessCrop with empty caches and a stopped aura timer.
            if (this.mFaceID != -1L) {
                if (this.mState == CollectState.AuraLiveCrop ||
                    this.mState == CollectState.AuraLiveStartTimer) {
                    resetAuraTimer();
                    if (this.collectView != null) {
                        this.collectView.setBackgroundColor(-1, -1);
                    }
                }
                this.mState = CollectState.LivenessCrop;
                this.liveRound = 0;
                // tipsShown stays true, so after these five skipped frames processing resumes
                // without a second start tip.
                this.decodeFrames = 0;

                if (this.context != null) {
                    try {
                        // Calls the static no-argument method wsd by reflection; any failure is
                        // printed and ignored.
                        Class<?> ascClass = Class.forName("com.baidu.liantian.jni.Asc");
                        Method wsdMethod =
                            ascClass.getMethod("wsd", new Class[0]);
                        wsdMethod.invoke(null, new Object[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (this.bestColorImages != null) {
                    this.bestColorImages.clear();
                }
                if (this.bestBrightColorImages != null) {
                    this.bestBrightColorImages.clear();
                }
            }

            // In async mode the throttle clock is restarted and resetFlag is raised after a
            // face change.
            if (this.asyncEnabled) {
                this.resetFlag = true;
                this.lastTime = 0L;
            }

            if (this.collectView != null) {
                this.collectView.viewReset();
            }
            // The new id is adopted, so later frames of this face pass the check.
            this.mFaceID = ext.getFaceId();
        }

        // In the action stages each good frame is fed to the action sequencer; strict mode first
        // checks eye and mouth actions for occlusion.
        if (this.mState == CollectState.LivenessReady ||
            this.mState == CollectState.LivenessTips) {
            if (this.mConfig.isActiveStrict()) {
                FaceStatusNewEnum action = this.actionSequencer.getCurrentStatus();
                if (action == FaceStatusNewEnum.FaceLivenessActionTypeLiveEye ||
                    action == FaceStatusNewEnum.FaceLivenessActionTypeLiveMouth) {
                    FaceStatusNewEnum occlusion =
                        this.qualityChecker.checkOcclusion(ext, this.mConfig);
                    // Occlusion restarts the action sequence and reports the status straight to
                    // the listener, bypassing StatusChecker, then drops the frame.
                    if (occlusion != FaceStatusNewEnum.OK) {
                        this.actionSequencer.reset();
                        FaceSDKManager.getInstance().clearActionHistory();
                        if (this.mCompletionListener != null) {
                            this.mCompletionListener.onCollectCompletion(
                                occlusion, getTipText(occlusion), null, null, 0);
                        }
                        frame.destory();
                        return;
                    }
                }
            }
            this.actionSequencer
                    .detectAction(ext, frame, this.mConfig.isActiveStrict());
        }

        // A frame got this far with a passing face, so the no-face clock is cleared.
        this.leaveStartTime = 0L;

        switch (this.mState) {
            case LivenessReady:
                // The action prompt is reported each frame until StatusChecker accepts it, and
                // only then does the stage move on.
                if (handleLivenessResult(
                        this.actionSequencer.getCurrentStatus(), ext)) {
                    this.mState = CollectState.LivenessTips;
                }
                break;

            case LivenessTips:
                // A finished action is logged and moved to LivenessOK; otherwise the prompt is
                // repeated and the timeouts are checked.
                if (this.actionSequencer.isActionDone()) {
                    String count = this.actionSequencer.getActionNumber() + "";
                    EventTrackUtils.saveStringToFile(
                        "\u7b2c" + count + "\u4e2a\u52a8\u4f5c\u8bc6\u522b\u6210\u529f\uff1a" +
                        EventTrackUtils.getActionName(this.actionSequencer.getCurrentStatus()) +
                        " ");
                    this.mState = CollectState.LivenessOK;
                } else {
                    handleLivenessResult(
                        this.actionSequencer.getCurrentStatus(), ext);

                    // The action timeout is handled once per actionTipShown cycle: the view gets
                    // the action type, the timeout is reported, and ActionTimeoutTask is posted
                    // after the animation time plus 1000 ms.
                    if (this.actionSequencer.isActionTimeout(this.mConfig)) {
                        if (!this.actionTipShown) {
                            if (this.collectView != null) {
                                this.collectView.setCurrentLiveType(
                                    this.actionSequencer.currentAction);
                            }
                            notifyCompletion(FaceStatusNewEnum.FaceLivenessActionCodeTimeout, null);
                            if (this.mHandler != null) {
                                this.mHandler.postDelayed(
                                    new ActionTimeoutTask(this),
                                    TimeManager.getInstance().getActiveAnimTime() + 1000);
                            }
                            this.actionTipShown = true;
                        }
                    }

                    // The sequencer's own timeout flag ends the whole flow.
                    if (this.actionSequencer.timeout) {
                        frame.destory();
                        this.finished = true;
                        notifyCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, null);
                        return;
                    }
                }
                break;

            case LivenessOK:
                // If neither another action nor a finished sequence holds, the stage stays
                // LivenessOK and this check repeats on the next frame.
                if (handleLivenessResult(
                        FaceStatusNewEnum.FaceLivenessActionComplete, ext)) {
                    if (!this.faceValid) {
                        this.faceValid = true;
                    }
                    boolean hasNext = false;
                    if (this.actionSequencer.actionIndex + 1 <
                        this.actionSequencer.actions.size()) {
                        hasNext = true;
                    }
                    if (hasNext) {
                        this.actionSequencer.nextAction();
                        this.mState = CollectState.LivenessReady;
                    } else if (this.actionSequencer.isFinished()) {
                        this.mState = CollectState.AuraLiveStartTimer;
                    }
                }
                break;

            case AuraLiveStartTimer:
                // Reported on the one frame that starts the timer; the stage moves to AuraLiveCrop
                // at once. Example: with getTimeAuraDistance of 500, ticks land at 0.5 s, 1.0 s,
                // 1.5 s and so on.
                notifyCompletion(FaceStatusNewEnum.AuraStart, null);
                if (this.timer == null) {
                    this.timer = new Timer();
                }
                if (this.auraTimerTask == null) {
                    this.auraTimerTask = new AuraTimerTask();
                }
                this.timer.schedule(this.auraTimerTask, 500L, this.mConfig.getTimeAuraDistance());
                this.mState = CollectState.AuraLiveCrop;
                break;

            case AuraLiveCrop:
                // Each flash frame must pass the liveness quality check first; a failure drops the
                // frame and moves to the error stage.
                FaceStatusNewEnum liveResult = this.qualityChecker.checkLiveness(ext, this.mConfig);
                if (liveResult != FaceStatusNewEnum.OK) {
                    this.auraQualityError = liveResult;
                    this.mState = CollectState.AuraLiveQualityError;
                    frame.destory();
                    EventTrackUtils.saveStringToFile(
                        "\u70ab\u5f69\u8d28\u91cf\u6821\u9a8c\u5931\u8d25\uff1a" +
                        getTipText(liveResult) + " ");
                    return;
                }

                EventTrackUtils.saveStringToFile("\u70ab\u5f69\u8d28\u91cf\u6821\u9a8c\u6210\u529f ");

                // White flash
                if (this.timerCount >= 1 && this.timerCount < 3) {
                    notifyCompletion(FaceStatusNewEnum.AuraColorChange, null);
                    if (this.colorRound == 0) {
                        if (this.collectView != null) {
                            this.collectView.setBackgroundColor(
                                this.defaultColor.ordinal(), -1);
                        }
                        this.colorLast = this.defaultColor;
                    }
                    // The LightColor ordinal picks the matching SDK color-live type, so this frame
                    // is tagged with the color being shown.
                    FaceSDKManager.getInstance().colorLiveFrame(
                        frame,
                        BDFaceSDKCommon.BDFaceFaceColorLiveType.values()[
                            this.defaultColor.ordinal()]);
                    this.colorRound = 1;
                }
                // First color
                if (this.timerCount >= 3 && this.timerCount < 5) {
                    notifyCompletion(FaceStatusNewEnum.AuraColorChange, null);
                    String colorName = EventTrackUtils.getColorName(
                        this.colorFirst.ordinal());
                    EventTrackUtils.saveStringToFile(
                        "\u5f00\u59cb\u6253\u7b2c1\u4e2a\u989c\u8272\u5149\uff1a" +
                        colorName + "\u5149 ");
                    if (this.colorRound == 1) {
                        if (this.collectView != null) {
                            this.collectView.setBackgroundColor(
                                this.colorFirst.ordinal(),
                                this.colorLast.ordinal());
                        }
                        this.colorLast = this.colorFirst;
                    }
                    FaceSDKManager.getInstance().colorLiveFrame(
                        frame,
                        BDFaceSDKCommon.BDFaceFaceColorLiveType.values()[
                            this.colorFirst.ordinal()]);
                    this.colorRound = 2;
                }
                // Second color
                if (this.timerCount >= 5 && this.timerCount < 7) {
                    notifyCompletion(FaceStatusNewEnum.AuraColorChange, null);
                    String colorName = EventTrackUtils.getColorName(
                        this.colorFirstLast.ordinal());
                    EventTrackUtils.saveStringToFile(
                        "\u5f00\u59cb\u6253\u7b2c2\u4e2a\u989c\u8272\u5149\uff1a" +
                        colorName + "\u5149 ");
                    if (this.colorRound == 2) {
                        if (this.collectView != null) {
                            this.collectView.setBackgroundColor(
                                this.colorFirstLast.ordinal(),
                                this.colorFirst.ordinal());
                        }
                        this.colorLast = this.colorFirstLast;
                    }
                    FaceSDKManager.getInstance().colorLiveFrame(
                        frame,
                        BDFaceSDKCommon.BDFaceFaceColorLiveType.values()[
                            this.colorFirstLast.ordinal()]);
                    this.colorRound = 3;
                }
                // Third color
                if (this.timerCount >= 7 && this.timerCount < 9) {
                    notifyCompletion(FaceStatusNewEnum.AuraColorChange, null);
                    String colorName = EventTrackUtils.getColorName(
                        this.colorLastlast.ordinal());
                    EventTrackUtils.saveStringToFile(
                        "\u5f00\u59cb\u6253\u7b2c3\u4e2a\u989c\u8272\u5149\uff1a" +
                        colorName + "\u5149 ");
                    if (this.colorRound == 3) {
                        if (this.collectView != null) {
                            this.collectView.setBackgroundColor(
                                this.colorLastlast.ordinal(),
                                this.colorFirstLast.ordinal());
                        }
                        this.colorLast = this.colorLastlast;
                    }
                    FaceSDKManager.getInstance().colorLiveFrame(
                        frame,
                        BDFaceSDKCommon.BDFaceFaceColorLiveType.values()[
                            this.colorLastlast.ordinal()]);
                    // Back to 0, which lets the white window recolor the view again after a
                    // restart.
                    this.colorRound = 0;
                }
                // Scoring happens on the next frame that reaches AuraLiveReady.
                if (this.timerCount >= 9) {
                    this.mState = CollectState.AuraLiveReady;
                }
                break;

            case AuraLiveQualityError:
                // In async mode the throttle restarts and the reset flag is raised for the async
                // side.
                if (this.asyncEnabled) {
                    this.resetFlag = true;
                    this.lastTime = 0L;
                }
                if (!this.qualityErrorShown) {
                    if (this.collectView != null && this.colorLast != null) {
                        this.collectView.setBackgroundColor(
                            7, this.colorLast.ordinal());
                    }
                    this.qualityErrorShown = true;
                }

                // The saved error is reported and the timer stopped on every frame spent in this
                // stage, until a frame passes again.
                notifyCompletion(this.auraQualityError, null);
                resetAuraTimer();

                FaceStatusNewEnum retryResult =
                    this.qualityChecker.checkLiveness(ext, this.mConfig);
                // A passing frame gets a new set of colors and restarts the timer on the next
                // frame; a failing one stays here.
                if (retryResult == FaceStatusNewEnum.OK) {
                    EventTrackUtils.saveStringToFile("\u70ab\u5f69\u8d28\u91cf\u6821\u9a8c\u6210\u529f ");
                    pickRandomColors();
                    this.mState = CollectState.AuraLiveStartTimer;
                    this.qualityErrorShown = false;
                } else {
                    EventTrackUtils.saveStringToFile(
                        "\u70ab\u5f69\u8d28\u91cf\u6821\u9a8c\u5931\u8d25\uff1a" + getTipText(retryResult) + " ");
                }
                break;

            case AuraLiveReady:
                float colorScore = FaceSDKManager.getInstance().getColorScore();
                Log.e("i", "score = " + colorScore);
                FaceStatusNewEnum statusEnum;
                // Example: a score of 0.02 reports OK and 0.005 reports AuraColorError; both go
                // straight to notifyCompletion, which ends the flow.
                if (colorScore >= 0.01f) {
                    EventTrackUtils.saveStringToFile("\u70ab\u5f69\u989c\u8272\u5224\u65ad\u6210\u529f ");
                    statusEnum = FaceStatusNewEnum.OK;
                } else {
                    EventTrackUtils.saveStringToFile(
                        "\u70ab\u5f69\u989c\u8272\u5224\u65ad\u5931\u8d25\uff1a" +
                        colorScore + " ");
                    statusEnum = FaceStatusNewEnum.AuraColorError;
                }
                notifyCompletion(statusEnum, ext);
                break;

            default:
                break;
        }

        // Frames that reach the end of the stage handling are freed here.
        frame.destory();
    }

    @Override
    public void setLivenessParams(List<LivenessTypeEnum> types, Rect preview, Rect crop, CollectListener listener) {
        ActionSequencer sequencer = this.actionSequencer;
        // A null or empty list leaves the action sequencer as it was.
        if (types != null && types.size() > 0) {
            sequencer.actions = types;
            sequencer.currentAction = types.get(0);
            sequencer.startActions();
        }
        this.previewRect = preview;
        this.cropRect = crop;
        this.mCompletionListener = listener;
        pickRandomColors();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Same gating as detectBitmap: 5 frames skipped, the 6th raises the tip, then one frame at a
     * time. The task runs on the calling thread.
     */
    @Override
    public void detectPreviewFrame(byte[] data) {
        // The first frames are skipped
        if (this.decodeFrames < 5) {
            this.decodeFrames++;
            return;
        }

        if (!this.tipsShown) {
            EventTrackUtils.saveStringToFile("\n\u5f53\u524d\u6d41\u7a0b\uff1a");
            this.tipsShown = true;
            handleLivenessResult(FaceStatusNewEnum.DetectRemindCodeBeyondPreviewFrame, null);
            return;
        }

        if (!this.finished && processingFrames <= 0) {
            processingFrames++;
            // Any async aura submission happens inside this task, before its synchronous
            // detection.
            new ByteFrameTask(data).run();
        }
    }

    // Picks the three colors of the aura sequence from a random start color
    public final void pickRandomColors() {
        // Example: a first code of "R" sets colorFirst to RED, and the two picked codes set
        // colorFirstLast and colorLastlast the same way.
        StringBuilder builder = new StringBuilder();
        // The first color is drawn from six codes, and WHITE is never chosen. The next two come
        // from pickNextColor. If either is null, the previous colors stay, or stay null before the
        // first successful pick.
        String first = (new String[]{"R", "G", "B", "Y", "C", "P"})[new Random().nextInt(6)];
        String second = LiantianHelper.pickNextColor(first);
        String third = LiantianHelper.pickNextColor(second);
        String codes;
        // The three codes are only joined when both picks succeed; otherwise nothing changes.
        if (second != null && third != null) {
            codes = builder.append(first).append(second).append(third).toString();
        } else {
            codes = null;
        }
        if (codes == null) {
            return;
        }
        char firstCode = codes.charAt(0);
        char secondCode = codes.charAt(1);
        char thirdCode = codes.charAt(2);

        // A code outside the six letters leaves that color as it was.
        if (firstCode == 'B') {
            this.colorFirst = LightColor.BLUE;
        } else if (firstCode == 'G') {
            this.colorFirst = LightColor.GREEN;
        } else if (firstCode == 'R') {
            this.colorFirst = LightColor.RED;
        } else if (firstCode == 'Y') {
            this.colorFirst = LightColor.YELLOW;
        } else if (firstCode == 'C') {
            this.colorFirst = LightColor.CYAN;
        } else if (firstCode == 'P') {
            this.colorFirst = LightColor.PURPLE;
        }

        if (secondCode == 'B') {
            this.colorFirstLast = LightColor.BLUE;
        } else if (secondCode == 'G') {
            this.colorFirstLast = LightColor.GREEN;
        } else if (secondCode == 'R') {
            this.colorFirstLast = LightColor.RED;
        } else if (secondCode == 'Y') {
            this.colorFirstLast = LightColor.YELLOW;
        } else if (secondCode == 'C') {
            this.colorFirstLast = LightColor.CYAN;
        } else if (secondCode == 'P') {
            this.colorFirstLast = LightColor.PURPLE;
        }

        LightColor thirdColor;
        if (thirdCode == 'B') {
            thirdColor = LightColor.BLUE;
        } else if (thirdCode == 'G') {
            thirdColor = LightColor.GREEN;
        } else if (thirdCode == 'R') {
            thirdColor = LightColor.RED;
        } else if (thirdCode == 'Y') {
            thirdColor = LightColor.YELLOW;
        } else if (thirdCode == 'C') {
            thirdColor = LightColor.CYAN;
        } else {
            // An unknown third code returns early and keeps the old colorLastlast, after the first
            // two colors have already been updated.
            if (thirdCode != 'P') {
                return;
            }
            thirdColor = LightColor.PURPLE;
        }
        this.colorLastlast = thirdColor;
    }

    @Override
    public void setAsyncEnabled(boolean enabled) {
        this.asyncEnabled = enabled;
        if (enabled && this.executorService == null) {
            this.executorService = Executors.newSingleThreadExecutor();
        }
    }
}
