package com.baidu.navisdk.api.common.data.chargestation

/**
 * A charging bubble on the route (end or extra bubble), placed in the station list by sortIndex.
 */
class ChargeStationData2 {
    var sortIndex = 0
    var uniqueId: String? = null
    var type = 0
    var startDist = 0
    var endDist = 0

    override fun toString(): String {
        return "ChargeStationData2(sortIndex=$sortIndex, uniqueId=$uniqueId, type=$type, startDist=$startDist, endDist=$endDist)"
    }
}
