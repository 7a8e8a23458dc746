package com.baidu.navisdk.api.routeguide.multiroute.interfaces

/** Hears that the routes beside the current one changed. */
fun interface MultiRouteListener {
    fun onMultiRouteChanged()
}
