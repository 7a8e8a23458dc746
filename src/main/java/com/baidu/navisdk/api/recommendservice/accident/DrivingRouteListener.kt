package com.baidu.navisdk.api.recommendservice.accident

/** Told that the driven route changed (the engine's arg). */
interface DrivingRouteListener {

    fun onRouteStateChange(routeState: Int)

    /** The spelling the accident module calls. */
    fun onDrivingRouteChange(state: Int) = onRouteStateChange(state)
}

/** The driven-route listener under the name the accident service uses. */
typealias RouteStateListener = DrivingRouteListener
