package com.baidu.navisdk.service.routeplan

import com.baidu.navisdk.api.routeplan.data.RoutePlanResponse
import com.baidu.navisdk.api.routeplan.interceptor.RoutePlanInterceptor

/**
 * Sees each plan's responses first: a started plan (1000) puts the route plan state back to
 * loading, a failed one (1006) ends the search in failure. It keeps no response back.
 */
class RouteEventListener(private val model: () -> RoutePlanModel) : RoutePlanInterceptor {

    override fun intercept(response: RoutePlanResponse, chain: RoutePlanInterceptor.Chain): Boolean {
        when (response.state) {
            1000 -> model().setRoutePlanState(RoutePlanState.LOADING)
            1006 -> {
                model().setRouteSearching(false)
                model().setRoutePlanState(RoutePlanState.FAILURE)
            }
        }
        return chain.proceed(response)
    }

    override fun getPriority(): Int = 0
}
