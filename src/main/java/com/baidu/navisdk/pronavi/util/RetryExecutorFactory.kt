package com.baidu.navisdk.pronavi.util

import android.os.Handler
import android.os.Looper

/**
 * Runs an action once its condition holds: the condition is checked now and then again every
 * interval, up to a number of tries, after which the action is dropped.
 */
object RetryExecutorFactory {

    const val DEFAULT_INTERVAL_MS = 500L
    const val DEFAULT_TRIES = 10

    @JvmStatic
    fun create(action: () -> Unit): RetryExecutor = RetryExecutor(action)

    class RetryExecutor(private val action: () -> Unit) {

        private val handler = Handler(Looper.getMainLooper())

        fun runWhen(condition: () -> Boolean) = tryRun(condition, DEFAULT_TRIES)

        private fun tryRun(condition: () -> Boolean, triesLeft: Int) {
            if (condition()) {
                action()
            } else if (triesLeft > 1) {
                handler.postDelayed({ tryRun(condition, triesLeft - 1) }, DEFAULT_INTERVAL_MS)
            }
        }
    }
}
