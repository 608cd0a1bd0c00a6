// The liantian SDK's cloud config (SharedPreferences "liantian_cloud").
package com.baidu.liantian.store

import android.content.Context
import android.content.SharedPreferences

class CloudPreferences(context: Context) {
    @JvmField val prefs: SharedPreferences = context.getSharedPreferences("liantian_cloud", Context.MODE_PRIVATE)
    /**
     * Each instance makes one editor when it is constructed; nothing it holds is saved until
     * commit or apply is called.
     */
    @JvmField val editor: SharedPreferences.Editor = prefs.edit()
}
