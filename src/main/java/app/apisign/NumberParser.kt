/*
 * Parses numbers leniently from strings, turning null, blank or malformed input into zero. It also
 * turns Chinese text into printable ASCII.
 */
package app.apisign

import android.icu.text.Transliterator
import android.os.Build

/**
 *  字符串转数字：无法解析时返回 0
 */
object NumberParser {

    /** 汉字转拼音（Android 10 起由系统的 ICU 提供） */
    private val hanToLatin: Transliterator? by lazy {
        // Below Android 10 there is no transliterator, so cn2PY only filters the text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Transliterator.getInstance("Han-Latin; Latin-ASCII") else null
    }

    /**
     * Trims first, so " 12 " gives 12 while "12a" gives 0.
     */
    @JvmStatic
    fun parseInt(s: String?): Int = s?.trim()?.toIntOrNull() ?: 0

    @JvmStatic
    fun parseLong(s: String?): Long = s?.trim()?.toLongOrNull() ?: 0L

    @JvmStatic
    fun parseFloat(s: String?): Float = s?.trim()?.toFloatOrNull() ?: 0f

    /** 取开头的数字，后面可带单位（如 "99.0酒证"） */
    @JvmStatic
    fun parseDouble(s: String?): Double =
        s?.let { Regex("^\\s*[-+]?\\d+(\\.\\d+)?").find(it)?.value?.trim()?.toDouble() } ?: 0.0

    /** null、空串或只有空白字符 */
    @JvmStatic
    fun isBlank(s: String?): Boolean = s.isNullOrBlank()

    /**
     * 汉字转为拼音，结果只留可见 ASCII 字符（可放进请求头）
     */
    @JvmStatic
    fun cn2PY(text: String): String {
        val latin = hanToLatin?.transliterate(text) ?: text
        // Keeps only code points 0x20 to 0x7E; anything the transliteration leaves outside that
        // range is dropped.
        return latin.filter { it.code in 0x20..0x7E }
    }
}
