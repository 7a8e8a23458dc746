/*
 * Mutable holder for the values one route tab displays, along with its label lists and a
 * transfer-info reference. Equality and hash use only prefer, time, distance, trafficLightNum,
 * trafficLightWaitTime, cost, oilTall and routeLabelType, so two tabs that differ only in labels,
 * description, traffic status, arrival time or roads compare equal.
 */
package com.baidu.navisdk.api.routeplan.data.tab

class RouteTabInfo {

    var labelDes: String? = null // 路线描述信息，如 1拥堵
    var prefer: String? = null // 偏好
    var time = 0// 小时分钟
    var distance = 0// 米与公里
    var trafficLightNum = 0 // 红绿灯数量
    var cost = 0 // 过路费数量
    var oilTall = 0

    var neIconType = 0 // 小红点
    var trafficLightWaitTime = 0 // 等待时间
    var restriction = 0 // 是否限行
    var routeLabelType = 0
    /**
     * labels is a fixed list reference that is filled in place, while tempLabels can be replaced
     * as a whole; neither list takes part in equals or hashCode.
     */
    val labels = arrayListOf<RouteLabel>()
    var tempLabels: ArrayList<RouteLabel> = arrayListOf()
    var routeTransTabInfo: RouteTransTabInfo? = null
    var trafficStatus = 0 // 路况状态
    var arriveTime = 0 // 到达时间
    var mainRoads: String? = null // 途经主路
    var routeTag: String? = null
    var routeExtraInfo: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || RouteTabInfo::class.java != other.javaClass) return false
        val that = other as RouteTabInfo
        if (time != that.time) return false
        if (distance != that.distance) return false
        if (trafficLightNum != that.trafficLightNum) return false
        if (trafficLightWaitTime != that.trafficLightWaitTime) return false
        if (cost != that.cost) return false
        if (oilTall != that.oilTall) return false
        // The fields compared here are exactly those folded into hashCode, so equal objects always
        // produce equal hashes.
        return if (routeLabelType != that.routeLabelType) false else prefer == that.prefer
    }

    override fun hashCode(): Int {
        // A null prefer starts the hash at 0, and each later field is folded in as 31 * result +
        // field; for example, a null prefer with time 5 gives 5 after the next step.
        var result = prefer?.hashCode() ?: 0
        result = 31 * result + time
        result = 31 * result + distance
        result = 31 * result + trafficLightNum
        result = 31 * result + trafficLightWaitTime
        result = 31 * result + cost
        result = 31 * result + oilTall
        result = 31 * result + routeLabelType
        return result
    }

    override fun toString(): String {
        return "BNRouteTabInfo(mPrefer=" + prefer + ", mLabelDes=" + labelDes + ", mTime=" + time + ", mDistance=" + distance + ", mTrafficLightNum=" + trafficLightNum + ", mCost=" + cost + ", mOilTall=" + oilTall + ", mNeIconType=" + neIconType + ", mTrafficLightWaitTime=" + trafficLightWaitTime + ", isRestriction=" + restriction + ", mRouteLabelType=" + routeLabelType + ", labels=" + labels + ", tempLabels=" + tempLabels + ", mRouteTransTabInfo=" + routeTransTabInfo + ")"
    }
}
