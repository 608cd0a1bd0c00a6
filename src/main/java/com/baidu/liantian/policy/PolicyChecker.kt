// The user's consent to the liantian SDK's data collection, kept under "agreed" in SharedPreferences "liantian_policy".
package com.baidu.liantian.policy

import android.content.Context

object PolicyChecker {
    private const val KEY_AGREED = "agreed"

    /** The user has refused. */
    @JvmStatic
    fun isDenied(context: Context): Boolean {
        val prefs = prefs(context)
        return prefs.contains(KEY_AGREED) && !prefs.getBoolean(KEY_AGREED, false)
    }

    /** The user has agreed. */
    @JvmStatic
    fun isAllowed(context: Context): Boolean = prefs(context).getBoolean(KEY_AGREED, false)

    /** Device values (model, brand ...) may be read: only with consent. */
    @JvmStatic
    fun isDeviceInfoAllowed(context: Context): Boolean = isAllowed(context)

    private fun prefs(context: Context) = context.getSharedPreferences("liantian_policy", Context.MODE_PRIVATE)
}
