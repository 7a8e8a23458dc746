package com.baidu.navisdk.service.routeplan

import com.baidu.navisdk.api.routeplan.RoutePlanService
import com.baidu.navisdk.api.routeplan.data.limit.RouteLimitInfo

/**
 * Keeps the car rules of each route of a plan in the route plan model, in route order.
 */
class RouteCallback(private val model: () -> RoutePlanModel) : RoutePlanService.DataListener {

    override fun onGetCarRulesByCarNum(requestId: Int, carNum: String?, limitInfos: ArrayList<RouteLimitInfo>?) {
        val info = RouteLimitInfo()
        limitInfos?.forEach { info.limitRules.addAll(it.limitRules) }
        model().setLimitInfo(info)
    }
}
