package com.baidu.navisdk.api.routeplan.data.longdistance

import com.baidu.navisdk.api.common.data.CarsDataList

/**
 * 途经道路: one ViaMainRoadInfoBuilder per route, in route order.
 */
class ViaMainRoadInfo : ArrayList<CarsDataList>() {

    /** The CarPassRouteInfo items of one route. */
    class ViaMainRoadInfoBuilder : CarsDataList() {
        override val infoList: MutableList<CarPassRouteInfo> = ArrayList()

        fun add(item: CarPassRouteInfo) {
            infoList.add(item)
        }
    }
}
