/*
 * Describes one road segment passed along a route, with name, length, positions, lane, speed and
 * road-type flags. compareTo makes lists of these sortable by length, longest first.
 */
package com.baidu.navisdk.api.routeplan.data.longdistance

import com.baidu.navisdk.api.common.data.GeoPoint2

/**
 * @desc 车路过信息 - 道路实体类
 */
class CarPassRouteInfo : CarPassInfo, Comparable<CarPassRouteInfo> {
    /**
     * 道路名称
     */
    var roadName: String? = null

    /**
     * 当前道路的长度
     */
    var routeLength = 0

    /**
     * 当前道路的地理位置
     */
    override var point: GeoPoint2? = null

    /**
     * 道路起点地理位置
     */
    var startPoint: GeoPoint2? = null

    /**
     * 道路终点地理位置
     */
    var endPoint: GeoPoint2? = null

    /**
     * 道路序号
     */
    var index = 0

    /**
     * 是否是高速
     */
    var isHighWay = false

    /**
     * 是否为路线
     */
    var isRoute = false

    /**
     * 是否为主路
     */
    var isMainRoad = false

    /**
     * 车道
     */
    var lane: String? = null

    /**
     * 速度
     */
    var speed: String? = null

    /**
     * 拷贝数据
     * @param item 车路过道路实体类
     */
    override fun copyFrom(item: CarPassInfo) {
        // Copies name, length, point, lane, speed, highway flag and index from another road entry.
        // startPoint, endPoint, isRoute and isMainRoad keep their current values, and other
        // subtypes are ignored.
        if (item is CarPassRouteInfo) {
            this.roadName = item.roadName
            this.routeLength = item.routeLength
            // A null source point leaves this point unchanged. A non-null one is copied into a
            // fresh GeoPoint2.
            item.point?.let { pt ->
                this.point = GeoPoint2(pt.x, pt.y)
            }
            this.lane = item.lane
            this.speed = item.speed
            this.isHighWay = item.isHighWay
            this.index = item.index
        }
    }

    override fun toString(): String {
        return "CarPassRouteInfo(" +
                "roadName=$roadName, " +
                "lane=$lane, " +
                "speed=$speed, " +
                "routeLength=$routeLength, " +
                "isHighWay=$isHighWay, " +
                "point=$point, " +
                "startPoint=$startPoint, " +
                "endPoint=$endPoint, " +
                "index=$index, " +
                "isRoute=$isRoute" +
                ")"
    }

    /**
     * Reverses the natural order of routeLength so that sorting puts the longest road first. For
     * lengths 800 and 300 the raw comparison gives 1, which is returned as -1, so 800 sorts ahead.
     * Equal lengths return 0.
     */
    override fun compareTo(other: CarPassRouteInfo): Int {
        val value = routeLength.compareTo(other.routeLength)
        if (value > 0) {
            return -1
        } else if (value < 0) {
            return 1
        }
        return 0
    }
}
