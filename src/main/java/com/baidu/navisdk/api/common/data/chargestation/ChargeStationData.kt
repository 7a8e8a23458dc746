package com.baidu.navisdk.api.common.data.chargestation

/**
 * Charging stations of every route of a plan, one SingleRouteCsData per route in route order.
 */
class ChargeStationData {
    val routeDataList = arrayListOf<SingleRouteCsData>()

    fun addRouteData(data: SingleRouteCsData) {
        routeDataList.add(data)
    }

    fun getRouteData(index: Int): SingleRouteCsData? = routeDataList.getOrNull(index)

    override fun toString(): String {
        return "ChargeStationData(routeDataList=$routeDataList)"
    }
}
