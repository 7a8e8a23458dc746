/*
 * Wraps a shared PreferenceHelper so that every key is stored under a fixed prefix, and adds a
 * counter that resets each calendar month. getMonthlyCount compares the stored "year_month" marker
 * kept under key + "_mouth" with the current one. When they differ, it clears both the count and
 * the marker before stamping the current month. incrementCounter reads through it, so each month's
 * count starts from zero.
 */
package com.baidu.navisdk.context.support.preference

import android.content.Context
import com.baidu.navisdk.util.common.PreferenceHelper
import java.util.Calendar

class PrefixedPreferences(
    context: Context,
    private val prefix: String = ""
) {
    private val store: PreferenceHelper = PreferenceHelper.getInstance(context)

    fun getInt(key: String, default: Int) = store.getInt(prefix + key, default)

    fun getString(key: String, default: String): String {
        return store.getString(prefix + key, default)
    }

    fun incrementCounter(key: String) {
        val current = getMonthlyCount(key)
        putInt(key, current + 1)
    }

    fun getBoolean(key: String, default: Boolean): Boolean {
        return store.getBoolean(prefix + key, default)
    }

    fun getMonthlyCount(key: String): Int {
        // 计数按月保存：记录的月份与当前月份不同时，清除计数和月份记录
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so the marker for January ends in "_0".
        val nowKey = calendar.get(Calendar.YEAR).toString() + "_" + calendar.get(Calendar.MONTH)
        // The key itself is the default, so a never-stamped counter normally differs from nowKey
        // and takes the reset path, which removes nothing.
        val monthKey = getString(key + "_mouth", key)
        if (nowKey != monthKey) {
            remove(key)
            remove(key + "_mouth")
        }
        // The marker is rewritten on every read, not only on reset, so a plain read also stamps
        // the current month.
        putString(key + "_mouth", nowKey)
        return getInt(key, 0)
    }

    fun putInt(key: String, value: Int) = store.putInt(prefix + key, value)

    fun putString(key: String, value: String) = store.putString(prefix + key, value)

    fun putBoolean(key: String, value: Boolean) = store.putBoolean(prefix + key, value)

    fun remove(key: String) = store.remove(prefix + key)
}
