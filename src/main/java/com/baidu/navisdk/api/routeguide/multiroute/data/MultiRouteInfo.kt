/*
 * A mutable holder for one route's summary: remaining distance, remaining time as text, traffic
 * light count, label, toll value and route identifiers.
 */
package com.baidu.navisdk.api.routeguide.multiroute.data

class MultiRouteInfo {
    var remainDistance: Int = 0
    var remainTime: String = "" // 预估剩余行驶时间
    var remainTrafficLightNum: Int = 0 // 剩余红绿灯个数
    var label: String = ""
    var tollInfo: Int = 0
    var routeId: String = ""
    var routeMrsl: String = ""

    override fun toString(): String {
        // Starts with Any.toString(), the class name and identity hash, so that instances can be
        // told apart.
        return "${super.toString()} remainDistance = $remainDistance, " +
                "remianTime = $remainTime, remainTarfficLightNum = $remainTrafficLightNum, " +
                "label = $label, tollInfo = $tollInfo, routeId = $routeId, routeMrsl = $routeMrsl"
    }
}
