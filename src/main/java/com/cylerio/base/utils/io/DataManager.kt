/*
 * Gives access to app-private SharedPreferences files by name, and adds a put extension that
 * writes one value and picks the typed setter from the value's runtime type. AppUtils must be
 * initialized before getSp is called.
 */
package com.cylerio.base.utils.io

import android.content.Context
import android.content.SharedPreferences
import com.cylerio.base.utils.AppUtils

/**
 * 说明: 本地数据(SharedPreferences)管理
 */
object DataManager {

    /** 默认的SharedPreferences文件名 **/
    private const val DEFAULT_SP_NAME = "data"

    /**
     * 获取SharedPreferences，需先调用AppUtils.initialize
     * @param name 文件名，不传时使用默认文件
     */
    @JvmStatic
    @JvmOverloads
    fun getSp(name: String = DEFAULT_SP_NAME): SharedPreferences {
        // The `!!` throws if AppUtils.applicationContext is still null.
        return AppUtils.applicationContext!!.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}

/**
 * 按值的类型写入一项(String、Int、Long、Float、Boolean，其它类型写入其toString())
 * @param commit true时同步提交，否则异步apply
 */
fun SharedPreferences.put(key: String, value: Any?, commit: Boolean = false) {
    // Each call opens its own editor, so every put is committed or applied on its own.
    val editor = edit()
    when (value) {
        // A null value deletes the key instead of storing anything.
        null -> editor.remove(key)
        is String -> editor.putString(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        is Boolean -> editor.putBoolean(key, value)
        else -> editor.putString(key, value.toString())
    }
    // commit blocks until the write is done, and its result is dropped. apply returns at once and
    // writes in the background.
    if (commit) editor.commit() else editor.apply()
}
