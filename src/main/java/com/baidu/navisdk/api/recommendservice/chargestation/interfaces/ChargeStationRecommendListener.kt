package com.baidu.navisdk.api.recommendservice.chargestation.interfaces

import com.baidu.navisdk.api.recommendservice.chargestation.data.RecommendChargeStationData

/**
 * Hears the charge station recommended along the route: [type] 0 removes it, 1 is a new one (the
 * route's stations are read again), 2 updates it.
 */
interface ChargeStationRecommendListener {
    fun onChargeStationInfoChanged(type: Int, csInfo: RecommendChargeStationData?)
}
