/*
 * Helpers for files: an output folder for generated images, copying a stream into a file, and
 * turning a Uri into a local path. getPathFromUri relies on writeFile to copy content Uris into
 * the cache folder, so the caller gets a real file path or null.
 */
package app.apisign

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.telvoro.base.BaseActivity
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 *  文件工具：输出目录、写文件、由 Uri 取得文件路径
 */
object FileUtils {

    /** 文件是否存在 */
    @JvmStatic
    fun isFileExists(file: File?): Boolean = file != null && file.exists()

    /**
     * 应用生成的图片（如视频封面）存放的目录：外部图片目录，没有时用内部目录
     */
    @JvmStatic
    fun getOutputDir(activity: BaseActivity?): File {
        val context: Context = activity ?: com.telvoro.winery.app.AppApplication.getInstance()
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files folder is used instead.
        val parent = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES) ?: context.filesDir
        return File(parent, "output")
    }

    /**
     * 把输入流写进文件
     *
     * @param append        true 时接在原内容后面，false 时覆盖
     */
    @JvmStatic
    fun writeFile(path: String, input: InputStream, append: Boolean): Boolean {
        return try {
            File(path).parentFile?.mkdirs()
            // use closes both streams even when copying throws, and any exception makes the method
            // return false.
            input.use { source -> FileOutputStream(path, append).use { source.copyTo(it) } }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 由 Uri 取得文件路径：file 直接取路径，content 先复制到缓存目录
     */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        var name: String? = null
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) {
                name = it.getString(0)
            }
        }
        // Without a display name, the file is named after the current millisecond time; a cached
        // file with the same name is overwritten.
        val file = File(context.cacheDir, name ?: "${System.currentTimeMillis()}")
        val input = context.contentResolver.openInputStream(uri) ?: return null
        return if (writeFile(file.absolutePath, input, false)) file.absolutePath else null
    }
}
