/*
 * Reports whether system location is off, using LocationManagerCompat for the check.
 */
package com.telvoro.winery.util

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/**
 *  定位工具
 */
object LocationUtils {

    /**
     * 系统的定位服务是否已关闭（关闭时首页不发起定位）
     */
    @JvmStatic
    fun isLocationDisabled(context: Context): Boolean {
        // A missing location service counts as disabled.
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return true
        return !LocationManagerCompat.isLocationEnabled(manager)
    }
}
