package com.baidu.navisdk.service.routeplan

/**
 * 算路状态: still loading, done with a route, or failed.
 */
enum class RoutePlanState {
    LOADING,
    SUCCESS,
    FAILURE
}
