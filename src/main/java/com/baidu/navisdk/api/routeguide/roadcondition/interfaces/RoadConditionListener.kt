package com.baidu.navisdk.api.routeguide.roadcondition.interfaces

import com.baidu.navisdk.api.routeguide.roadcondition.data.RoadConditionData

/** Hears the road condition of the route, its clearing and the current speed. */
interface RoadConditionListener {
    fun onRoadConditionUpdated(data: RoadConditionData, updateFlag: Int) {}

    fun onRoadConditionCleared() {}

    fun onSpeedChanged(speed: Int) {}
}
