package com.baidu.navisdk.api.common.data.destrec

import com.baidu.navisdk.api.common.data.OverlayItem2

/**
 * POIs recommended together, with their route POIs, the route keys they are on and their height.
 */
class MultiPoiData {
    val pois = ArrayList<PoiData>()
    val routePoiList = ArrayList<PoiData>()
    val curDestTypeMap = HashMap<String, Int>()
    var totalHeight = 0

    val poiDataList: List<PoiData>
        get() = pois

    /** The POI overlays. */
    val mapGDataList: List<OverlayItem2>
        get() = pois.mapNotNull { it.mapGData }

    /** The AOI polygons of the POIs. */
    val aoiPolygonList: List<OverlayItem2>
        get() = pois.mapNotNull { it.aoiMapData }

    /** The gateway overlays of the POIs. */
    val aoiLineList: List<OverlayItem2>
        get() = pois.flatMap { it.gatewayMapDatas }

    /** True when a POI of the group lies on the route of that key. */
    fun containsRoute(routeKey: String): Boolean = pois.any { it.destRouteMd5s.contains(routeKey) }
}
