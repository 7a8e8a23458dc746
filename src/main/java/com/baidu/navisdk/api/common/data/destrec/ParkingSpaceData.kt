package com.baidu.navisdk.api.common.data.destrec

import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.GeoPoint2

/**
 * 车位: the points linking it to the road and the space's point, each in Mercator and geo form.
 */
class ParkingSpaceData {
    val linkPoints = ArrayList<GeoPoint2>()
    val linkGeoPoints = ArrayList<GeoPoint>()
    var parkingSpacePt: GeoPoint2? = null
    var parkingSpaceGeoPt: GeoPoint? = null
}
