// Holds the app context and the providers of the device values the liantian SDK collects.
package com.baidu.liantian.device

import android.content.Context

class DeviceInfoCollector private constructor() {
    /** Device model (value code 68). */
    @JvmField var modelProvider: ModelProvider? = null

    /** Device brand (value code 71). */
    @JvmField var brandProvider: BrandProvider? = null

    companion object {
        @JvmField var context: Context? = null

        @Volatile
        private var instance: DeviceInfoCollector? = null

        @JvmStatic
        fun getInstance(context: Context): DeviceInfoCollector =
            instance ?: synchronized(this) {
                instance ?: DeviceInfoCollector().also {
                    Companion.context = context.applicationContext
                    instance = it
                }
            }
    }
}
