package com.telvoro.winery.verify

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.ScanActivity
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * J90 scanning a QR code with the camera (frames without a code keep the scan going; a code ends it)
 * or from an album picture (one without a code is reported)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanTest : AppTestCase() {

    @Test
    fun scansAddressCode() {
        val scan = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        val capture = scan.supportFragmentManager.findFragmentById(R.id.fl_my_container) as CaptureFragment

        val blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        assertFalse(capture.onPreviewFrame(blank))
        assertFalse(scan.isFinishing)

        val address = "0x" + "5a".repeat(20)
        capture.onPreviewFrame(CodeUtils.createImage(address, 300, 300, null))
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        val result = shadowOf(scan).resultIntent
        assertEquals(CodeUtils.RESULT_SUCCESS, result.getIntExtra(CodeUtils.RESULT_TYPE, 0))
        assertEquals(address, result.getStringExtra(CodeUtils.RESULT_STRING))
        assertEquals(true, scan.isFinishing)

        val album = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        fun pick(image: Bitmap) {
            // PictureSelector ignores a tap within 600 ms of its last one (kept from earlier tests)
            ShadowSystemClock.advanceBy(Duration.ofHours(1))
            album.onRightClick(album.getTitleBar()!!)
            val file = File(album.cacheDir, "album.png").apply { outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(
                arrayListOf(LocalMedia.generateLocalMedia(file.absolutePath, "image/png").apply { width = 300; height = 300 }))
        }
        pick(blank)
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast())
        assertFalse(album.isFinishing)
        pick(CodeUtils.createImage(address, 300, 300, null))
        assertEquals(address, shadowOf(album).resultIntent.getStringExtra(CodeUtils.RESULT_STRING))
        assertTrue(album.isFinishing)
    }
}
