// Reads the liantian SDK's environment flags, and lists the root-tool files whose presence it reports.
package com.baidu.liantian.env

import android.content.Context

object EnvChecker {
    /** Base64 paths: /system/bin/su, /system/xbin/su, /sbin/su, /system/app/Superuser.apk. */
    @JvmField val paths = arrayOf(
        "L3N5c3RlbS9iaW4vc3U=",
        "L3N5c3RlbS94YmluL3N1",
        "L3NiaW4vc3U=",
        "L3N5c3RlbS9hcHAvU3VwZXJ1c2VyLmFwaw=="
    )

    /** The boolean `key` of the SharedPreferences file `name`, or def. */
    @JvmStatic
    fun readFlag(context: Context, name: String, key: String, def: Boolean): Boolean =
        context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, def)
}
