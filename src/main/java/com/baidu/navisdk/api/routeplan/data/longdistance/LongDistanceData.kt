package com.baidu.navisdk.api.routeplan.data.longdistance

/**
 * 超长路线数据: per route, the cities, main roads, service areas and check points it passes.
 */
class LongDistanceData {
    var viaCityInfo: ViaCityInfo? = null
    var viaMainRoadInfo: ViaMainRoadInfo? = null
    var viaServiceInfo: ViaServiceInfo? = null
    var viaCheckSerInfo: ViaCheckSerInfo? = null

    override fun toString(): String =
        "LongDistanceData(viaCityInfo=$viaCityInfo, viaMainRoadInfo=$viaMainRoadInfo, viaServiceInfo=$viaServiceInfo, viaCheckSerInfo=$viaCheckSerInfo)"
}
