package com.baidu.navisdk.api.common.data.roadcondition

/**
 * One stretch of the route with one traffic condition (0..4), up to its end shape index, distance and travel time.
 */
class RoadConditionSegment {
    var unEndShapeIdx: Int = -1
    var unEndAddDist: Int = 0
    var unEndTravelTime: Int = 0
    var roadConditionType: Int = 0

    override fun toString(): String {
        return "RoadConditionSegment(unEndShapeIdx=$unEndShapeIdx, unEndAddDist=$unEndAddDist, unEndTravelTime=$unEndTravelTime, roadConditionType=$roadConditionType)"
    }
}
