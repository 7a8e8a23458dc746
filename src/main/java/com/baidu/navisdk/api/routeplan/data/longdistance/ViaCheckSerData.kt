/*
 * Holds one check station a long route passes; ViaCheckSerInfoBuilder collects these per route.
 */
package com.baidu.navisdk.api.routeplan.data.longdistance

import com.baidu.navisdk.api.common.data.GeoPoint2

/**
 * 途经检查站
 */
class ViaCheckSerData {
    var name: String = ""
    var distanceFromStart = 0
    var duration = 0
    var canBeViaNode = false
    /**
     * Null until set.
     */
    var labelPoint: GeoPoint2? = null

    override fun toString(): String =
        "ViaCheckSerData(name=$name, distanceFromStart=$distanceFromStart, duration=$duration, canBeViaNode=$canBeViaNode, labelPoint=$labelPoint)"
}
