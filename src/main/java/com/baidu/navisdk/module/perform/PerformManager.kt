package com.baidu.navisdk.module.perform

import android.os.SystemClock

/**
 * Performance marks of the navigation: the time each named step was last reached.
 */
class PerformManager private constructor() {

    private val marks = HashMap<String, Long>()

    fun record(name: String) {
        synchronized(marks) { marks[name] = SystemClock.elapsedRealtime() }
    }

    /** When the step was last reached (elapsed realtime), or null. */
    fun getMark(name: String): Long? = synchronized(marks) { marks[name] }

    companion object {
        private val instance = PerformManager()

        @JvmStatic
        fun getInstance(): PerformManager = instance
    }
}
