package com.baidu.navisdk.api.routeguide.eta.interfaces

/** Hears the traffic lights left on the route. */
fun interface RemainLightsListener {
    fun onRemainLightsUpdate(count: Int, extra: Int)
}
