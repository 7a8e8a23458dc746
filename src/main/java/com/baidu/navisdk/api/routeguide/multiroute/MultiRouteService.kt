/*
 * Reads the current route's state and the other routes offered during guidance, and registers
 * listeners; MultiRouteListener.onMultiRouteChanged carries no data, so the routes are read
 * through the two getters.
 */
package com.baidu.navisdk.api.routeguide.multiroute

import com.baidu.navisdk.api.routeguide.multiroute.data.MultiRouteInfo
import com.baidu.navisdk.api.routeguide.multiroute.data.MultiRouteState
import com.baidu.navisdk.api.routeguide.multiroute.interfaces.MultiRouteListener

/** The current route and the other routes offered during guidance. */
interface MultiRouteService {
    fun getPreferRouteInfo(): MultiRouteState

    fun getRemainRouteInfo2(): ArrayList<MultiRouteInfo>

    fun addListener(listener: MultiRouteListener)

    fun removeListener(listener: MultiRouteListener)
}
