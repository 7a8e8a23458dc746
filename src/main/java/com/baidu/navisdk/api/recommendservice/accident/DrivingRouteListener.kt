package com.baidu.navisdk.api.recommendservice.accident

/** Told that the driven route changed (the engine's arg). */
interface DrivingRouteListener {

    fun onDrivingRouteChange(state: Int)
}
