package com.baidu.navisdk.service.routeplan

import com.baidu.navisdk.api.routeplan.data.RoutePlanResponse
import com.baidu.navisdk.api.routeplan.data.detail.RoutePlanDetail
import com.baidu.navisdk.api.routeplan.listeners.RoutePlanDataListener
import com.baidu.navisdk.impl.routeplan.response.RoutePlanResponseImpl

/**
 * Keeps the plan's results in the route plan model: the basic data as it comes (1002), the
 * routes of a plan or a yaw replan (1003, 3002) with their details, which make the state SUCCESS.
 */
class RouteObserver(private val model: () -> RoutePlanModel) : RoutePlanDataListener {

    override fun careAbout(): IntArray = intArrayOf(1002, 1003, 3002)

    override fun onRoutePlanResult(response: RoutePlanResponse) {
        val model = model()
        response.basic?.let { model.setBasicData(it) }
        if (response.state != 1002) {
            model.setBriefData(response.briefData)
            (response as? RoutePlanResponseImpl)?.getDataMap()
                ?.let { model.setDetailData(it[RoutePlanDetail::class.java] as? RoutePlanDetail) }
            model.setRouteSearching(false)
            model.setRoutePlanState(RoutePlanState.SUCCESS)
        }
    }
}
