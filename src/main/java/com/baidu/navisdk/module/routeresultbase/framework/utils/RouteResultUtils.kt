package com.baidu.navisdk.module.routeresultbase.framework.utils

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult

/** The route result the planner holds, as the guidance and its voice button look at it. */
object RouteResultUtils {

    /** The result of the current route plan, or null before one. */
    @JvmStatic
    fun getCurrentRouteData(): RoutePlanResult? = BNRoutePlaner.getInstance().routePlanResult

    /** 1 while a route is being planned, else 0. */
    @JvmStatic
    fun getState(): Int = if (BNRoutePlaner.getInstance().isRouteCalculating) 1 else 0
}
