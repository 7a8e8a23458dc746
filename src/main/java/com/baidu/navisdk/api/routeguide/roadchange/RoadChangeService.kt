package com.baidu.navisdk.api.routeguide.roadchange

/** Changes of the road being driven. */
interface RoadChangeService {
    fun addListener(listener: RoadChangeListener)

    fun removeListener(listener: RoadChangeListener)

    /** Nothing to hook up: the engine's messages reach the service through the guide facade. */
    fun register() {}
}
