package com.baidu.navisdk.api.routeguide.refreshroad

import com.baidu.navisdk.api.ApiModule

/** Other-route checks and road alerts during guidance. */
interface RefreshRoadService : ApiModule {
    fun addCheckOtherRoadListener(listener: RefreshRoadListener)

    fun removeCheckOtherRoadListener(listener: RefreshRoadListener)

    fun addStaticRouteListener(listener: RoadAlertListener)

    fun removeStaticRouteListener(listener: RoadAlertListener)

    /** Nothing to hook up: the engine's messages reach the service through the guide facade. */
    fun register() {}

    /** Ends the service's part in guidance: its listeners are released. */
    fun unregister() = release()
}
