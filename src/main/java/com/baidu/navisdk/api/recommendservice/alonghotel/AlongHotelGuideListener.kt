package com.baidu.navisdk.api.recommendservice.alonghotel

/** Told the guidance changes the destination recommendations follow (the engine's arg). */
interface AlongHotelGuideListener {

    fun onSimpleMapUpdate(state: Int)

    fun onCheckOtherRoute(state: Int)

    fun onDrivingRouteChange(state: Int)
}
