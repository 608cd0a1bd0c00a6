/*
 * Lazily creates one shared instance holding the application context. The first getConfig parses
 * the asset JSON into a ConsoleConfig, and later calls return the cached object.
 */
package common.module.core.manager

import android.content.Context
import com.hjq.gson.factory.GsonFactory
import com.telvoro.winery.http.model.ConsoleConfig

/**
 *  人脸核验的控制台配置：从 assets 的 console_config.json 读取一次
 */
class ConsoleConfigManager private constructor(private val context: Context) {

    companion object {

        private const val CONFIG_FILE = "console_config.json"

        @Volatile
        private var instance: ConsoleConfigManager? = null

        @JvmStatic
        fun getInstance(context: Context): ConsoleConfigManager {
            // Double-checked locking on the volatile field creates at most one instance.
            return instance ?: synchronized(this) {
                // The application context keeps the singleton from holding an activity.
                instance ?: ConsoleConfigManager(context.applicationContext).also { instance = it }
            }
        }
    }

    private var config: ConsoleConfig? = null

    fun getConfig(): ConsoleConfig {
        config?.let { return it }
        // If opening the asset throws, nothing is cached, so the next call reads again.
        val json = context.assets.open(CONFIG_FILE).bufferedReader().use { it.readText() }
        return GsonFactory.getSingletonGson().fromJson(json, ConsoleConfig::class.java).also { config = it }
    }
}
