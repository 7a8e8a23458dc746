package com.baidu.navisdk.api.recommendservice.chargestation

import com.baidu.navisdk.api.common.data.chargestation.ChargeStation
import com.baidu.navisdk.api.common.data.chargestation.SingleRouteCsData
import com.baidu.navisdk.api.recommendservice.chargestation.interfaces.ChargeStationListener

/** Charge stations of the guided route, as the engine gives them. */
interface ChargeStationApi {

    /** The listener also gets the last station at once, when there is one. */
    fun addListener(listener: ChargeStationListener)

    fun getChargeStationFromEngine(uid: String?): ChargeStation?

    fun getRouteChargeStationInfo(): SingleRouteCsData
}
