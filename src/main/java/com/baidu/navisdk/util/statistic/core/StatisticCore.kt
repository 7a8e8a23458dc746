package com.baidu.navisdk.util.statistic.core

import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * The KPI records of route plans, kept with the user operations.
 */
class StatisticCore private constructor() {

    /** A plan from start to end of the given session, vehicle and car kind. */
    fun recordRoutePlan(start: RoutePlanNode?, end: RoutePlanNode?, type: String, sessionId: String?,
                        extra: String, vehicleType: Int, carKind: Int) {
        UserOpStatistics.getInstance().record(type, start?.name, end?.name, sessionId, extra, vehicleType, carKind)
    }

    /** A plan taken from the engine: its route, preference and source. */
    fun record(routeIndex: Int, prefer: Int, type: String, source: Int, extra: String) {
        UserOpStatistics.getInstance().record(type, routeIndex, prefer, source, extra)
    }

    companion object {
        private val instance = StatisticCore()

        @JvmStatic
        fun getInstance(): StatisticCore = instance
    }
}
