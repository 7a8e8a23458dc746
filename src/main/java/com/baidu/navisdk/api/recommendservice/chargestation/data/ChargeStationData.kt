package com.baidu.navisdk.api.recommendservice.chargestation.data

import com.baidu.navisdk.api.common.data.chargestation.ChargeStation

/** The charge station recommended on the route line, with the distance to leave the route to it. */
data class ChargeStationData(val chargeStation: ChargeStation, val distToOut: Int) {
    /** The style the station's tip shows in. */
    val tipStyle: ChargeStation.ChargeStationStaticInfo?
        get() = chargeStation.tipStyle
}
