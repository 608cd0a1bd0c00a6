// The liantian SDK's library-loading settings (SharedPreferences "liantian_load"), one per process.
package com.baidu.liantian.loader

import android.content.Context
import android.content.SharedPreferences

class LoadPreferences private constructor(context: Context) {
    @JvmField val prefs: SharedPreferences = context.getSharedPreferences("liantian_load", Context.MODE_PRIVATE)
    /**
     * This is one shared editor, and its changes are written only after commit or apply.
     */
    @JvmField val editor: SharedPreferences.Editor = prefs.edit()

    companion object {
        @Volatile
        private var instance: LoadPreferences? = null

        @JvmStatic
        fun getInstance(context: Context): LoadPreferences =
            instance ?: synchronized(this) {
                // The field is checked again under the lock, so racing first calls make only one
                // instance; it keeps the application context, not the caller's Activity.
                instance ?: LoadPreferences(context.applicationContext).also { instance = it }
            }
    }
}
