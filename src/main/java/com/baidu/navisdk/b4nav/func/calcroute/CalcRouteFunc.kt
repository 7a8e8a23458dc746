package com.baidu.navisdk.b4nav.func.calcroute

import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam
import com.baidu.navisdk.b4nav.NavContext

/**
 * 算路功能: how a page before navigation plans a route. The default hands the request to the
 * page's route plan service; T is what a variant takes besides the request.
 */
open class CalcRouteFunc<T, C : NavContext> {

    /** Plans the request on the page; whether the plan was started. */
    open fun calcRoute(context: C, request: BNRouteSearchParam, extra: T?): Boolean =
        context.getApiCenter().target("RoutePlanService").setType(2).setParamA(request).send()
            ?.getBoolean("resultA", false) ?: false
}
