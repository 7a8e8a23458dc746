package com.baidu.navisdk.api.recommendservice.accident

/** Told the engine's check of the other routes (the engine's arg). */
interface OtherRouteListener {

    fun onCheckOtherRoute(state: Int)
}
