package com.baidu.navisdk.api.routeguide.roadchange

/** Hears a change of the road being driven (arg1 is its kind). */
interface RoadChangeListener {
    fun onRoadChange(subType: Int) {}
}
