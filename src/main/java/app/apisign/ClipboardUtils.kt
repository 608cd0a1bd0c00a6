/*
 * Writes plain text to the system clipboard and reads text back from it, looking up the
 * ClipboardManager on each call.
 */
package app.apisign

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 *  剪贴板读写
 */
object ClipboardUtils {

    /** 复制文本到剪贴板 */
    @JvmStatic
    fun copy(context: Context, text: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has a null label, and the text replaces whatever clip was there before.
        manager.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    /** 剪贴板中的文本，没有时为 null */
    @JvmStatic
    fun getText(context: Context): String? {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = manager.primaryClip
        if (clip == null || clip.itemCount == 0) {
            return null
        }
        // Only the first item is read; coerceToText turns a non-text item, such as a URI, into
        // text.
        return clip.getItemAt(0).coerceToText(context)?.toString()
    }
}
