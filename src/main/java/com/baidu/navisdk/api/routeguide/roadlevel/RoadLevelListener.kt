package com.baidu.navisdk.api.routeguide.roadlevel

/** Hears the level of the road being driven. */
interface RoadLevelListener {
    fun onLevelChanged(level: Int) {}
}
