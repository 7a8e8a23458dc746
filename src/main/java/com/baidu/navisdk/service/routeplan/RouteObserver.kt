package com.baidu.navisdk.service.routeplan

import com.baidu.navisdk.api.routeplan.data.RoutePlanResponse
import com.baidu.navisdk.api.routeplan.listeners.RoutePlanDataListener

/**
 * Keeps the plan's results in the route plan model: the basic data as it comes (1002), the
 * routes of a plan or a yaw replan (1003, 3002), which make the state SUCCESS.
 */
class RouteObserver(private val model: () -> RoutePlanModel) : RoutePlanDataListener {

    override fun careAbout(): IntArray = intArrayOf(1002, 1003, 3002)

    override fun onRoutePlanResult(response: RoutePlanResponse) {
        val model = model()
        response.basic?.let { model.setBasicData(it) }
        if (response.state != 1002) {
            model.setBriefData(response.briefData)
            model.setRouteSearching(false)
            model.setRoutePlanState(RoutePlanState.SUCCESS)
        }
    }
}
