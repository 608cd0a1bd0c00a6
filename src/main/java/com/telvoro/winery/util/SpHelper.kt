/*
 * Reads and writes one private preferences file, using the application instance when no context is
 * given. get picks the typed getter from the default value's type, and put picks the typed setter
 * from the value's type. Reading a key back therefore needs a default of the type that was
 * written. The login token and member id go through put under fixed keys.
 */
package com.telvoro.winery.util

import android.content.Context
import android.content.SharedPreferences
import com.telvoro.winery.app.AppApplication

/**
 *  SharedPreferences 读写：值的类型由默认值（get）或值本身（put）决定
 */
object SpHelper {

    private const val FILE_NAME = "app_data"
    private const val KEY_TOKEN = "token"
    private const val KEY_MEMBER_ID = "member_id"

    private fun preferences(context: Context?): SharedPreferences =
        (context ?: AppApplication.getInstance()).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * 读取，返回与默认值同类型的值
     */
    @JvmStatic
    operator fun get(context: Context?, key: String, defaultValue: Any?): Any? {
        val sp = preferences(context)
        // For example, get(ctx, "n", 0) calls getInt and returns an Int; a null default or any
        // other type reads the key as a String.
        return when (defaultValue) {
            is String -> sp.getString(key, defaultValue)
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            else -> sp.getString(key, null)
        }
    }

    /**
     * 保存，按值的类型写入
     */
    @JvmStatic
    fun put(context: Context?, key: String, value: Any?) {
        val editor = preferences(context).edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            // Null removes the key, which is how saveLoginInfo(null, null) clears both login
            // values.
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply()
    }

    /**
     * 保存登录信息（退出登录时传 null 清除）
     */
    @JvmStatic
    fun saveLoginInfo(token: String?, memberId: String?) {
        put(null, KEY_TOKEN, token)
        put(null, KEY_MEMBER_ID, memberId)
    }

    /** 登录令牌，未登录为 null */
    @JvmStatic
    fun getToken(): String? = preferences(null).getString(KEY_TOKEN, null)

    /** User-Agent 末尾的标记：登录会员的 id，未登录为空 */
    @JvmStatic
    fun getUserAgentTag(): String = preferences(null).getString(KEY_MEMBER_ID, null) ?: ""
}
