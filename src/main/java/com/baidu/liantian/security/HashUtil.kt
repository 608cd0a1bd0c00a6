// MD5 of a text, as 32 lower-case hex digits.
package com.baidu.liantian.security

import java.security.MessageDigest

object HashUtil {
    @JvmStatic
    fun hash(text: String?): String =
        MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray())
            .joinToString("") { "%02x".format(it) }
}
