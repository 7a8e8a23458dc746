package com.baidu.navisdk.api.routeguide.eta.interfaces

/** Hears the remaining distance and time of the route. */
interface EtaListener {
    fun onRemainInfoUpdate(remainDistance: Int, remainTime: Int) {}

    /** Common route info: arg1 (1 or 2) is its kind, arg2 its value. */
    fun onRouteCommonInfo(type: Int, value: Int) {}
}
