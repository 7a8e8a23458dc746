package com.baidu.navisdk.api.recommendservice.accident

/**
 * Accidents on the route: the road events of the guided route, the chat lines (barrage) of an
 * accident and the guidance changes the accident panels follow.
 */
interface AccidentRecommend {

    fun register() {}

    fun unregister() {}

    /** The engine guides on this route now. */
    fun onEngineRouteIndex(engineRouteIndex: Int)

    fun requestBarrage(isOpen: Boolean, eventId: String, time: Long)

    fun addRouteRoadListener(listener: RouteRoadListener)

    fun removeRouteRoadListener(listener: RouteRoadListener)

    fun addBarrageListener(listener: BarrageListener)

    fun removeBarrageListener(listener: BarrageListener)

    fun addDrivingRouteListener(listener: DrivingRouteListener)

    fun removeDrivingRouteListener(listener: DrivingRouteListener)

    fun addOtherRouteListener(listener: OtherRouteListener)

    fun removeOtherRouteListener(listener: OtherRouteListener)

    fun addSimpleMapListener(listener: SimpleMapListener)

    fun removeSimpleMapListener(listener: SimpleMapListener)
}
