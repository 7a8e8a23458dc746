package com.baidu.navisdk.service.routeplan

/**
 * 算路状态: still loading, or done with a route.
 */
enum class RoutePlanState {
    LOADING,
    SUCCESS
}
