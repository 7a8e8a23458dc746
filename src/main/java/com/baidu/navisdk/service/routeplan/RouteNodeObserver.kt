package com.baidu.navisdk.service.routeplan

import com.baidu.navisdk.api.routeplan.RoutePlanApi
import com.baidu.navisdk.api.routeplan.data.RoutePlanResponse
import com.baidu.navisdk.api.routeplan.listeners.RoutePlanDataListener

/**
 * A yaw replan (3002) starts from where the car is, with the nodes the planer took: they become
 * the current route request, so that a refresh plans from them.
 */
class RouteNodeObserver(private val model: () -> RoutePlanModel) : RoutePlanDataListener {

    override fun careAbout(): IntArray = intArrayOf(3002)

    override fun onRoutePlanResult(response: RoutePlanResponse) {
        val request = RoutePlanApi.getInstance().request ?: return
        model().setCurrentRouteRequest(request)
    }
}
