// The liantian SDK's cache of collected device values (SharedPreferences "liantian_cache") and its collection switches.
package com.baidu.liantian.cache

import android.content.Context
import android.content.SharedPreferences
import com.baidu.liantian.helper.LiantianHelper
import org.json.JSONObject

object DataCache {
    @JvmField var clientId: String? = null
    @JvmField var prefs: SharedPreferences? = null

    /** The collection switches kept under "config": {"codes": [enabled codes], "64": false to stop code 64}. */
    @JvmField var config: JSONObject = JSONObject()
    @JvmField var enabledCodes: Set<Int> = emptySet()
    @JvmField var code64Disabled = false

    /** Opens the cache for this client; needs LiantianHelper.appContext. */
    @JvmStatic
    fun init(clientId: String?) {
        val context = LiantianHelper.appContext ?: return
        val preferences = context.getSharedPreferences("liantian_cache", Context.MODE_PRIVATE)
        this.clientId = clientId
        prefs = preferences
        config = try {
            JSONObject(preferences.getString("config", null) ?: "{}")
        } catch (e: Exception) {
            JSONObject()
        }
        val codes = config.optJSONArray("codes")
        enabledCodes = if (codes == null) emptySet() else (0 until codes.length()).map { codes.optInt(it) }.toSet()
        code64Disabled = !config.optBoolean("64", true)
    }

    /** Whether value `code` may be collected: the cache is open and the code is not switched off. */
    @JvmStatic
    fun isEnabled(code: Int): Boolean = prefs != null && !(code == 64 && code64Disabled)

    @JvmStatic
    fun getString(key: String, def: String): String = prefs?.getString(key, def) ?: def

    @JvmStatic
    fun putString(key: String, value: String) {
        prefs?.edit()?.putString(key, value)?.apply()
    }
}
