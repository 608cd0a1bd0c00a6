// Encrypts media for upload with a key bound to this app (AES, key = MD5 of the package name).
package com.baidu.liantian.utility

import android.content.Context
import com.baidu.liantian.security.CipherUtil
import java.security.MessageDigest

object WbEncryptUtil {
    /** The encrypted bytes; null when they cannot be encrypted. */
    @JvmStatic
    fun wbEncrypt(context: Context, data: ByteArray): ByteArray? = try {
        CipherUtil.crypt(MessageDigest.getInstance("MD5").digest(context.packageName.toByteArray()), data, false)
    } catch (e: Exception) {
        null
    }
}
