/*
 * Runs a live camera QR scanner inside a fragment and also lets the user pick a gallery image to
 * decode instead. On success, both paths set a result intent carrying a success type and the
 * decoded string, then finish. A camera-scan failure also finishes, returning a failed type and an
 * empty string. A failed gallery decode only shows a toast and leaves the activity open.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import com.hjq.bar.TitleBar
import com.luck.picture.lib.entity.LocalMedia
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import app.apisign.PictureHelper

import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * 二维码扫描界面
 */
class ScanActivity : AppActivity() {

    /**
     * Created in initView and null until then, which is why the later uses unwrap it with !!.
     */
    private var captureFragment: CaptureFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.scan_activity
    }

    override fun initView() {
        captureFragment = CaptureFragment()
        // Arguments are set before the fragment is attached, so the capture fragment inflates the
        // my_camera layout.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera)
        // Registered before the transaction commits, so live camera results go to analyzeCallback.
        captureFragment!!.setAnalyzeCallback(analyzeCallback)
        supportFragmentManager.beginTransaction().replace(R.id.fl_my_container, captureFragment!!).commit()
    }

    override fun initData() {
    }

    @SingleClick
    override fun onRightClick(titleBar: TitleBar) {
        // The title bar's right button opens the image picker, which reports back through
        // PictureSelectCallback.
        PictureHelper.openOptionalCropSelector(
            this@ScanActivity,
            false,
            PictureSelectCallback(activity = this@ScanActivity)
        )
    }

    // Decodes the picked image and returns the scan result to the caller
    private class PictureSelectCallback(private val activity: ScanActivity) : OnResultCallbackListener<LocalMedia> {

        override fun onCancel() {}

        override fun onResult(result: ArrayList<LocalMedia>) {
            // Only the first picked item is decoded, and an empty list does nothing. Exceptions
            // from resolving the path or decoding the image are only logged.
            if (result.size > 0) {
                try {
                    CodeUtils.analyzeBitmap(
                        PictureHelper.getRealPath(result[0]),
                        ScanResultCallback(activity = activity)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private class ScanResultCallback(private val activity: ScanActivity) : CodeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
                val resultIntent = Intent().apply {
                    putExtras(Bundle().apply {
                        putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS)
                        putString(CodeUtils.RESULT_STRING, result)
                    })
                }
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finish()
            }

            /**
             * Unlike the camera path, a failed gallery decode sets no result and does not finish.
             */
            override fun onAnalyzeFailed() {
                activity.toast(R.string.scan_failure)
            }
        }
    }

    /**
     * Both outcomes report RESULT_OK to the caller, so success or failure is told apart only by
     * the RESULT_TYPE extra.
     */
    var analyzeCallback: CodeUtils.AnalyzeCallback = object : CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            val resultIntent = Intent().apply {
                putExtras(Bundle().apply {
                    putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS)
                    putString(CodeUtils.RESULT_STRING, result)
                })
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }

        override fun onAnalyzeFailed() {
            val resultIntent = Intent().apply {
                putExtras(Bundle().apply {
                    putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED)
                    // An empty string is stored so a caller reading RESULT_STRING after a failure
                    // gets a non-null value.
                    putString(CodeUtils.RESULT_STRING, "")
                })
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }
}
