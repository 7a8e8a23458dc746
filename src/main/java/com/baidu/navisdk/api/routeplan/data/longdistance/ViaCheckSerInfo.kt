package com.baidu.navisdk.api.routeplan.data.longdistance

import com.baidu.navisdk.api.common.data.CarsDataList

/**
 * 途经检查站: one ViaCheckSerInfoBuilder per route, in route order.
 */
class ViaCheckSerInfo : ArrayList<CarsDataList>() {

    /** The ViaCheckSerData items of one route. */
    class ViaCheckSerInfoBuilder : CarsDataList() {
        override val infoList: MutableList<ViaCheckSerData> = ArrayList()

        fun add(item: ViaCheckSerData) {
            infoList.add(item)
        }
    }
}
