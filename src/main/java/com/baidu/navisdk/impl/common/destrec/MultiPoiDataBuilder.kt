/*
 * Converts a protobuf RecMultiPoiInfo into a MultiPoiData. Each POI is converted and tagged with a
 * list position, and its height is added to the total. A POI's route data is added only when
 * present. Any destination type that one POI holds is then marked 2 on every POI that lacks it.
 */
package com.baidu.navisdk.impl.common.destrec

import com.baidu.entity.pb.RecMultiPoiInfo
import com.baidu.navisdk.api.common.data.destrec.MultiPoiData

/**
 * 多 POI 数据构建器
 * 将 protobuf RecMultiPoiInfo 转换为 MultiPoiData
 */
object MultiPoiDataBuilder {

    fun buildMultiPoiData(
        multiPoiInfo: RecMultiPoiInfo?,
        tabIndex: Int,
        podIndex: Int,
        curDestTypeArr: Array<String>?
    ): MultiPoiData? {
        if (multiPoiInfo == null) return null
        val multiPoiData = MultiPoiData()
        val recPoisCount = multiPoiInfo.recPoisCount
        if (recPoisCount <= 0) return null
        for (i in 0 until recPoisCount) {
            val poiData = PoiDataConverter.toPoiData(multiPoiInfo.getRecPois(i), tabIndex, podIndex, i, curDestTypeArr)
            if (poiData != null) {
                // Position codes: a lone POI gets 0, otherwise first 1, last 3, middle 2. With 3
                // POIs that is 1, 2, 3. The raw index is used, so if the first POI fails to
                // convert, the next one gets 2.
                if (recPoisCount == 1) {
                    poiData.position = 0
                } else if (i == 0) {
                    poiData.position = 1
                } else if (i == recPoisCount - 1) {
                    poiData.position = 3
                } else {
                    poiData.position = 2
                }
                if (curDestTypeArr != null) {
                    for (destType in curDestTypeArr) {
                        if (poiData.getDestTypeOf(destType) == 1) {
                            multiPoiData.curDestTypeMap[destType] = 1
                        }
                    }
                }
                multiPoiData.pois.add(poiData)
                val routePoi = poiData.routePoiData
                if (routePoi != null) {
                    multiPoiData.routePoiList.add(routePoi)
                }
                multiPoiData.totalHeight += poiData.height
            }
        }
        if (multiPoiData.pois.isEmpty()) return null
        // One unit is added per gap between POIs: three POIs of height 40 give 120 + 2 = 122.
        multiPoiData.totalHeight += (multiPoiData.pois.size - 1) * 1
        // 处理 curDestType 互斥
        for ((destType, value) in multiPoiData.curDestTypeMap) {
            if (value == 1) {
                for (poiData in multiPoiData.pois) {
                    if (poiData.getDestTypeOf(destType) != 1) {
                        poiData.curDestTypeMap[destType] = 2
                    }
                }
            }
        }
        return multiPoiData
    }
}
