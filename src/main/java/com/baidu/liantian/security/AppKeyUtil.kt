// The app's key for the liantian SDK: the client id it was initialised with, else the package name.
package com.baidu.liantian.security

import android.content.Context
import com.baidu.liantian.cache.DataCache

object AppKeyUtil {
    @JvmStatic
    fun getAppKey(context: Context): String = DataCache.clientId?.takeIf { it.isNotEmpty() } ?: context.packageName
}
