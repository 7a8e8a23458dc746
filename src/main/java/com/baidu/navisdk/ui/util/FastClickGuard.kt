package com.baidu.navisdk.ui.util

import android.os.SystemClock

/**
 * Swallows a click that comes too soon after the last one let through: true means "too fast,
 * ignore it". The first click is always let through.
 */
object FastClickGuard {

    const val INTERVAL_MS = 500L

    private var lastClickTime = -1L

    @JvmStatic
    @Synchronized
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A clock behind the last click (a new host session's clock) starts afresh.
        if (lastClickTime in 0..now && now - lastClickTime < INTERVAL_MS) return true
        lastClickTime = now
        return false
    }

    @JvmStatic
    fun isFastDoubleClick(): Boolean = isFastClick()
}
