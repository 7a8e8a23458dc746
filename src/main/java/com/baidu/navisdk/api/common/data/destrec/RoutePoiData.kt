package com.baidu.navisdk.api.common.data.destrec

/**
 * The recommendation tabs of one route.
 */
class RoutePoiData {
    var routeMd5: String? = null
    val groups = ArrayList<DestRecGroup>()
}
