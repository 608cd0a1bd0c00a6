// Reads the liantian SDK's environment flags, and holds the list of files whose presence it reports.
package com.baidu.liantian.env

import android.content.Context

object EnvChecker {
    /** Base64 paths of the files collectInstallState reports; the SDK's own list is hidden, so none. */
    @JvmField val paths = arrayOf<String>()

    /** The boolean `key` of the SharedPreferences file `name`, or def. */
    @JvmStatic
    fun readFlag(context: Context, name: String, key: String, def: Boolean): Boolean =
        context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, def)
}
