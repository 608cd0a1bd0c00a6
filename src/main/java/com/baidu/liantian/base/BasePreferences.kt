// The liantian SDK's base settings (SharedPreferences "liantian_base").
package com.baidu.liantian.base

import android.content.Context
import android.content.SharedPreferences

class BasePreferences(context: Context) {
    /**
     * MODE_PRIVATE keeps the file to this app; the editor below writes to it only when commit or
     * apply runs.
     */
    @JvmField val prefs: SharedPreferences = context.getSharedPreferences("liantian_base", Context.MODE_PRIVATE)
    @JvmField val editor: SharedPreferences.Editor = prefs.edit()
}
