package com.baidu.navisdk.ui.util

import android.os.SystemClock

/**
 * Swallows a click that comes too soon after the last one let through: true means "too fast,
 * ignore it". The first click is always let through, and so is one whose clock went back
 * (the clock restarted).
 */
object FastClickGuard {

    const val INTERVAL_MS = 500L

    private var lastClickTime = -1L

    @JvmStatic
    @Synchronized
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime >= 0 && now - lastClickTime in 0 until INTERVAL_MS) return true
        lastClickTime = now
        return false
    }

    @JvmStatic
    fun isFastDoubleClick(): Boolean = isFastClick()
}
