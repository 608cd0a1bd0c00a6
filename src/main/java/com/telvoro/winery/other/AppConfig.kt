/*
 * Reads the package name and version from the platform package manager on every call and supplies
 * fixed dialog defaults.
 */
package com.telvoro.winery.other

import android.content.res.Resources
import com.telvoro.base.action.AnimAction
import com.telvoro.winery.app.AppApplication

/**
 *  App 配置：版本信息与对话框的默认样式
 */
object AppConfig {

    @JvmStatic
    fun getPackageName(): String = AppApplication.getInstance().packageName

    @JvmStatic
    fun getVersionName(): String = packageInfo().versionName ?: ""

    @JvmStatic
    fun getVersionCode(): Int = packageInfo().versionCode

    /**
     * Flags 0 ask for no extra package data; the lookup runs again for each version call, with
     * nothing cached.
     */
    @Suppress("DEPRECATION")
    private fun packageInfo() = AppApplication.getInstance().packageManager.getPackageInfo(getPackageName(), 0)

    /**
     *  对话框的默认样式
     */
    object DialogDefaults {

        /** 居中对话框的动画 */
        @JvmStatic
        val animStyle: Int = AnimAction.ANIM_SCALE

        /** 点击外部和返回键是否可以关闭 */
        @JvmStatic
        val isCancelable: Boolean = true

        @JvmStatic
        fun getCenterStyle(): Int = AnimAction.ANIM_SCALE

        @JvmStatic
        fun getBottomStyle(): Int = AnimAction.ANIM_BOTTOM

        /** 背景遮盖层的透明度 */
        @JvmStatic
        fun background(): Float = 0.5f

        /** 居中对话框左右两边的外边距（像素） */
        @JvmStatic
        fun horizontal(): Int = (30 * Resources.getSystem().displayMetrics.density).toInt()
    }
}
