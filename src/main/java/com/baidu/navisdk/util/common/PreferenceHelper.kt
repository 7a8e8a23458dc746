package com.baidu.navisdk.util.common

import android.content.Context
import android.content.SharedPreferences

/**
 * The navigation slice's settings, kept in the host's shared preferences "navi_preferences".
 */
class PreferenceHelper private constructor(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("navi_preferences", Context.MODE_PRIVATE)

    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)

    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)

    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun contains(key: String): Boolean = prefs.contains(key)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun remove(key: String) = prefs.edit().remove(key).apply()

    companion object {
        @Volatile
        private var instance: PreferenceHelper? = null

        @JvmStatic
        fun getInstance(context: Context): PreferenceHelper =
            instance ?: synchronized(this) {
                instance ?: PreferenceHelper(context).also { instance = it }
            }
    }
}
