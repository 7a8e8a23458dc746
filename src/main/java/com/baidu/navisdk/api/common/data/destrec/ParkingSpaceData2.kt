package com.baidu.navisdk.api.common.data.destrec

import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.GeoPoint2

/**
 * 推荐停车点: name, uid, bid, Mercator point, its geo point and the recommended uid it belongs to.
 */
class ParkingSpaceData2 {
    var name: String? = null
    var uid: String? = null
    var bid: String? = null
    var point: GeoPoint2? = null
    var geoPoint: GeoPoint? = null
    var recUid: String? = null

    override fun toString(): String {
        return "ParkingSpaceData2(name=$name, uid=$uid, point=$point, recUid=$recUid)"
    }
}
