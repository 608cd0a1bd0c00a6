/*
 * Uploads one or more local files in a single request through UploadApi and reports the file URLs
 * the server returns. Every entry point ends in uploadFiles. uploadMedia resolves a media item to
 * its path, uploadPath turns a path into a File, uploadFile wraps a File in a list, and
 * uploadMediaList builds the list from many items. When an AppActivity is given, a progress dialog
 * is shown on start, updated with each percentage, and hidden when the request ends, whether it
 * succeeded or failed.
 */
package app.apisign;

import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.telvoro.winery.app.AppActivity;
import com.telvoro.winery.http.api.UploadApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.commom.UploadFileBean;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnUpdateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ConstantConditions")
public final class UploadHelper {
    @NotNull
    public final static UploadHelper INSTANCE = new UploadHelper();

    /**
     * onStart and onProgress are final with empty bodies, so only onSuccess and onError reach a
     * subclass.
     */
    @SuppressWarnings("ConstantConditions")
    public abstract static class UploadCallback {
        public final void onStart() {
        }

        public final void onProgress(@Nullable String s) {
        }

        public abstract void onSuccess(@NotNull List<String> list);

        public abstract void onError(@Nullable String s);
    }

    private UploadHelper() {
    }


    @SuppressWarnings("ConstantConditions")
    public final void uploadFiles(@Nullable final AppActivity appActivity, @NotNull List<? extends File> files, @Nullable @SuppressWarnings("ConstantConditions") final UploadCallback uploadCallback) {
        Intrinsics.checkNotNullParameter(files, "files");
        UploadApi api = new UploadApi();
        api.setFile(files);
        EasyHttp.post(appActivity).api(api).request(new OnUpdateListener<HttpData<UploadFileBean>>() {
            // Closes the progress dialog that onStart opened.
            @Override
            public void onEnd(@NotNull Call call) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (appActivity != null) {
                    appActivity.hideDialog();
                }
            }

            @Override
            public void onFail(@NotNull Exception exc) {
                Intrinsics.checkNotNullParameter(exc, "e");
                if (uploadCallback != null) {
                    uploadCallback.onError(exc.getMessage());
                }
            }

            @Override
            public void onSucceed(@NotNull HttpData httpData) {
                Intrinsics.checkNotNullParameter(httpData, "data");
                // A response with no data, no URL list or an empty list goes to onError with a
                // fixed message and never reaches onSuccess.
                if (httpData.getData() == null
                        || ((UploadFileBean) httpData.getData()) == null
                        || ((UploadFileBean) httpData.getData()).getUrls() == null
                        || ((UploadFileBean) httpData.getData()).getUrls().isEmpty()) {
                    if (uploadCallback != null) {
                        uploadCallback.onError("上传返回值为空");
                        return;
                    }
                    return;
                }
                // The server's URL list is handed straight to onSuccess.
                List list = ((UploadFileBean) httpData.getData()).getUrls();

                if (uploadCallback != null) {
                    uploadCallback.onSuccess(list);
                }
            }

            @Override
            public void onStart(@NotNull Call call) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (uploadCallback != null) {
                    uploadCallback.onStart();
                }
                if (uploadCallback != null) {
                    // The start reports "0%" with a percent sign, while later onProgress calls
                    // pass the bare number, such as "40".
                    uploadCallback.onProgress("0%");
                }
                if (appActivity != null) {
                    appActivity.showDialog("0%");
                }
            }

            @Override
            public void onProgress(final int progress) {
                if (uploadCallback != null) {
                    uploadCallback.onProgress(String.valueOf(progress));
                }
                // Logged with a percent sign, for example 40%, and shown the same way in the
                // dialog.
                Timber.i(progress + "%");
                if (appActivity != null) {
                    appActivity.updateDialog(progress + "%");
                }
            }
        });
    }

    public final void uploadFile(@Nullable AppActivity appActivity, @NotNull File file, @Nullable UploadCallback uploadCallback) {
        Intrinsics.checkNotNullParameter(file, "file");
        // When FileUtils.isFileExists reports false, the call ends silently, with no request, no
        // callback and no dialog.
        if (!FileUtils.isFileExists(file)) {
            return;
        }
        uploadFiles(appActivity, kotlin.collections.CollectionsKt.mutableListOf(new File[]{file}), uploadCallback);
    }

    public final void uploadPath(@Nullable AppActivity appActivity, @Nullable String str, @Nullable UploadCallback uploadCallback) {
        // A null or empty path is ignored the same way, without a callback.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        uploadFile(appActivity, new File(str), uploadCallback);
    }

    public final void uploadMedia(@Nullable AppActivity appActivity, @NotNull LocalMedia localMedia, @Nullable UploadCallback uploadCallback) {
        Intrinsics.checkNotNullParameter(localMedia, "media");
        uploadPath(appActivity, PictureHelper.INSTANCE.getRealPath(localMedia), uploadCallback);
    }

    public final void uploadMediaList(@Nullable AppActivity appActivity, @Nullable List<? extends LocalMedia> list, @Nullable UploadCallback uploadCallback) {
        // A null or empty list returns without a callback. Unlike in uploadFile, the files are not
        // checked for existence here, and all of them go in one request.
        if (list == null || list.isEmpty()) {
            return;
        }
        List arrayList = new ArrayList();
        for (LocalMedia localMedia : list) {
            // A null element fails this check and throws before any request is made.
            Intrinsics.checkNotNull(localMedia);
            String realPath = PictureHelper.INSTANCE.getRealPath(localMedia);
            arrayList.add(new File(realPath));
        }
        uploadFiles(appActivity, arrayList, uploadCallback);
    }

}
