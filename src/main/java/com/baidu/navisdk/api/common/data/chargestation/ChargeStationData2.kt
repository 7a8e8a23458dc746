package com.baidu.navisdk.api.common.data.chargestation

import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.common.data.OverlayItem2

/**
 * A charging bubble on the route (end or extra bubble), placed in the station list by sortIndex:
 * its link range, contents, shape points and the overlays drawn for it.
 */
class ChargeStationData2 {
    var sortIndex = 0
    var uniqueId: String? = null
    var type = 0
    var startDist = 0
    var endDist = 0
    var startLinkIdx = 0
    var endLinkIdx = 0
    var waterDropId = 0
    var cornerId = 0
    val contents: MutableList<String> = ArrayList()
    val points: MutableList<GeoPoint2> = ArrayList()
    var midPoint: GeoPoint2? = null
    var overlayItem: OverlayItem2? = null
    var pointsOverlay: OverlayItem2? = null

    override fun toString(): String {
        return "ChargeStationData2(sortIndex=$sortIndex, uniqueId=$uniqueId, type=$type, startDist=$startDist, endDist=$endDist)"
    }
}
