package com.baidu.navisdk.api.common.data.roadcondition

/**
 * A jam icon on the route bar: the stretch it covers (shape indexes, distances), its travel time, where it shows, and its event.
 */
class RoadConditionItem {
    var startShapeIdx: Int = 0
    var endShapeIdx: Int = 0
    var startAddDist: Int = 0
    var endAddDist: Int = 0
    var travelTime: Int = 0
    var showAddDist: Int = 0
    var jamIdx: Int = 0
    var priority: Int = 0
    var iconType: Int = 0
    var eventType: Int = 0
    var eventId: String? = null
    var isAvoidJam: Boolean = false
    var jamVersion: Int = -1
    var routeMd5: String? = null

    /** The item covers a stretch: it ends after it starts. */
    fun isValid(): Boolean = endAddDist > startAddDist

    override fun toString(): String {
        return "RoadConditionItem(startShapeIdx=$startShapeIdx, endShapeIdx=$endShapeIdx, startAddDist=$startAddDist, endAddDist=$endAddDist, travelTime=$travelTime, showAddDist=$showAddDist, jamIdx=$jamIdx, priority=$priority, iconType=$iconType, eventType=$eventType, eventId=$eventId, isAvoidJam=$isAvoidJam)"
    }
}
