package com.baidu.navisdk.api.preferences.interfacecs

/**
 * Reads and writes one area of the navigation settings.
 */
interface PreferenceEditor {
    fun getBoolean(key: String, default: Boolean): Boolean
    fun getInt(key: String, default: Int): Int
    fun getLong(key: String, default: Long): Long
    fun getString(key: String, default: String?): String?
    fun contains(key: String): Boolean
    fun putBoolean(key: String, value: Boolean)
    fun putInt(key: String, value: Int)
    fun putLong(key: String, value: Long)
    fun putString(key: String, value: String?)

    /** editor[key, default] reads and editor[key] = value writes a value of the default's type. */
    operator fun get(key: String, default: Boolean): Boolean = getBoolean(key, default)
    operator fun get(key: String, default: Int): Int = getInt(key, default)
    operator fun set(key: String, value: Boolean) = putBoolean(key, value)
    operator fun set(key: String, value: Int) = putInt(key, value)
}
