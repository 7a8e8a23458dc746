package com.baidu.navisdk.asr.query

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps how often the voice guides and tips ran, by key, in the app's preferences, and tells
 * whether one may run again under its [QueryConfig]. A key matches when its rule allows one more
 * run; the match counts as a run.
 */
class AsrQueryManager private constructor(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("nav_asr_query", Context.MODE_PRIVATE)
    private val configs = HashMap<String, QueryConfig>()

    fun add(key: String, config: QueryConfig): AsrQueryManager {
        configs[key] = config
        return this
    }

    /** True when [key]'s rule allows a run now; the run is then recorded. A key with no rule matches. */
    fun matches(key: String): Boolean = matches(key, System.currentTimeMillis())

    internal fun matches(key: String, now: Long): Boolean {
        val config = configs[key] ?: return true
        val today = now / DAY_MS
        var first = prefs.getLong("$key.first", -1L)
        var count = prefs.getInt("$key.count", 0)
        if (first < 0 || today - first >= config.periodDays) {
            first = today
            count = 0
        }
        val day = prefs.getLong("$key.day", -1L)
        val dayCount = if (day == today) prefs.getInt("$key.dayCount", 0) else 0
        if (count >= config.maxCount || dayCount >= config.dailyMax) return false
        prefs.edit()
            .putLong("$key.first", first)
            .putInt("$key.count", count + 1)
            .putLong("$key.day", today)
            .putInt("$key.dayCount", dayCount + 1)
            .apply()
        return true
    }

    companion object {
        private const val DAY_MS = 24 * 60 * 60 * 1000L

        @Volatile
        private var instance: AsrQueryManager? = null

        @JvmStatic
        fun getInstance(context: Context): AsrQueryManager =
            instance ?: synchronized(this) {
                instance ?: AsrQueryManager(context.applicationContext ?: context).also { instance = it }
            }
    }
}
