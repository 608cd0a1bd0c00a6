/*
 * Draws a view into a bitmap and writes it as a JPEG into the shared Pictures folder through
 * MediaStore. The callback runs on the calling thread, once. It always receives the bitmap, and
 * receives the new item's URI string only when the insert and the compress both succeeded.
 */
package shared.app.base.util

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.provider.MediaStore
import android.view.View

/**
 *  把一个 View 画成图片存进相册
 */
object ViewImageSaver {

    /**
     * 回调给出画好的图片和相册里的地址（保存失败时地址为空）
     */
    fun save(view: View, fileName: String, callback: (Bitmap?, String?) -> Unit) {
        // Each side is at least 1 pixel, because createBitmap refuses a zero size, as for a view
        // that has not been laid out yet.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))

        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        val resolver = view.context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        var saved = false
        if (uri != null) {
            // 相册写不进去（如存储已满）时按未保存回调
            try {
                resolver.openOutputStream(uri)?.use {
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }
            } catch (e: Exception) {
                saved = false
            }
        }
        // saved can only become true inside the uri != null branch, so the URI is never null when
        // it is turned into a string.
        callback(bitmap, if (saved) uri.toString() else null)
    }
}
