// Reads Android system properties (ro.build.* etc.).
package com.baidu.liantian.sys

object PropertyReader {
    /** The property's value, or def when it is unset or cannot be read. */
    @JvmStatic
    fun get(key: String, def: String): String = try {
        val value = Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java, String::class.java)
            .invoke(null, key, def) as String?
        if (value.isNullOrEmpty()) def else value
    } catch (e: Exception) {
        def
    }
}
