package com.baidu.navisdk.api.recommendservice.chargestation.data

import com.baidu.navisdk.api.common.data.chargestation.ChargeStation

/**
 * A recommended charge station and the style its tip shows in.
 */
class RecommendChargeStationData(
    var chargeStation: ChargeStation? = null,
    var tipStyle: ChargeStation.ChargeStationStaticInfo? = null
) {
    override fun toString(): String = "RecommendChargeStationData(chargeStation=$chargeStation)"
}
