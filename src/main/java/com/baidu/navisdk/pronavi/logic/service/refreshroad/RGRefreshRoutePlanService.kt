/*
 * Refreshes the route plan whenever the route preference changes while this service is started.
 * The listener is added in onStart and removed in onStop, so changes outside that window are not
 * seen. The route plan function is looked up by name on first use and then reused from the cached
 * field.
 */
package com.baidu.navisdk.pronavi.logic.service.refreshroad

import com.baidu.navisdk.api.routeprefer.RoutePreferManager
import com.baidu.navisdk.logicframe.LogicFunc
import com.baidu.navisdk.api.routeprefer.interfaces.RoutePreferListener
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.func.routeplan.RGRoutePlanFunc

/**
 *  路线偏好变化时刷新路线规划
 */
class RGRefreshRoutePlanService<C : BaseLogicContext>(context: C) :
    RGBaseLogicService<C>(context), RoutePreferListener {

    override fun getFuncName(): String {
        return "BNRefreshRoutePlanService"
    }

    private var routePlanFunc: RGRoutePlanFunc? = null

    // 首次使用时查找并缓存路线规划功能
    private fun getRoutePlanFunc(): RGRoutePlanFunc? {
        if (routePlanFunc != null) {
            return routePlanFunc
        }
        // The lookup is by string name. A null result is not cached, so the next call searches
        // again.
        routePlanFunc = findLogicFunc<LogicFunc<C>>("RGRoutePlanFunc") as RGRoutePlanFunc?
        if (routePlanFunc == null) {
            return null
        } else {
            return routePlanFunc
        }
    }

    override fun onStart() {
        super.onStart()
        RoutePreferManager.INSTANCE.getApi().addListener(this)
    }

    override fun onStop() {
        super.onStop()
        RoutePreferManager.INSTANCE.getApi().removeListener(this)
    }

    override fun onRoutePreferChanged(routePreferType: Int, isPrefer: Int, result: Int) {
        val routePlanFunc = getRoutePlanFunc()
        routePlanFunc?.refreshRoutePlan()
    }

}
