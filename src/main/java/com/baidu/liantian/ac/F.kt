// The liantian engine: encrypts request data and keys, and knows its plugin files.
package com.baidu.liantian.ac

import com.baidu.liantian.config.SdkInfo
import com.baidu.liantian.helper.LiantianHelper
import com.baidu.liantian.security.CipherUtil
import java.io.File
import java.security.MessageDigest

class F private constructor() : FI {

    /** AES with the key as given (16, 24 or 32 bytes); null when it fails. */
    fun ae(data: ByteArray, key: ByteArray): ByteArray? = try {
        CipherUtil.crypt(key, data, false)
    } catch (e: Exception) {
        null
    }

    /** AES with a 16-byte key drawn (MD5) from the given key bytes, e.g. an app-key hash; null when it fails. */
    fun re(data: ByteArray, key: ByteArray): ByteArray? = try {
        CipherUtil.crypt(MessageDigest.getInstance("MD5").digest(key), data, false)
    } catch (e: Exception) {
        null
    }

    override fun p(packageName: String): String {
        val context = LiantianHelper.appContext ?: return ""
        return File(File(context.filesDir, SdkInfo.name), "$packageName.apk").absolutePath
    }

    companion object {
        private val instance = F()

        @JvmStatic
        fun getInstance(): F = instance
    }
}
