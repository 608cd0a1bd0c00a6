// The liantian SDK's security settings (SharedPreferences "liantian_security"), e.g. the certificate URLs under "lt_sha".
package com.baidu.liantian.security

import android.content.Context
import android.content.SharedPreferences

/**
 * Only getInstance creates it, once per process; any context passed by a later call is ignored.
 */
class SecurityPreferences private constructor(context: Context) {
    @JvmField val prefs: SharedPreferences = context.getSharedPreferences("liantian_security", Context.MODE_PRIVATE)
    @JvmField val editor: SharedPreferences.Editor = prefs.edit()

    companion object {
        @Volatile
        private var instance: SecurityPreferences? = null

        @JvmStatic
        fun getInstance(context: Context): SecurityPreferences =
            instance ?: synchronized(this) {
                // Reading the volatile field again under the lock means two threads racing on the
                // first call still build just one instance, which holds the application context.
                instance ?: SecurityPreferences(context.applicationContext).also { instance = it }
            }
    }
}
