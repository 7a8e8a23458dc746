package com.baidu.navisdk.ui.util

import android.os.SystemClock

/**
 * Like [FastClickGuard], kept per button: a click under [key] is too fast when it follows the
 * last click let through under the same key within the interval.
 */
object ClickUtils {

    private val lastClickTimes = HashMap<String, Long>()

    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun isFastClick(key: String = "", intervalMs: Long = FastClickGuard.INTERVAL_MS): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTimes[key]
        if (last != null && now - last < intervalMs) return true
        lastClickTimes[key] = now
        return false
    }
}
