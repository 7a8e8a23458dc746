/*
 * Converts a parking-space message into ParkingSpaceData, keeping each link point and the
 * parking-space point both in the message's raw coordinates and as geo points from
 * CoordinateConverter.mcToGeoPoint.
 */
package com.baidu.navisdk.impl.common.destrec

import com.baidu.entity.pb.FirstParkingSpace
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.common.data.destrec.ParkingSpaceData
import com.baidu.navisdk.util.common.CoordinateConverter

object FirstParkingSpaceConverter {
    /**
     * 转换车位数据
     * 整理连接点位置和车位位置
     */
    fun convertParkingSpace(originParkingSpace: FirstParkingSpace?): ParkingSpaceData? {
        originParkingSpace ?: return null
        return ParkingSpaceData().apply {
            //MC位置
            for (i in 0 until originParkingSpace.linkPointCount) {
                val pt = originParkingSpace.getLinkPoint(i)
                // Null link points are skipped in both lists, so linkPoints and linkGeoPoints stay
                // the same length and index-aligned.
                if (pt != null) {
                    val geo2 = GeoPoint2(pt.x, pt.y, pt.z)
                    linkPoints.add(geo2)
                    linkGeoPoints.add(CoordinateConverter.mcToGeoPoint(geo2))
                }
            }
            val spacePt = originParkingSpace.parkingSpacePt
            // Without a space point, both parking-space fields stay at their defaults.
            if (spacePt != null) {
                val geo2 = GeoPoint2(spacePt.x, spacePt.y, spacePt.z)
                parkingSpacePt = geo2
                //geo位置
                parkingSpaceGeoPt = CoordinateConverter.mcToGeoPoint(geo2)
            }
        }
    }
}
