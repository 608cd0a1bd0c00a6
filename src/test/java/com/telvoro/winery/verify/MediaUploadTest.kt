/*
 * Tests picking two album images and uploading them with a return-shipment form. The album step is
 * replaced by calling the selector's result listener with two PNG files. The test then picks the
 * express company, fills in the tracking number and commits, and the server's refund record r2
 * must list two uploaded image URLs.
 */
package com.telvoro.winery.verify

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.refundsOf
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.config.SelectorProviders
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.RefundInputExpressActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * J92 picking images from the album and uploading them with a form (return-shipment evidence)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaUploadTest : AppTestCase() {

    @Test
    fun uploadsPickedImages() {
        login("13800000001")
        val app = RuntimeEnvironment.getApplication()
        val express = Robolectric.buildActivity(RefundInputExpressActivity::class.java,
            RefundInputExpressActivity.newIntent(app, "r2")).setup().get()
        idle()
        // PictureSelector ignores a tap within 600 ms of the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val grid = express.findViewById<RecyclerView>(R.id.mRecyclerView)
        // measure(0, 0) passes UNSPECIFIED specs, and the layout pass then creates the grid's
        // children, so child 0 can be clicked to open the picker.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 400)
        grid.getChildAt(0).performClick()
        // 相册里选了两张图片，PictureSelector 把它们交给回调
        val picked = (1..2).map { n ->
            val file = File(app.cacheDir, "evidence$n.png")
            file.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            // Each file is a real 64 by 64 PNG, so the upload has content; the width and height
            // set here match it.
            LocalMedia.generateLocalMedia(file.absolutePath, "image/png").apply { width = 64; height = 64 }
        }
        // Hands both items to the result listener that the picker set up when child 0 was clicked.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(ArrayList(picked))
        // Two picked images give 3 cells, so the grid keeps one cell besides the images.
        assertEquals(3, grid.adapter!!.itemCount)

        express.findViewById<View>(R.id.ll_company).performClick()
        // Confirms the express company dialog without changing its selection.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
        express.findViewById<EditText>(R.id.et_express_no).setText("SF2024121501")
        express.findViewById<View>(R.id.btn_commit).performClick()
        idleUntil(15000) { express.isFinishing }

        val images = server.refundsOf("1").first { it.get("id").asString == "r2" }.getAsJsonArray("express_images")
        // The latest toast text is the assertion message, so a failed upload shows what the page
        // reported.
        assertEquals(ShadowToast.getTextOfLatestToast(), 2, images.size())
        assertTrue(images.all { it.asString.contains("/uploads/") })
    }
}
