package app.apisign

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.telvoro.base.BaseActivity
import com.telvoro.winery.app.AppApplication
import e.l.a.a.d.p
import e.l.a.a.e.i_2
import e.l.a.a.g.d_2
import e.l.a.a.j.c0
import e.l.a.a.j.f0
import e.l.a.a.t.c_2
import e.l.a.a.t.s
import app.image.ImageLoader
import guangdongai.com.R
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
    var styleConfig: e.l.a.a.r.a? = null

    // ================ 缩略图 ================

    /** 结果回调 */
    interface ResultCallback {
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
        cropEngine: d_2?,
        selectedMedia: List<LocalMedia>?,
        listener: c0<LocalMedia>
    ) {
        p.a(activity)
            .j(i_2.c())
            .m0(GlideEngine.getInstance())
            .P0(1)
            .x(false)
            .a1(2)
            .s0(maxSelectNum)
            .v0(1)
            .b0(cropEngine)
            .Z(CompressEngine())
            .Z0(selectedMedia)
            .s(true)
            .C(true, true)
            .h0(50 * 1024L)
            .e(listener)
    }

    /**
     * 打开裁剪选择器
     */
    private fun openCropSelector(
        activity: Activity,
        cropEngine: d_2?,
        enableSelect: Boolean,
        listener: c0<LocalMedia>
    ) {
        p.a(activity)
            .j(i_2.c())
            .m0(GlideEngine.getInstance())
            .P0(1)
            .x(enableSelect)
            .a1(1)
            .l(true)
            .b0(cropEngine)
            .Z(CompressEngine())
            .s(true)
            .C(true, true)
            .h0(50 * 1024L)
            .e(listener)
    }

    /**
     * 生成视频缩略图
     */
    fun getVideoThumbnail(videoPath: String?, width: Int, height: Int): Bitmap? {
        // A null path throws here rather than returning null. The result is null when no frame can
        // be read.
        var thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath!!, 2)
        if (null != thumbnail) {
            // Options 0 does not set ThumbnailUtils.OPTIONS_RECYCLE_INPUT, so the first bitmap is
            // left for the collector.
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
        // Throws at once if imageView is null. getRealPath may also write width and height back
        // into data.
        imageView!!.setVisibility(View.VISIBLE)
        val videoPath = getRealPath(data)
        val file = FileUtils.getOutputDir(activity)
        if (!file.exists()) {
            file.mkdirs()
        }

        // 生成封面
        val videoThumbBmp = getVideoThumbnail(videoPath, 400, 400)
        // The cover name is the video's file name with its extension swapped, e.g.
        // "/sdcard/DCIM/a.mp4" gives "a.png". If the name has no "." after the last "/", substring
        // throws and the current millisecond time is used instead, e.g. "1700000000000.png".
        var videoName: String
        try {
            videoName = videoPath!!.substring(videoPath.lastIndexOf("/") + 1, videoPath.lastIndexOf("."))
            videoName = "$videoName.png"
        } catch (e: Exception) {
            videoName = System.currentTimeMillis().toString() + ".png"
        }

        // The cover is written into the output directory created above. An existing file with the
        // same name is passed to writeFile with false.
        var path = File(file, videoName).getAbsolutePath()
        val outputStream = ByteArrayOutputStream()
        // With no cover bitmap, the image loader draws from the video path itself, and the
        // reported result becomes a fixed remote image instead of a local file.
        if (videoThumbBmp == null) {
            ImageLoader.with(activity!!).v().r(videoPath).k1(imageView)
            path = "http://img.example/logo.png"
        } else {
            // PNG is lossless, so the quality value 100 has no effect. The whole image is buffered
            // in memory before it is written.
            videoThumbBmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            FileUtils.writeFile(path, ByteArrayInputStream(outputStream.toByteArray()), false)
            imageView.setImageBitmap(videoThumbBmp)
        }

        // This is reached on both branches, so the callback gets a success result even when no
        // cover file was written.
        notifyResult(activity, videoPath, path, callBack)
    }

    fun getRealPath(media: LocalMedia): String? {
        // Only media with a zero width or height is measured. The measured size is stored back on
        // the passed object.
        if (media.getWidth() == 0 || media.getHeight() == 0) {
            if (e.l.a.a.e.g_2.i(media.A())) {
                val mediaExtraInfo = e.l.a.a.t.l_2.g(
                    AppApplication.instance.getContext(),
                    media.H()
                )
                media.setWidth(mediaExtraInfo.e())
                media.setHeight(mediaExtraInfo.b())
            } else if (e.l.a.a.e.g_2.j(media.A())) {
                val mediaExtraInfo = e.l.a.a.t.l_2.o(e.l.a.a.c.b.d().b(), media.H())
                media.setWidth(mediaExtraInfo.e())
                media.setHeight(mediaExtraInfo.b())
            }
        }

        // Any media whose U() is true takes n(), whatever W() returns. u() is chosen only when W()
        // is true and U() is false.
        val path = if (media.W() && !media.U()) {
                media.u()
            } else if (media.U() || media.W() && media.U()) {
                media.n()
            } else {
                media.H()
            }

        // Only "content:" strings go through FileUtils for a file path. Every other path is
        // returned unchanged.
        return if (path.startsWith("content:")) {
            val realPath = FileUtils.getPathFromUri(
                AppApplication.instance.getContext(),
                Uri.parse(path)
            )
            realPath
        } else {
            path
        }
    }

    // ================ 配置 ================

    private fun buildCropStyle(context: Context, cropWidth: Float, cropHeight: Float): e.q.a.c_2.a {
        val uCropStyle = e.q.a.c_2.a()
        uCropStyle.z(false)
        uCropStyle.I(false)
        // A square ratio such as 1:1 gives k(true) and H(false). Any other ratio, e.g. 16:9, gives
        // the reverse.
        uCropStyle.k(cropWidth == cropHeight)
        uCropStyle.H(cropWidth != cropHeight)
        // This call runs after I(false), so its value is the one that remains.
        uCropStyle.I(cropWidth != cropHeight)
        uCropStyle.S(cropWidth, cropHeight)
        uCropStyle.x(getSandboxPath(context))
        uCropStyle.b(false)
        uCropStyle.e(true)
        uCropStyle.f(false)
        uCropStyle.E(100f)
        if (styleConfig != null) {
            // The status bar color is taken from the shared style only when d0() is non-zero.
            // Otherwise, or with no styleConfig, grey bars and a white title are used.
            if (styleConfig!!.c().d0() != 0) {
                val mainStyle = styleConfig!!.c()
                val isDarkMode = mainStyle.h0()
                val parentStatusBarBackgroundColor = mainStyle.d0()
                uCropStyle.c(isDarkMode)
                val statusBarColor = if (s.c(parentStatusBarBackgroundColor))
                    parentStatusBarBackgroundColor
                else
                    ContextCompat.getColor(context, R.color.ps_color_grey)
                uCropStyle.K(statusBarColor)
                uCropStyle.M(statusBarColor)
                val titleBarStyle = styleConfig!!.d()
                uCropStyle.Q(
                    if (s.c(titleBarStyle.r()))
                        titleBarStyle.r()
                    else
                        ContextCompat.getColor(context, R.color.ps_color_white)
                )
            } else {
                uCropStyle.K(ContextCompat.getColor(context, R.color.ps_color_grey))
                uCropStyle.M(ContextCompat.getColor(context, R.color.ps_color_grey))
                uCropStyle.Q(ContextCompat.getColor(context, R.color.ps_color_white))
            }
        } else {
            uCropStyle.K(ContextCompat.getColor(context, R.color.ps_color_grey))
            uCropStyle.M(ContextCompat.getColor(context, R.color.ps_color_grey))
            uCropStyle.Q(ContextCompat.getColor(context, R.color.ps_color_white))
        }
        return uCropStyle
    }

    /**
     * 沙盒目录：外部文件目录下的 Sandbox/
     */
    private fun getSandboxPath(context: Context?): String? {
        // getExternalFilesDir returns null when shared storage is unavailable, and this line then
        // throws.
        val externalFilesDir = context!!.getExternalFilesDir("")
        val customFile = File(externalFilesDir!!.absolutePath, "Sandbox")
        if (!customFile.exists()) {
            customFile.mkdirs()
        }
        // The trailing separator is kept, e.g. ".../files/Sandbox/". The result of mkdirs is not
        // checked.
        return customFile.absolutePath + File.separator
    }

    // ================ 图片压缩 ================

    /**
     * 自定义压缩策略
     */
    class CompressEngine : e.l.a.a.g.b {
        override fun a(context: Context, source: ArrayList<Uri>, call: e.l.a.a.j.l_2) {
            m.a.a.g_2.o(context)
                .y(source)
                .p(80)
                .E { filePath: String -> buildCompressFileName(filePath) }
                .C(CompressListener(call))
                .r()
        }

        companion object {
            private fun buildCompressFileName(fileName: String): String {
                val temp = fileName.lastIndexOf(".") // 是否有后缀
                // The extension is kept when a "." is present. Otherwise ".jpg" is used, so
                // "photo" becomes a "CMP_" name ending in ".jpg".
                val ext = if (temp != -1) fileName.substring(temp) else ".jpg"
                return e.l.a.a.t.f_2.e("CMP_") + ext
            }
        }
    }

    class CompressListener : m.a.a.j_2 {
        private val call: e.l.a.a.j.l_2?

        constructor(call: e.l.a.a.j.l_2?) {
            this.call = call
        }

        override fun onStart() {}
        override fun a(source: String, compressFile: File) {
            call?.a(source, compressFile.absolutePath)
        }

        /**
         * A failed compression is still reported for the source, with a null path in place of the
         * output file.
         */
        override fun b(source: String, e: Throwable) {
            call?.a(source, null)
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
    ) : d_2 {
        override fun a(
            fragment: Fragment,
            srcUri: Uri,
            destinationUri: Uri,
            dataSource: ArrayList<String>,
            requestCode: Int
        ) {
            // The style is rebuilt on every crop, so it picks up the current styleConfig at that
            // moment.
            val uCropStyle = buildCropStyle(context, cropWidth, cropHeight)
            val uCrop = e.q.a.c_2.l(srcUri, destinationUri, dataSource)
            uCrop.v(uCropStyle)
            uCrop.m(GlideImageLoader())
            // requireActivity throws if the fragment is no longer attached.
            uCrop.q(fragment.requireActivity(), fragment, requestCode)
        }

        class GlideImageLoader : e.q.a.f_2 {
            override fun a(context: Context, url: String, imageView: ImageView) {
                // When this check fails, nothing is loaded into the view.
                if (!c_2.a(context)) return
                e.e.a.c_2.E(context).r(url).v0(180, 180).k1(imageView)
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
            override fun b(
                context: Context, url: Uri, maxWidth: Int, maxHeight: Int,
                call: e.q.a.f_2.a<Bitmap?>
            ) {
                // When this check fails, the callback is never invoked, not even with null.
                if (!c_2.a(context)) return
                e.e.a.c_2.E(context)
                    .v()
                    .v0(maxWidth, maxHeight)
                    .d(url)
                    .h1(BitmapTarget(call))
            }

            private class BitmapTarget(private val callback: e.q.a.f_2.a<Bitmap?>?) : e.e.a.v.m.e_2<Bitmap>() {
                override fun b(resource: Bitmap, transition: e.e.a.v.n.f_2<in Bitmap>?) {
                    callback?.a(resource)
                }

                /**
                 * A failed load is reported as a null bitmap. A cleared load (p) reports nothing.
                 */
                override fun k(errorDrawable: Drawable?) {
                    callback?.a(null)
                }

                override fun p(placeholder: Drawable?) {
                }
            }
        }
    }

    // ================ 类型过滤 ================

    /**
     * 不支持的资源类型过滤
     */
    class MediaTypeFilter : f0 {
        override fun a(
            context: Context?,
            media: LocalMedia?,
            config: PictureSelectionConfig?,
            type: Int
        ): Boolean {
            // Only type 13 is rejected, with a toast. Every other type returns false.
            if (type == 13) {
                e.k.f.p.C("暂不支持的选择类型")
                return true
            }
            return false
        }
    }

    /**
     * 结果通知返回
     */
    fun notifyResult(activity: BaseActivity?, sourcePath: String?, resultPath: String?, callBack: ResultCallback) {
        // This always reports success with an empty source name. The activity argument is not
        // read.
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
        listener: c0<LocalMedia>
    ) {
        // The integer ratio is used as float width and height, e.g. 4 and 3 become 4f and 3f.
        openSelector(activity, maxSelectNum, CropEngine(activity, ratioX.toFloat(), ratioY.toFloat()), selectedMedia, listener)
    }

    /** 打开选择器，不进行裁剪 */
    fun openSelectorWithoutCrop(
        activity: Activity,
        maxSelectNum: Int,
        selectedMedia: List<LocalMedia>?,
        listener: c0<LocalMedia>
    ) {
        openSelector(activity, maxSelectNum, null, selectedMedia, listener)
    }

    /** 打开选择器（过滤不支持的类型），不进行裁剪 */
    fun openVideoSelector(
        activity: Activity,
        maxSelectNum: Int,
        selectedMedia: List<LocalMedia>?,
        listener: c0<LocalMedia>
    ) {
        p.a(activity)
            .j(i_2.a())
            .m0(GlideEngine.getInstance())
            .P0(1)
            .x(false)
            .a1(2)
            .Q(true)
            .s0(maxSelectNum)
            .v0(0)
            .w0(0)
            .t0(1)
            .U0(MediaTypeFilter())
            .Z(CompressEngine())
            .Z0(selectedMedia)
            .s(true)
            .C(true, true)
            .h0(50 * 1024L)
            .e(listener)
    }

    /** 打开预览界面 */
    fun openPreview(context: Context, selectedMedia: List<LocalMedia>?, position: Int, listener: e.l.a.a.j.g_2?) {
        p.a(context)
            .k()
            .n(GlideEngine.getInstance())
            .e(true)
            .m(listener)
            .t(position, true, selectedMedia as ArrayList<LocalMedia>)
    }

    /** 打开裁剪选择器，设置比例 */
    fun openCropSelectorWithRatio(
        activity: Activity,
        widthRatio: Float,
        heightRatio: Float,
        enableSelect: Boolean,
        listener: c0<LocalMedia>
    ) {
        var cropEngine: CropEngine? = null
        // If either ratio is zero or negative, no crop engine is passed and the selector opens
        // without cropping.
        if (!(widthRatio <= 0 || heightRatio <= 0)) {
            cropEngine = CropEngine(activity, widthRatio, heightRatio)
        }
        openCropSelector(activity, cropEngine, enableSelect, listener)
    }

    /** 打开选择器，1:1 裁剪 */
    fun openSingleCropSelector(activity: Activity, listener: c0<LocalMedia>) {
        // This always passes false for enableSelect, as openOptionalCropSelector also does.
        openCropSelector(activity, CropEngine(activity, 1f, 1f), false, listener)
    }

    /**
     * 打开选择器，可选裁剪
     *
     * @param activity   调起PictureSelector的activity
     * @param cropRatio  true 裁剪
     * @param listener   回调
     */
    fun openOptionalCropSelector(activity: Activity, cropRatio: Boolean, listener: c0<LocalMedia>) {
        var cropEngine: CropEngine? = null
        if (cropRatio) {
            cropEngine = CropEngine(activity, 1f, 1f)
        }
        openCropSelector(activity, cropEngine, false, listener)
    }

    /** 打开选择器，可设置大小等属性 */
    fun openCompressSelector(
        activity: Context,
        maxFileSize: Int,
        minPixels: Int,
        maxPixels: Int,
        compressQuality: Int,
        listener: c0<LocalMedia>?
    ) {
        p.a(activity)
            .j(i_2.d())
            .m0(GlideEngine.getInstance())
            .P0(1)
            .a1(1)
            .l(true)
            .h0((maxFileSize * 1024).toLong())
            .k0(minPixels)
            .j0(maxPixels)
            .M0(compressQuality)
            .e(listener)
    }

    /** 使用默认参数打开选择器 */
    fun openDefaultCompressSelector(activity: Context, listener: c0<LocalMedia>?) {
        // 50 gives the same 50 * 1024 value that the other selectors pass to h0.
        val maxFileSize = 50
        val minPixels = 2
        val maxPixels = 30
        val compressQuality = 15
        openCompressSelector(activity, maxFileSize, minPixels, maxPixels, compressQuality, listener)
    }

    // ================ 样式配置 ================

    /**
     * 获取或创建样式配置
     */
    fun getOrCreateStyle(context: Context): e.l.a.a.r.a? {
        // The style is built once and shared. On later calls the context is ignored, so colors and
        // strings stay as resolved on the first call. The null check is not synchronized.
        if (styleConfig == null) {
            styleConfig = e.l.a.a.r.a()
            // 选择主界面风格
            val mainStyle = SelectMainStyle()
            mainStyle.m1(true)
            mainStyle.b1(false)
            mainStyle.Y0(true)
            mainStyle.g1(R.drawable.ps_default_num_selector)
            mainStyle.Z0(R.drawable.ps_preview_checkbox_selector)
            mainStyle.i1(R.drawable.ps_select_complete_normal_bg)
            mainStyle.k1(ContextCompat.getColor(context, R.color.ps_color_53575e))
            mainStyle.j1(context.getString(R.string.ps_send))
            mainStyle.G0(R.drawable.ps_preview_gallery_bg)
            mainStyle.J0(e.l.a.a.t.g_2.a(context, 52f))
            mainStyle.d1(context.getString(R.string.ps_select))
            mainStyle.f1(14)
            mainStyle.e1(ContextCompat.getColor(context, R.color.ps_color_white))
            mainStyle.a1(e.l.a.a.t.g_2.a(context, 6f))
            mainStyle.h1(R.drawable.ps_select_complete_bg)
            mainStyle.n1(context.getString(R.string.ps_send_num))
            mainStyle.o1(ContextCompat.getColor(context, R.color.ps_color_white))
            mainStyle.V0(ContextCompat.getColor(context, R.color.ps_color_black))
            mainStyle.T0(true)
            mainStyle.c1(true)
            mainStyle.E0(false)

            // 标题栏风格
            val titleBarStyle = TitleBarStyle()
            titleBarStyle.A(true)
            titleBarStyle.y(true)
            titleBarStyle.I(R.drawable.ps_album_bg)
            // 箭头图标
            titleBarStyle.X(R.drawable.ps_ic_grey_arrow)
            // 返回按钮图标
            titleBarStyle.H(R.drawable.ps_ic_normal_back)

            // 底部导航栏风格
            val bottomNavBarStyle = BottomNavBarStyle()
            bottomNavBarStyle.K(ContextCompat.getColor(context, R.color.ps_color_half_grey))
            bottomNavBarStyle.L(context.getString(R.string.ps_preview))
            bottomNavBarStyle.M(ContextCompat.getColor(context, R.color.ps_color_9b))
            bottomNavBarStyle.N(16)
            bottomNavBarStyle.Y(false)
            bottomNavBarStyle.O(context.getString(R.string.ps_preview_num))
            bottomNavBarStyle.P(ContextCompat.getColor(context, R.color.ps_color_white))

            // 设置样式
            styleConfig!!.i(titleBarStyle)
            styleConfig!!.g(bottomNavBarStyle)
            styleConfig!!.h(mainStyle)
        }
        return styleConfig
    }
}
