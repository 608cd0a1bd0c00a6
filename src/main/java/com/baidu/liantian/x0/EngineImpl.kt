// The liantian engine plugin of this app: unload removes its files so it is not loaded again.
package com.baidu.liantian.x0

import android.content.Context
import com.baidu.liantian.config.SdkInfo
import java.io.File

class EngineImpl private constructor(private val context: Context) {

    fun unload() {
        File(context.filesDir, SdkInfo.name).deleteRecursively()
    }

    companion object {
        @Volatile
        private var instance: EngineImpl? = null

        @JvmStatic
        fun getInstance(context: Context): EngineImpl =
            instance ?: synchronized(this) {
                instance ?: EngineImpl(context.applicationContext).also { instance = it }
            }
    }
}
