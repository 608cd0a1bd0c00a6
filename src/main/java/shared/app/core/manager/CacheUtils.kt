/*
 * Measures and empties the app's internal cache directory, and also its external one when external
 * storage is mounted. getCacheSize adds up the file lengths of both trees and formats the total.
 * clearCache deletes every child of each directory but keeps the directories.
 */
package shared.app.core.manager

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

/**
 *  应用缓存：内部和外部缓存目录的大小与清除
 */
object CacheUtils {

    /**
     * 缓存大小，如 "1.25MB"
     */
    @JvmStatic
    fun getCacheSize(context: Context): String {
        var size = getFolderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            size += getFolderSize(context.externalCacheDir)
        }
        return formatSize(size.toDouble())
    }

    /**
     * 清除内部和外部缓存目录里的内容（目录本身保留）
     */
    @JvmStatic
    fun clearCache(context: Context) {
        deleteContent(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteContent(context.externalCacheDir)
        }
    }

    private fun deleteContent(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) {
            return 0
        }
        // Only files add length. For a plain file instead of a directory, walkTopDown yields that
        // file alone.
        return file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }

    /**
     * 格式化大小：B、KB、MB、GB，保留两位小数
     */
    private fun formatSize(size: Double): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = size
        var unit = 0
        // For example, 4096 bytes divides once to 4.0 in KB and prints as "4.00KB". Below 1024 the
        // loop never runs and whole bytes print with no decimals. GB is the last unit, so larger
        // totals stay in GB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        if (unit == 0) {
            return "${value.toLong()}B"
        }
        return BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit]
    }
}
