/*
 * Describes one service area passed along a route, with distance, arrival time, an addable flag
 * and gas-station details. Equality and hashing rest on the point alone.
 */
package com.baidu.navisdk.api.routeplan.data.longdistance

import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.common.data.servicearea.GasStationInfo

/**
 * @desc 车路过信息 - 服务区实体类
 */
class CarPassServiceInfo : CarPassInfo {
    /**
     * 服务区名称
     */
    var serviceName: String? = null

    /**
     * 距离当前地点的距离
     */
    var distance = 0

    /**
     * 到达时间
     */
    var arriveTime = 0

    override var point: GeoPoint2? = null

    /**
     * 是否可以添加到路过项
     */
    var isCanAdd = true

    /**
     * 服务区油站信息
     */
    var serviceGasInfo: GasStationInfo? = null

    var serviceSupport = 0

    /**
     * 拷贝数据
     * @param item 车路过服务区实体类
     */
    override fun copyFrom(item: CarPassInfo) {
        // Other CarPassInfo subtypes are ignored. The gas-station object is shared by reference
        // with the source. The point is rebuilt as a new GeoPoint2 and stays unchanged when the
        // source point is null.
        if (item is CarPassServiceInfo) {
            this.serviceName = item.serviceName
            this.distance = item.distance
            this.arriveTime = item.arriveTime
            this.isCanAdd = item.isCanAdd
            this.serviceGasInfo = item.serviceGasInfo
            this.serviceSupport = item.serviceSupport
            item.point?.let { pt ->
                this.point = GeoPoint2(pt.x, pt.y)
            }
        }
    }

    /**
     * Two entries of the exact same class are equal whenever their points are equal, whatever
     * their names or distances. hashCode uses that same point, and two null points count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CarPassServiceInfo

        if (point != other.point) return false

        return true
    }

    override fun hashCode(): Int {
        return point?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "CarPassServiceInfo(" +
                "serviceName=$serviceName, " +
                "distance=$distance, " +
                "arriveTime=$arriveTime, " +
                "point=$point, " +
                "isCanAdd=$isCanAdd, " +
                "serviceGasInfo=$serviceGasInfo, " +
                "serviceSupport=$serviceSupport" +
                ")"
    }

}
