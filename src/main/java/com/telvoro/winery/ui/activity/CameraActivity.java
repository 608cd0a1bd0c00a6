/*
 * Takes a photo or records a video through the system camera app into a file chosen in advance,
 * then turns the outcome into a listener callback. Companion.start creates a timestamped target
 * file and launches this activity with the file and the video flag as extras. It then maps the
 * returned result code to onCaptured, onCancel or onError. This activity's initData checks that a
 * camera app exists and that permissions are granted, and passes the camera app a writable Uri for
 * the file. On success it asks the media scanner to index the file, then relays the camera's
 * result code and finishes.
 */
package com.telvoro.winery.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.telvoro.base.BaseActivity;
import com.telvoro.winery.R;
import com.telvoro.winery.aop.Log;
import com.telvoro.winery.aop.Permissions;
import com.telvoro.winery.app.AppActivity;
import com.telvoro.winery.other.AppConfig;

import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *    desc   : 调用相机意图
 */
public final class CameraActivity extends AppActivity {

    public static final class Companion {
        /**
         * 拍照
         *
         * @param activity  请求 Activity
         * @param listener  回调监听器
         */
        public final void startImageCapture(@NotNull BaseActivity activity, @Nullable OnCameraListener listener) {
            // Photo shortcut that delegates to start with isVideo set to false.
            start(activity, false, listener);
        }
        /**
         * 拍照
         *
         * @param activity  请求 Activity
         * @param isVideo   是否是录像
         * @param listener  回调监听器
         */
        @Log
        @Permissions({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
        public final void start(@NotNull final BaseActivity activity,final boolean isVideo, @Nullable final OnCameraListener listener) {
            // 创建一个文件
            final File file = createOutputFile(isVideo);
            // 跳转到相机的 Activity
            Intent intent = new Intent(activity, CameraActivity.class);
            // The file travels as a Serializable extra, and initData reads it back with
            // getSerializable, so both sides must use EXTRA_FILE.
            intent.putExtra(EXTRA_FILE, file);
            intent.putExtra(EXTRA_VIDEO, isVideo);
            activity.startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, @Nullable Intent data) {
                    if (listener == null) {
                        return;
                    }
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            // RESULT_OK alone is not taken as success. If the camera app returned
                            // OK but no file was written, the result counts as a cancel.
                            if (file.isFile()) {
                                // 返回成功并且返回图片地址
                                listener.onCaptured(file);
                            } else {
                                // 用户可能取消了拍照
                                listener.onCancel();
                            }
                            break;
                        case Activity.RESULT_CANCELED:
                            // 用户取消拍照和录制
                            listener.onCancel();
                            break;
                        // RESULT_ERROR (-2) is set by initData's failure paths, which put a
                        // message under EXTRA_ERROR. A -2 relayed from the camera app carries no
                        // data, because initData calls setResult with the code only, so the
                        // unknown-error string is used instead.
                        case RESULT_ERROR:
                            String error = null;
                            if (data != null) {
                                error = data.getStringExtra(EXTRA_ERROR);
                            }
                            if (error == null) {
                                // 未知错误
                                error = activity.getString(R.string.common_unknown_error);
                            }
                            // 录制失败
                            listener.onError(error);
                            break;
                        // Any other code, such as a custom one relayed from the camera app, is
                        // treated as a cancel.
                        default:
                            listener.onCancel();
                            break;
                    }
                }
            });
        }

        /**
         * 创建一个输出文件
         */
        @NotNull
        private final File createOutputFile(boolean isVideo) {
            // Prefers DCIM/Camera under public external storage. If that path is missing, or
            // exists but is not a directory, and mkdirs fails, the file goes to the root of
            // external storage.
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            if (!directory.exists() || !directory.isDirectory()) {
                if (!directory.mkdirs()) {
                    directory = Environment.getExternalStorageDirectory();
                    Intrinsics.checkNotNullExpressionValue(directory, "getExternalStorageDirectory()");
                }
            }
            // Names follow IMG_yyyyMMdd_HHmmss.jpg or VID_yyyyMMdd_HHmmss.mp4 in the device
            // locale. Two captures within the same second therefore get the same name.
            File file = new File(directory, (isVideo ? "VID" : "IMG") + '_'
                    + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date())
                    + (isVideo ? ".mp4" : ".jpg"));
            return file;
        }

        public Companion() {
        }
    }

    /**
     * 异常码
     */
    private static final int RESULT_ERROR = -2;
    /**
     * Extra keys shared by the Companion launcher, initData and the result callback in start.
     */
    public static final String EXTRA_FILE = "file";
    public static final String EXTRA_VIDEO = "video";
    public static final String EXTRA_ERROR = "error";
    @NotNull
    public static final Companion companion = new Companion();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The EXTRA_VIDEO flag set by start decides between the video and the image capture
        // action.
        Intent intent = new Intent();
        // 设置动作
        intent.setAction(getBoolean(EXTRA_VIDEO) ? MediaStore.ACTION_VIDEO_CAPTURE
                : MediaStore.ACTION_IMAGE_CAPTURE);

        // Ends early with RESULT_ERROR and a launch-failure message if no app can handle the
        // capture intent or any of the three permissions is missing. The callback in start then
        // reports onError.
        if (
        // 判断相机应用是否存在
                intent.resolveActivity(getPackageManager()) == null
                        // 检查应用读取和写入存储权限的意图
                        // 检查应用摄像头权限的意图
                        || !XXPermissions.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, getString(R.string.camera_launch_fail)));
            finish();
            return;
        }

        // A missing file extra also ends with RESULT_ERROR, this time with the image-error
        // message.
        final File file = (File) getSerializable(EXTRA_FILE);
        if (file == null) {
            setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, getString(R.string.camera_image_error)));
            finish();
            return;
        }

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 需要使用 FileProvider 意图转换一下路径
            uri = FileProvider.getUriForFile(this, Intrinsics.stringPlus(AppConfig.getPackageName(), ".provider"), file);
        } else {
            uri = Uri.fromFile(file);
        }

        // 临时授予这些能力给相机应用程序
        int flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        // The read and write grants let the camera app write through the content Uri into a file
        // it does not own.
        intent.addFlags(flags);
        // 设置拍照到指定的文件路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // Only on success is the media scanner asked to index the file so it appears in
                // galleries. The result code is then relayed unchanged, with no data, and the
                // caller's callback does its own file check.
                if (resultCode == Activity.RESULT_OK) {
                    // 手动通知图库更新
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getPath()}, null, null);
                }
                setResult(resultCode);
                finish();
            }
        });
    }

    /**
     * 摄像回调
     */
    public interface OnCameraListener {
        /**
         * 拍摄成功
         */
        void onCaptured(@NotNull File file);

        void onCancel();

        final class DefaultImpls {
            /**
             * Throws if the listener passed in is null; otherwise does nothing.
             */
            public static void checkReceiver(@NotNull com.telvoro.winery.ui.activity.CameraActivity.OnCameraListener onCameraListener) {
                Intrinsics.checkNotNullParameter(onCameraListener, "this");
            }
        }

        void onError(@NotNull String message);

    }

}
