// A process-wide holder of the app context for package lookups (not the click-throttle annotation).
package com.baidu.liantian.device

import android.content.Context

class SingleClick(context: Context) {
    init {
        Companion.context = context.applicationContext
    }

    companion object {
        @JvmField var instance: SingleClick? = null
        @JvmField var context: Context? = null
    }
}
