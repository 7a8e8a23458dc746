package com.baidu.navisdk.api.routeplan.data.longdistance

import com.baidu.navisdk.api.common.data.GeoPoint2

/**
 * A place a long route passes (city, main road, service area), with its map point.
 */
interface CarPassInfo {
    var point: GeoPoint2?

    /** Copies the fields of an item of the same kind into this one. */
    fun copyFrom(item: CarPassInfo)
}
