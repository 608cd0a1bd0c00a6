// A process-wide holder of the app context for package lookups.
package com.baidu.liantian.device

import android.content.Context

class AppContextHolder(context: Context) {
    init {
        Companion.context = context.applicationContext
    }

    companion object {
        @JvmField var instance: AppContextHolder? = null
        @JvmField var context: Context? = null
    }
}
