/*
 * Crops the middle of an image file to a width:height ratio, writes it as a JPEG into the cache
 * directory and returns its Uri and name as the activity result. start launches the page for a
 * result and turns the result code into one call on OnCropListener. The activity shows nothing:
 * initData does all the work and finishes at once.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.telvoro.base.BaseActivity
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import org.aspectj.lang.JoinPoint
import java.io.File
import java.io.FileOutputStream

/**
 *  图片裁剪：按宽高比裁出图片中间的一块，保存为 JPEG
 */
class ImageCropActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_IN_SOURCE_IMAGE_PATH = "imagePath"
        private const val INTENT_KEY_IN_CROP_RATIO_X = "cropRatioX"
        private const val INTENT_KEY_IN_CROP_RATIO_Y = "cropRatioY"
        private const val INTENT_KEY_OUT_FILE_URI = "fileUri"
        private const val INTENT_KEY_OUT_FILE_NAME = "fileName"
        private const val INTENT_KEY_OUT_ERROR = "error"
        /**
         * A custom result code, kept apart from RESULT_OK (-1) and RESULT_CANCELED (0), that marks
         * a decode failure.
         */
        private const val RESULT_ERROR = -2

        fun start(activity: BaseActivity, file: File, cropRatioX: Int, cropRatioY: Int, listener: OnCropListener?) {
            // Enters with no join point.
            startAdvised(this, activity, file, cropRatioX, cropRatioY, listener, null)
        }

        /** 权限检查之后的入口（ImageCropFileLaunch） */
        fun startAdvised(companion: Companion, activity: BaseActivity, file: File, cropRatioX: Int, cropRatioY: Int, listener: OnCropListener?, joinPoint: JoinPoint?) {
            start(companion, activity, file, cropRatioX, cropRatioY, listener, joinPoint)
        }

        /** 打开裁剪，结果回调 listener（ImageCropLaunch） */
        fun start(companion: Companion, activity: BaseActivity, file: File, cropRatioX: Int, cropRatioY: Int, listener: OnCropListener?, joinPoint: JoinPoint?) {
            val intent = Intent(activity, ImageCropActivity::class.java)
                .putExtra(INTENT_KEY_IN_SOURCE_IMAGE_PATH, file.path)
                .putExtra(INTENT_KEY_IN_CROP_RATIO_X, cropRatioX)
                .putExtra(INTENT_KEY_IN_CROP_RATIO_Y, cropRatioY)
            // RESULT_OK passes the Uri and name, with Uri.EMPTY and "" as fallbacks. -2 passes the
            // error text or a generic message. Any other code, such as a back press, calls
            // onCancel.
            activity.startActivityForResult(intent) { resultCode, data ->
                when (resultCode) {
                    Activity.RESULT_OK -> listener?.onSucceed(
                        data?.getParcelableExtra(INTENT_KEY_OUT_FILE_URI) ?: Uri.EMPTY,
                        data?.getStringExtra(INTENT_KEY_OUT_FILE_NAME) ?: ""
                    )
                    RESULT_ERROR -> listener?.onError(data?.getStringExtra(INTENT_KEY_OUT_ERROR) ?: activity.getString(R.string.common_unknown_error))
                    else -> listener?.onCancel()
                }
            }
        }
    }

    interface OnCropListener {

        fun onSucceed(fileUri: Uri, fileName: String)

        fun onError(details: String)

        /**
         * Has a default empty body, so listeners may ignore cancel.
         */
        fun onCancel() {}
    }

    override fun getLayoutId(): Int = 0

    override fun initView() {}

    override fun initData() {
        // decodeFile returns null for a missing or undecodable file, which is reported as
        // RESULT_ERROR.
        val source = BitmapFactory.decodeFile(getString(INTENT_KEY_IN_SOURCE_IMAGE_PATH))
        if (source == null) {
            setResult(RESULT_ERROR, Intent().putExtra(INTENT_KEY_OUT_ERROR, getString(R.string.camera_image_error)))
            finish()
            return
        }
        val ratioX = getInt(INTENT_KEY_IN_CROP_RATIO_X)
        val ratioY = getInt(INTENT_KEY_IN_CROP_RATIO_Y)
        var width = source.width
        var height = source.height
        // 比例为 0 时不裁剪
        if (ratioX > 0 && ratioY > 0) {
            // Shrinks whichever side is too long for the ratio. For example, 4000x3000 at 1:1
            // keeps width 3000, and 1000x1000 at 16:9 gives height 1000*9/16 = 562 with integer
            // division.
            if (width * ratioY > height * ratioX) width = height * ratioX / ratioY else height = width * ratioY / ratioX
        }
        // Centred: 4000x3000 at 1:1 starts at x = (4000-3000)/2 = 500 and y = 0.
        val cropped = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
        val name = "CROP_" + System.currentTimeMillis() + ".jpg"
        val output = File(cacheDir, name)
        // Quality 90. use closes the stream even if compress throws.
        FileOutputStream(output).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        setResult(RESULT_OK, Intent().putExtra(INTENT_KEY_OUT_FILE_URI, Uri.fromFile(output)).putExtra(INTENT_KEY_OUT_FILE_NAME, name))
        finish()
    }
}
