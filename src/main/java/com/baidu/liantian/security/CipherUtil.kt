// AES (ECB, PKCS5 padding) over byte arrays.
package com.baidu.liantian.security

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object CipherUtil {
    /** Encrypts data with the key, or decrypts it when decrypt is true; the key must be 16, 24 or 32 bytes. */
    @JvmStatic
    fun crypt(key: ByteArray, data: ByteArray, decrypt: Boolean): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(if (decrypt) Cipher.DECRYPT_MODE else Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"))
        return cipher.doFinal(data)
    }
}
