/*
 * Tests taking a photo from the image picker's camera button: openCamera clicks the button and
 * runs CameraActivity with the started intent, and the test plays the system's part by forwarding
 * results back. The first attempt has no camera app and no permissions, and it ends in a toast.
 * The second registers a capture app, writes a JPEG where CameraActivity asked, and returns
 * RESULT_OK, so the picker counts the new file and returns it.
 */
package com.telvoro.winery.verify

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.CameraActivity
import com.telvoro.winery.ui.activity.ImageSelectActivity
import java.io.File
import java.io.FileOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * J91 taking a photo with the system camera (from the image picker's camera button)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTest : AppTestCase() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Presses the camera button and runs CameraActivity with the intent it was started with. */
    private fun openCamera(select: ImageSelectActivity): Pair<Intent, CameraActivity> {
        select.findViewById<View>(R.id.btn_media_select_camera).performClick()
        val intent = shadowOf(select).nextStartedActivity
        return intent to Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
    }

    @Test
    fun takesPhoto() {
        // 同一台设备上，公共目录（DCIM）在外部存储根目录之下
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).parentFile!!.toPath())
        // With maxSelect 2, the title's count is shown against 2.
        val select = Robolectric.buildActivity(ImageSelectActivity::class.java, Intent().putExtra("maxSelect", 2)).setup().get()

        // 没有相机应用
        val (first, noCamera) = openCamera(select)
        // Forwards whatever CameraActivity finished with to the picker, as the system would
        // deliver it.
        shadowOf(select).receiveResult(first, shadowOf(noCamera).resultCode, shadowOf(noCamera).resultIntent)
        assertEquals("无法打开相机", ShadowToast.getTextOfLatestToast())

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Registering a resolver for ACTION_IMAGE_CAPTURE lets the capture intent find an app; the
        // first attempt lacked this and could not open a camera.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.camera"; name = "Camera" } })
        val (second, camera) = openCamera(select)
        val capture = shadowOf(camera).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // 相机应用把照片写到给它的地址，然后返回 RESULT_OK
        val photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // The output Uri uses the app's provider authority rather than a file path.
        assertEquals("com.telvoro.winery.provider", capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.authority)
        // The photo goes to the File in the CameraActivity.EXTRA_FILE extra of the intent that
        // started CameraActivity; NATIVE graphics mode makes compress write real JPEG bytes.
        FileOutputStream(second.getSerializableExtra(CameraActivity.EXTRA_FILE) as File).use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null)
        assertTrue(camera.isFinishing)
        shadowOf(select).receiveResult(second, shadowOf(camera).resultCode, null)

        // One photo against maxSelect 2 gives the count 1/2.
        assertEquals("完成(1/2)", select.getTitleBar()!!.getRightTitle().toString())
        select.onRightClick(select.getTitleBar()!!)
        val picked = shadowOf(select).resultIntent.getStringArrayListExtra("imageList")!!
        // The single returned path must sit under DCIM/Camera and be named IMG_ plus eight digits,
        // an underscore, six digits and .jpg.
        assertTrue(picked.single().matches(Regex(".*/DCIM/Camera/IMG_\\d{8}_\\d{6}\\.jpg")))
    }
}
