package com.baidu.navisdk.api.routeplan.data.longdistance

import com.baidu.navisdk.api.common.data.CarsDataList

/**
 * 途经城市: one ViaCityInfoBuilder per route, in route order.
 */
class ViaCityInfo : ArrayList<CarsDataList>() {

    /** The CarPassCityInfo items of one route. */
    class ViaCityInfoBuilder : CarsDataList() {
        override val infoList: MutableList<CarPassCityInfo> = ArrayList()

        fun add(item: CarPassCityInfo) {
            infoList.add(item)
        }
    }
}
