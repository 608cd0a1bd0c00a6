/*
 * Wraps the PictureSelector gallery so that callers open image, mixed or video pickers in one
 * call, each one wired to Glide for loading, Luban for compression and, when a CropEngine is
 * passed, UCrop for cropping. The public open* methods only set counts, ratios and filters, then
 * hand off to openSelector, openCropSelector or their own builder chain, and results go back
 * through the caller's OnResultCallbackListener. CompressEngine and CompressListener report each
 * source URI with either its compressed path or null. CropEngine builds fresh UCrop options from
 * buildCropStyle each time a crop starts. The shared styleConfig is filled once by
 * getOrCreateStyle and read by buildCropStyle, while getRealPath and showThumbnail turn a chosen
 * LocalMedia into file paths for ResultCallback.
 */
package app.apisign

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.app.PictureAppMaster
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectLimitType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.config.SelectorConfig
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.telvoro.base.BaseActivity
import com.telvoro.winery.app.AppApplication
import com.luck.picture.lib.utils.ActivityCompatHelper
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.StyleUtils
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.R
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * PictureSelector 资源选择封装
 * 封装项目里的图库选择/压缩/裁剪等能力
 */
object PictureHelper {

    /** 全局样式配置 */
    @JvmField
    var styleConfig: PictureSelectorStyle? = null

    // ================ 缩略图 ================

    /** 结果回调 */
    interface ResultCallback {
        /**
         * Through notifyResult, isSuccess is always true and sourceName is always an empty string.
         * sourcePath is the resolved media path, and resultPath is the written PNG cover or the
         * fixed fallback image address.
         */
        fun onResult(isSuccess: Boolean, sourcePath: String?, resultPath: String?, sourceName: String?)
        fun onCancel()
        fun onProgress(progress: Float)
    }

    /**
     * 打开选择器
     */
    private fun openSelector(
        activity: Activity,
        maxSelectNum: Int,
        cropEngine: CropFileEngine?,
        selectedMedia: List<LocalMedia>?,
        listener: OnResultCallbackListener<LocalMedia>
    ) {
        // Multi-pick images only: at least 1 and at most maxSelectNum. Every pick goes through
        // CompressEngine, and through cropEngine only when it is non-null. selectedMedia
        // pre-checks items that were already chosen.
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideImageLoader.getInstance())
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .isOriginalControl(false)
            .setSelectionMode(SelectModeConfig.MULTIPLE)
            .setMaxSelectNum(maxSelectNum)
            .setMinSelectNum(1)
            .setCropEngine(cropEngine)
            .setCompressEngine(CompressEngine())
            .setSelectedData(selectedMedia)
            .isGif(true)
            .isPageStrategy(true, true)
            .setFilterMaxFileSize(50 * 1024L)
            .forResult(listener)
    }

    /**
     * 打开裁剪选择器
     */
    private fun openCropSelector(
        activity: Activity,
        cropEngine: CropFileEngine?,
        enableSelect: Boolean,
        listener: OnResultCallbackListener<LocalMedia>
    ) {
        // Single pick with direct return, so tapping one image ends the selection right away.
        // enableSelect is passed to isOriginalControl, so it decides whether the original-image
        // toggle is shown.
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideImageLoader.getInstance())
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .isOriginalControl(enableSelect)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDirectReturnSingle(true)
            .setCropEngine(cropEngine)
            .setCompressEngine(CompressEngine())
            .isGif(true)
            .isPageStrategy(true, true)
            .setFilterMaxFileSize(50 * 1024L)
            .forResult(listener)
    }

    /**
     * 生成视频缩略图
     */
    fun getVideoThumbnail(videoPath: String?, width: Int, height: Int): Bitmap? {
        // videoPath must be non-null, because the !! throws otherwise. createVideoThumbnail
        // returns null when the frame can't be read, and that null is passed through unchanged.
        var thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath!!, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
        if (null != thumbnail) {
            // Scales and center-crops the frame to exactly width by height. Option 0 leaves the
            // source bitmap unrecycled.
            thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, width, height, 0)
        }
        return thumbnail
    }

    /**
     * 根据选择的媒体生成缩略图并显示，通过回调返回结果
     *
     * @param activity  上下文
     * @param imageView 缩略图显示视图
     * @param data      选择数据
     * @param callBack  后续处理回调
     */
    fun showThumbnail(activity: BaseActivity?, imageView: ImageView?, data: LocalMedia, callBack: ResultCallback) {
        // imageView must be non-null, because the !! throws before any work is done.
        imageView!!.setVisibility(View.VISIBLE)
        // Resolves the cut, compressed or original path, and turns a content URI into a file path
        // so the thumbnail code can read it.
        val videoPath = getRealPath(data)
        // The output directory is created if it is missing, so that the PNG write below has a
        // folder to go into.
        val file = FileUtils.getOutputDir(activity)
        if (!file.exists()) {
            file.mkdirs()
        }

        // 生成封面
        val videoThumbBmp = getVideoThumbnail(videoPath, 400, 400)
        var videoName: String
        try {
            // The name is the text between the last slash and the last dot, for example
            // /sdcard/DCIM/clip.mp4 gives clip.png.
            videoName = videoPath!!.substring(videoPath.lastIndexOf("/") + 1, videoPath.lastIndexOf("."))
            videoName = "$videoName.png"
        } catch (e: Exception) {
            // A path with no dot, or a dot before the last slash such as /a.b/c, makes substring
            // throw, so a millisecond timestamp name is used instead.
            videoName = System.currentTimeMillis().toString() + ".png"
        }

        var path = File(file, videoName).getAbsolutePath()
        val outputStream = ByteArrayOutputStream()
        if (videoThumbBmp == null) {
            // No frame could be extracted, so Glide decodes the path straight into the view, and
            // activity must be non-null here.
            GlideApp.with(activity!!).asBitmap().load(videoPath).into(imageView)
            // In this branch no file is written, so resultPath is replaced with a fixed remote
            // image address instead of a local file.
            path = "http://img.example/logo.png"
        } else {
            // PNG is lossless, so the quality value 100 is ignored. The full encoded image is
            // buffered in memory before it is written.
            videoThumbBmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            FileUtils.writeFile(path, ByteArrayInputStream(outputStream.toByteArray()), false)
            // The same bitmap that was saved is shown, so the preview matches the file at path.
            imageView.setImageBitmap(videoThumbBmp)
        }

        // Called on both branches, so the callback always fires once per showThumbnail call.
        notifyResult(activity, videoPath, path, callBack)
    }

    fun getRealPath(media: LocalMedia): String? {
        // A zero width or height triggers a probe of the real size, for an image or a video by
        // MIME type. Other types keep their zeros.
        if (media.getWidth() == 0 || media.getHeight() == 0) {
            if (PictureMimeType.isHasImage(media.getMimeType())) {
                val mediaExtraInfo = MediaUtils.getImageSize(
                    AppApplication.getInstance(),
                    media.getPath()
                )
                // The probed size is written back into the LocalMedia itself, so later readers of
                // this object see the filled-in dimensions.
                media.setWidth(mediaExtraInfo.getWidth())
                media.setHeight(mediaExtraInfo.getHeight())
            } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                val mediaExtraInfo = MediaUtils.getVideoSize(PictureAppMaster.getInstance().getAppContext(), media.getPath())
                media.setWidth(mediaExtraInfo.getWidth())
                media.setHeight(mediaExtraInfo.getHeight())
            }
        }

        // Any media whose isCompressed() is true takes getCompressPath(), whatever isCut() returns.
        // getCutPath() is chosen only when isCut() is true and isCompressed() is false.
        val path = if (media.isCut() && !media.isCompressed()) {
                media.getCutPath()
            } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                media.getCompressPath()
            } else {
                media.getPath()
            }

        // A content: URI is turned into a filesystem path. Any other path, such as
        // /storage/.../a.jpg, is returned as it is.
        return if (path.startsWith("content:")) {
            val realPath = FileUtils.getPathFromUri(
                AppApplication.getInstance(),
                Uri.parse(path)
            )
            realPath
        } else {
            path
        }
    }

    // ================ 配置 ================

    private fun buildCropStyle(context: Context, cropWidth: Float, cropHeight: Float): UCrop.Options {
        // A new Options object is built on every crop, so changes made to styleConfig between
        // crops take effect on the next crop.
        val uCropStyle = UCrop.Options()
        uCropStyle.setFreeStyleCropEnabled(false)
        uCropStyle.setShowCropGrid(false)
        // A square ratio such as 1:1 gives setCircleDimmedLayer(true) and setShowCropFrame(false).
        // Any other ratio, e.g. 16:9, gives the reverse.
        uCropStyle.setCircleDimmedLayer(cropWidth == cropHeight)
        uCropStyle.setShowCropFrame(cropWidth != cropHeight)
        // This call runs after setShowCropGrid(false), so its value is the one that remains.
        uCropStyle.setShowCropGrid(cropWidth != cropHeight)
        // The ratio is fixed, and free-style cropping is off, so the user can't change it.
        uCropStyle.withAspectRatio(cropWidth, cropHeight)
        // Crop output goes into the Sandbox folder under the app's external files directory.
        uCropStyle.setCropOutputPathDir(getSandboxPath(context))
        uCropStyle.isCropDragSmoothToCenter(false)
        // GIF and WebP sources are excluded from cropping, and setMaxScaleMultiplier(100f) lets
        // the user zoom up to 100 times.
        uCropStyle.isForbidCropGifWebp(true)
        uCropStyle.isForbidSkipMultipleCrop(false)
        uCropStyle.setMaxScaleMultiplier(100f)
        if (styleConfig != null) {
            // The status bar color is taken from the shared style only when getStatusBarColor() is
            // non-zero. Otherwise, or with no styleConfig, grey bars and a white title are used.
            if (styleConfig!!.getSelectMainStyle().getStatusBarColor() != 0) {
                val mainStyle = styleConfig!!.getSelectMainStyle()
                val isDarkMode = mainStyle.isDarkStatusBarBlack()
                val parentStatusBarBackgroundColor = mainStyle.getStatusBarColor()
                uCropStyle.isDarkStatusBarBlack(isDarkMode)
                val statusBarColor = if (StyleUtils.checkStyleValidity(parentStatusBarBackgroundColor))
                    parentStatusBarBackgroundColor
                else
                    ContextCompat.getColor(context, R.color.ps_color_grey)
                uCropStyle.setStatusBarColor(statusBarColor)
                uCropStyle.setToolbarColor(statusBarColor)
                val titleBarStyle = styleConfig!!.getTitleBarStyle()
                // Toolbar icons and text follow the title bar's title color when it is valid, and
                // fall back to white otherwise.
                uCropStyle.setToolbarWidgetColor(
                    if (StyleUtils.checkStyleValidity(titleBarStyle.getTitleTextColor()))
                        titleBarStyle.getTitleTextColor()
                    else
                        ContextCompat.getColor(context, R.color.ps_color_white)
                )
            } else {
                uCropStyle.setStatusBarColor(ContextCompat.getColor(context, R.color.ps_color_grey))
                uCropStyle.setToolbarColor(ContextCompat.getColor(context, R.color.ps_color_grey))
                uCropStyle.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.ps_color_white))
            }
        } else {
            uCropStyle.setStatusBarColor(ContextCompat.getColor(context, R.color.ps_color_grey))
            uCropStyle.setToolbarColor(ContextCompat.getColor(context, R.color.ps_color_grey))
            uCropStyle.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.ps_color_white))
        }
        return uCropStyle
    }

    /**
     * 沙盒目录：外部文件目录下的 Sandbox/
     */
    private fun getSandboxPath(context: Context?): String? {
        // context and its external files directory must be non-null, because getExternalFilesDir
        // returns null when shared storage is unavailable and the !! then throws.
        val externalFilesDir = context!!.getExternalFilesDir("")
        val customFile = File(externalFilesDir!!.absolutePath, "Sandbox")
        if (!customFile.exists()) {
            customFile.mkdirs()
        }
        // The trailing separator lets callers append a file name directly to the returned
        // directory.
        return customFile.absolutePath + File.separator
    }

    // ================ 图片压缩 ================

    /**
     * 自定义压缩策略
     */
    class CompressEngine : CompressFileEngine {
        override fun onStartCompress(context: Context, source: ArrayList<Uri>, call: OnKeyValueResultCallbackListener) {
            // Luban compresses every URI in source and skips files at or under the ignoreBy
            // threshold of 80 KB. Each outcome is reported per source through CompressListener.
            Luban.with(context)
                .load(source)
                .ignoreBy(80)
                .setRenameListener { filePath: String -> buildCompressFileName(filePath) }
                .setCompressListener(CompressListener(call))
                .launch()
        }

        companion object {
            private fun buildCompressFileName(fileName: String): String {
                val dotIndex = fileName.lastIndexOf(".") // 是否有后缀
                // For example photo.png keeps .png, while a name with no dot gets .jpg. Only the
                // last dot counts, so a.tar.gz gives .gz.
                val ext = if (dotIndex != -1) fileName.substring(dotIndex) else ".jpg"
                // The CMP_ prefix plus a time-based name from DateUtils gives each compressed file
                // a new name, so it never overwrites its source.
                return com.luck.picture.lib.utils.DateUtils.getCreateFileName("CMP_") + ext
            }
        }
    }

    class CompressListener : OnNewCompressListener {
        private val call: OnKeyValueResultCallbackListener?

        constructor(call: OnKeyValueResultCallbackListener?) {
            this.call = call
        }

        /**
         * Nothing needs to happen when compression starts, so onStart is left empty.
         */
        override fun onStart() {}
        override fun onSuccess(source: String, compressFile: File) {
            // The source key is paired with the absolute path of the compressed file, so the
            // selector can match the result to its input.
            call?.onCallback(source, compressFile.absolutePath)
        }

        override fun onError(source: String, e: Throwable) {
            // A failed compression is reported as a null result path for that source.
            call?.onCallback(source, null)
        }
    }

    // ================ 裁剪 ================

    /**
     * 自定义裁剪
     */
    class CropEngine(
        @JvmField val context: Context,
        @JvmField val cropWidth: Float,
        @JvmField val cropHeight: Float
    ) : CropFileEngine {
        override fun onStartCrop(
            fragment: Fragment,
            srcUri: Uri,
            destinationUri: Uri,
            dataSource: ArrayList<String>,
            requestCode: Int
        ) {
            // Options are rebuilt from this engine's own ratio, so two engines with different
            // ratios never share crop settings.
            val uCropStyle = buildCropStyle(context, cropWidth, cropHeight)
            // dataSource is the list of items queued for cropping, handed to UCrop together with
            // the source and destination URIs.
            val uCrop = UCrop.of(srcUri, destinationUri, dataSource)
            uCrop.withOptions(uCropStyle)
            uCrop.setImageEngine(UCropGlideEngine())
            // Starting from the fragment sends the crop result back to that fragment under
            // requestCode. requireActivity throws if the fragment is not attached.
            uCrop.start(fragment.requireActivity(), fragment, requestCode)
        }

        class UCropGlideEngine : UCropImageEngine {
            override fun loadImage(context: Context, url: String, imageView: ImageView) {
                // When assertValidRequest rejects the context, nothing is loaded and the view
                // keeps its previous content.
                if (!ActivityCompatHelper.assertValidRequest(context)) return
                // Images are loaded at 180 by 180 pixels, which is enough for UCrop's small
                // previews.
                Glide.with(context).load(url).override(180, 180).into(imageView)
            }

            /**
             * 获取图片的 Bitmap 对象
             *
             * @param context   上下文
             * @param url       图片路径
             * @param maxWidth  最大宽度
             * @param maxHeight 最大高度
             * @param call      回调
             */
            override fun loadImage(
                context: Context, url: Uri, maxWidth: Int, maxHeight: Int,
                call: UCropImageEngine.OnCallbackListener<Bitmap?>
            ) {
                // When the context is rejected, this returns early and call is never invoked, not
                // even with null.
                if (!ActivityCompatHelper.assertValidRequest(context)) return
                // The decoded bitmap is bounded by maxWidth and maxHeight and is delivered
                // asynchronously through BitmapTarget.
                Glide.with(context)
                    .asBitmap()
                    .override(maxWidth, maxHeight)
                    .load(url)
                    .into(BitmapTarget(call))
            }

            private class BitmapTarget(private val callback: UCropImageEngine.OnCallbackListener<Bitmap?>?) : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The bitmap is owned by Glide, so the callback receives it without a copy
                    // being made here.
                    callback?.onCall(resource)
                }

                /**
                 * A failed load is reported as a null bitmap. A cleared load (onLoadCleared) reports
                 * nothing.
                 */
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    callback?.onCall(null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            }
        }
    }

    // ================ 类型过滤 ================

    /**
     * 不支持的资源类型过滤
     */
    class MediaTypeFilter : OnSelectLimitTipsListener {
        override fun onSelectLimitTips(
            context: Context?,
            media: LocalMedia?,
            config: SelectorConfig?,
            type: Int
        ): Boolean {
            // Only the unsupported-type limit shows this toast. Returning true marks the tip as
            // handled, and every other limit type returns false and is left to the selector.
            if (type == SelectLimitType.SELECT_NOT_SUPPORT_SELECT_LIMIT) {
                ToastUtils.show("暂不支持的选择类型")
                return true
            }
            return false
        }
    }

    /**
     * 结果通知返回
     */
    fun notifyResult(activity: BaseActivity?, sourcePath: String?, resultPath: String?, callBack: ResultCallback) {
        // activity and the success state are not checked. The call simply forwards both paths with
        // isSuccess true.
        callBack.onResult(true, sourcePath, resultPath, "")
    }

    // ================ 快捷选择方法 ================

    /** 打开选择器，指定比例进行裁剪 */
    fun openRatioCropSelector(
        activity: Activity,
        maxSelectNum: Int,
        ratioX: Int,
        ratioY: Int,
        selectedMedia: List<LocalMedia>?,
        listener: OnResultCallbackListener<LocalMedia>
    ) {
        // The integer ratio is converted to float, so for example 3 and 4 produce a 3:4
        // rectangular crop, while equal values produce the circular overlay from buildCropStyle.
        openSelector(activity, maxSelectNum, CropEngine(activity, ratioX.toFloat(), ratioY.toFloat()), selectedMedia, listener)
    }

    /** 打开选择器，不进行裁剪 */
    fun openSelectorWithoutCrop(
        activity: Activity,
        maxSelectNum: Int,
        selectedMedia: List<LocalMedia>?,
        listener: OnResultCallbackListener<LocalMedia>
    ) {
        // A null crop engine means the images are returned uncropped, but still compressed.
        openSelector(activity, maxSelectNum, null, selectedMedia, listener)
    }

    /** 打开选择器（过滤不支持的类型），不进行裁剪 */
    fun openVideoSelector(
        activity: Activity,
        maxSelectNum: Int,
        selectedMedia: List<LocalMedia>?,
        listener: OnResultCallbackListener<LocalMedia>
    ) {
        // Images and videos can be mixed, with zero items allowed and at most one video among the
        // maxSelectNum total. Unsupported types are reported through MediaTypeFilter, and there is
        // no cropping.
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofAll())
            .setImageEngine(GlideImageLoader.getInstance())
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .isOriginalControl(false)
            .setSelectionMode(SelectModeConfig.MULTIPLE)
            .isWithSelectVideoImage(true)
            .setMaxSelectNum(maxSelectNum)
            .setMinSelectNum(0)
            .setMinVideoSelectNum(0)
            .setMaxVideoSelectNum(1)
            .setSelectLimitTipsListener(MediaTypeFilter())
            .setCompressEngine(CompressEngine())
            .setSelectedData(selectedMedia)
            .isGif(true)
            .isPageStrategy(true, true)
            .setFilterMaxFileSize(50 * 1024L)
            .forResult(listener)
    }

    /** 打开预览界面 */
    fun openPreview(context: Context, selectedMedia: List<LocalMedia>?, position: Int, listener: OnExternalPreviewEventListener?) {
        // A null list has nothing to preview; any other list, read-only ones too, is copied.
        val media = ArrayList(selectedMedia ?: return)
        // position indexes into the copied media list and selects the item that is shown first.
        PictureSelector.create(context)
            .openPreview()
            .setImageEngine(GlideImageLoader.getInstance())
            .isPreviewFullScreenMode(true)
            .setExternalPreviewEventListener(listener)
            .startActivityPreview(position, true, media)
    }

    /** 打开裁剪选择器，设置比例 */
    fun openCropSelectorWithRatio(
        activity: Activity,
        widthRatio: Float,
        heightRatio: Float,
        enableSelect: Boolean,
        listener: OnResultCallbackListener<LocalMedia>
    ) {
        var cropEngine: CropEngine? = null
        // A zero or negative value on either side disables cropping. For example 0 and 1 give a
        // plain single pick, while 4 and 3 give a 4:3 crop.
        if (!(widthRatio <= 0 || heightRatio <= 0)) {
            cropEngine = CropEngine(activity, widthRatio, heightRatio)
        }
        openCropSelector(activity, cropEngine, enableSelect, listener)
    }

    /** 打开选择器，1:1 裁剪 */
    fun openSingleCropSelector(activity: Activity, listener: OnResultCallbackListener<LocalMedia>) {
        // A 1:1 ratio gives the circular dimmed layer with no crop frame, and the original-image
        // toggle is hidden.
        openCropSelector(activity, CropEngine(activity, 1f, 1f), false, listener)
    }

    /**
     * 打开选择器，可选裁剪
     *
     * @param activity   调起PictureSelector的activity
     * @param cropRatio  true 裁剪
     * @param listener   回调
     */
    fun openOptionalCropSelector(activity: Activity, cropRatio: Boolean, listener: OnResultCallbackListener<LocalMedia>) {
        var cropEngine: CropEngine? = null
        if (cropRatio) {
            // true gives a 1:1 circular crop, and false returns the picked image uncropped.
            cropEngine = CropEngine(activity, 1f, 1f)
        }
        openCropSelector(activity, cropEngine, false, listener)
    }

    /** 打开选择器，可设置大小等属性 */
    fun openCompressSelector(
        activity: Context,
        maxFileSize: Int,
        minVideoSeconds: Int,
        maxVideoSeconds: Int,
        recordMaxSeconds: Int,
        listener: OnResultCallbackListener<LocalMedia>?
    ) {
        // Single-video pick that returns directly, filtered by size and duration, with recording
        // capped at recordMaxSeconds. maxFileSize * 1024 is computed as Int before widening, so it
        // stays positive only when maxFileSize is at most 2097151.
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofVideo())
            .setImageEngine(GlideImageLoader.getInstance())
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDirectReturnSingle(true)
            .setFilterMaxFileSize((maxFileSize * 1024).toLong())
            .setFilterVideoMinSecond(minVideoSeconds)
            .setFilterVideoMaxSecond(maxVideoSeconds)
            .setRecordVideoMaxSecond(recordMaxSeconds)
            .forResult(listener)
    }

    /** 使用默认参数打开选择器 */
    fun openDefaultCompressSelector(activity: Context, listener: OnResultCallbackListener<LocalMedia>?) {
        // 50 gives the same 50 * 1024 value that the other selectors pass to setFilterMaxFileSize.
        val maxFileSize = 50
        // Videos shorter than 2 seconds or longer than 30 seconds are filtered out, and in-picker
        // recording stops at 15 seconds.
        val minVideoSeconds = 2
        val maxVideoSeconds = 30
        val recordMaxSeconds = 15
        openCompressSelector(activity, maxFileSize, minVideoSeconds, maxVideoSeconds, recordMaxSeconds, listener)
    }

    // ================ 样式配置 ================

    /**
     * 获取或创建样式配置
     */
    fun getOrCreateStyle(context: Context): PictureSelectorStyle? {
        // The style is built only on the first call. Later calls return the same instance whatever
        // context they pass, so strings and colors come from the first context.
        if (styleConfig == null) {
            // styleConfig is assigned before it is configured, so buildCropStyle can see a
            // non-null style whose parts are not yet set until this block finishes.
            styleConfig = PictureSelectorStyle()
            // 选择主界面风格
            val mainStyle = SelectMainStyle()
            mainStyle.setSelectNumberStyle(true)
            mainStyle.setPreviewSelectNumberStyle(false)
            mainStyle.setPreviewDisplaySelectGallery(true)
            mainStyle.setSelectBackground(R.drawable.ps_default_num_selector)
            mainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector)
            mainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg)
            mainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e))
            mainStyle.setSelectNormalText(context.getString(R.string.ps_send))
            mainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg)
            // The preview gallery item size is 52 dp converted to pixels for this context's screen
            // density.
            mainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(context, 52f))
            mainStyle.setPreviewSelectText(context.getString(R.string.ps_select))
            mainStyle.setPreviewSelectTextSize(14)
            mainStyle.setPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white))
            mainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(context, 6f))
            mainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg)
            mainStyle.setSelectText(context.getString(R.string.ps_send_num))
            mainStyle.setSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white))
            mainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_black))
            mainStyle.setCompleteSelectRelativeTop(true)
            mainStyle.setPreviewSelectRelativeBottom(true)
            mainStyle.setAdapterItemIncludeEdge(false)

            // 标题栏风格
            val titleBarStyle = TitleBarStyle()
            titleBarStyle.setHideCancelButton(true)
            titleBarStyle.setAlbumTitleRelativeLeft(true)
            titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg)
            // 箭头图标
            titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow)
            // 返回按钮图标
            titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back)

            // 底部导航栏风格
            val bottomNavBarStyle = BottomNavBarStyle()
            bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_half_grey))
            bottomNavBarStyle.setBottomPreviewNormalText(context.getString(R.string.ps_preview))
            bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b))
            bottomNavBarStyle.setBottomPreviewNormalTextSize(16)
            bottomNavBarStyle.setCompleteCountTips(false)
            bottomNavBarStyle.setBottomPreviewSelectText(context.getString(R.string.ps_preview_num))
            bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white))

            // 设置样式
            styleConfig!!.setTitleBarStyle(titleBarStyle)
            // No status bar color is set on mainStyle here, so buildCropStyle takes its grey
            // fallback unless getStatusBarColor returns a non-zero value.
            styleConfig!!.setBottomBarStyle(bottomNavBarStyle)
            styleConfig!!.setSelectMainStyle(mainStyle)
        }
        // The result is non-null after the first call, although the return type is nullable
        // because the field is a plain var.
        return styleConfig
    }
}
