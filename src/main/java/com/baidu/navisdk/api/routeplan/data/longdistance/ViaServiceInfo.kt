package com.baidu.navisdk.api.routeplan.data.longdistance

import com.baidu.navisdk.api.common.data.CarsDataList

/**
 * 途经服务区: one ViaServiceInfoBuilder per route, in route order.
 */
class ViaServiceInfo : ArrayList<CarsDataList>() {

    /** The CarPassServiceInfo items of one route. */
    class ViaServiceInfoBuilder : CarsDataList() {
        override val infoList: MutableList<CarPassServiceInfo> = ArrayList()

        fun add(item: CarPassServiceInfo) {
            infoList.add(item)
        }
    }
}
