/*
 * Sends a response through interceptors in list order. Each proceed call hands it to the next
 * interceptor along with this chain, and that interceptor may call proceed again. The position
 * never resets, so one chain serves one pass.
 */
package com.baidu.navisdk.impl.routeplan

import com.baidu.navisdk.api.routeplan.data.RoutePlanResponse
import com.baidu.navisdk.api.routeplan.interceptor.RoutePlanInterceptor

class InterceptorChain(impl: RoutePlanManager) : RoutePlanInterceptor.Chain {
    private var index = 0
    private val interceptors = ArrayList<RoutePlanInterceptor>()

    fun addInterceptors(collection: Collection<RoutePlanInterceptor>) {
        interceptors.addAll(collection)
    }

    override fun proceed(routePlanResponse: RoutePlanResponse): Boolean {
        // Past the last interceptor, or when none were added, the result is false, meaning not
        // intercepted.
        if (index == interceptors.size) {
            return false
        }
        val routePlanInterceptor = interceptors[index]
        index++
        return routePlanInterceptor.intercept(routePlanResponse, this)
    }
}
