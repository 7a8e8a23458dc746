package com.baidu.navisdk.util.statistic

import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * Timing of a user's route plan: from the start time to the moment its data is loaded, reported
 * on flush.
 */
class RoutePlanStatistics private constructor() {

    @Volatile
    private var startTime = 0L

    @Volatile
    var dataLoaded = false

    fun setStartTime(time: Long) {
        startTime = time
    }

    /** Reports the time the plan took once its data is loaded, and starts over. */
    fun flush() {
        if (dataLoaded && startTime > 0) {
            UserOpStatistics.getInstance().record("route_plan_time", System.currentTimeMillis() - startTime)
        }
        startTime = 0L
        dataLoaded = false
    }

    companion object {
        private val instance = RoutePlanStatistics()

        @JvmStatic
        fun getInstance(): RoutePlanStatistics = instance
    }
}
