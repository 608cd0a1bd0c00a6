// The liantian SDK's provider (authority "<package>.liantian.ac.provider"): marks its process and answers settings to other processes.
package com.baidu.liantian

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.baidu.liantian.helper.LiantianHelper

class LiantianProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        isActive = true
        return true
    }

    /** method = a switch name; answers {"value": its state}, extras' "default" when unset. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val context = context ?: return null
        val value = LiantianHelper.getBooleanSetting(context, method, extras?.getBoolean("default") ?: false)
        return Bundle().apply { putBoolean("value", value) }
    }

    // 不提供数据表，只通过 call 交互
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        /** True in the process that hosts this provider. */
        @JvmField var isActive = false
    }
}
