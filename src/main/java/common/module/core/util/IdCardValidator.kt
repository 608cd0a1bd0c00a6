/*
 * Checks an 18-character ID in a fixed order and returns the first failing rule's message. The
 * order is length, digits in the first 17, province code, birth date, then the check character.
 */
package common.module.core.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 *  中国大陆居民身份证号校验（GB 11643-1999）：长度、地区码、出生日期、末位校验码
 */
object IdCardValidator {

    const val VALID = "该身份证有效"

    /** 前 17 位的加权因子 */
    private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)

    /** 加权和模 11 对应的校验码 */
    private const val CHECK_CODES = "10X98765432"

    /** 省级地区码 */
    private val PROVINCES = setOf(
        11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37, 41, 42, 43, 44, 45, 46,
        50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91
    )

    /** 有效时返回 [VALID]，否则返回错误原因；出生日期无法解析时抛出 ParseException */
    @JvmStatic
    @Throws(ParseException::class)
    fun validate(id: String): String {
        // Uppercasing lets a lowercase x match X.
        val card = id.trim().uppercase()
        if (card.length != 18) {
            return "身份证号码长度应为18位"
        }
        if (!card.substring(0, 17).all { it.isDigit() }) {
            return "身份证号码前17位应都为数字"
        }
        // The first two characters have already passed the digit check before this toInt.
        if (card.substring(0, 2).toInt() !in PROVINCES) {
            return "身份证地区编码错误"
        }
        // Non-lenient, so a date such as 20230230 throws ParseException, which is not caught here.
        val format = SimpleDateFormat("yyyyMMdd", Locale.CHINA).apply { isLenient = false }
        val birthday = format.parse(card.substring(6, 14))
        val year = card.substring(6, 10).toInt()
        // Birth years before 1900 and dates after now fail.
        if (birthday == null || year < 1900 || birthday.after(Calendar.getInstance().time)) {
            return "身份证生日不在有效范围"
        }
        var sum = 0
        for (i in 0 until 17) {
            sum += (card[i] - '0') * WEIGHTS[i]
        }
        // For example, a weighted sum of 100 gives 100 % 11 = 1, so the last character must be
        // CHECK_CODES[1], which is '0'.
        if (card[17] != CHECK_CODES[sum % 11]) {
            return "身份证无效，不是合法的身份证号码"
        }
        return VALID
    }
}
