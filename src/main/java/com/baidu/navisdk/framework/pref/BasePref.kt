/*
 * Subclasses name a SharedPreferences file. Reads pass the caller's default through, and writes
 * are committed asynchronously with apply. The preferences are opened lazily on first use, so
 * getPrefName and the application context must be ready by then, not at construction.
 */
package com.baidu.navisdk.framework.pref

import android.content.Context
import android.content.SharedPreferences
import com.baidu.navisdk.framework.AppContextHolder

/**
 * A named store of settings in the host's shared preferences; subclasses give the name.
 */
abstract class BasePref {

    abstract fun getPrefName(): String

    /**
     * by lazy is synchronized by default, so the file is opened once even when first accessed from
     * several threads.
     */
    private val prefs: SharedPreferences by lazy {
        AppContextHolder.getInstance().getContext().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE)
    }

    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)

    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun getString(key: String, default: String?): String? = prefs.getString(key, default)

    /**
     * apply updates memory at once and queues the disk write, so a read right after sees the new
     * value.
     */
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun remove(key: String) = prefs.edit().remove(key).apply()
}
