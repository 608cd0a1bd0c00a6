/*
 * Wraps an HTML fragment, inserted as is, into a full UTF-8 page that fits the device width with
 * zoom off, breaks long words and scales images to the screen width.
 */
package lib.core.app.util

/**
 *  网页片段工具
 */
object HtmlUtils {

    /**
     * 把一段 HTML 片段包成完整网页：按屏幕宽度显示，图片不超出屏幕
     */
    @JvmStatic
    fun toHtml(body: String): String {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                "<style>body{margin:0;padding:8px;word-wrap:break-word;}img{max-width:100%;height:auto;}</style>" +
                "</head><body>" + body + "</body></html>"
    }
}
