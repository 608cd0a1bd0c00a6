// The liantian SDK's feature switches (SharedPreferences "liantian_switch").
package com.baidu.liantian.settings

import android.content.Context
import android.content.SharedPreferences

/**
 * Each construction opens its own editor on the same file; edits stay pending until that editor
 * commits or applies them.
 */
class SwitchPreferences(context: Context) {
    @JvmField val prefs: SharedPreferences = context.getSharedPreferences("liantian_switch", Context.MODE_PRIVATE)
    @JvmField val editor: SharedPreferences.Editor = prefs.edit()
}
