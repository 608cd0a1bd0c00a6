/*
 * Computes the MD5 of a string's UTF-8 bytes as uppercase hex, which ApiSigner lowercases for
 * request tokens.
 */
package app.apisign

import java.security.MessageDigest

/**
 *  摘要工具
 */
object CryptoUtil {

    /**
     * MD5 摘要，返回大写十六进制字符串
     */
    @JvmStatic
    fun encryptMD5ToString(data: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(data.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02X".format(it) }
    }
}
