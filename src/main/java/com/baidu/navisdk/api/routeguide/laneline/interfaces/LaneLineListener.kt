package com.baidu.navisdk.api.routeguide.laneline.interfaces

import com.baidu.navisdk.api.common.data.laneline.LaneInfo

/** Hears the lane lines shown (with the engine's lane info) and hidden. */
interface LaneLineListener {
    fun onLaneInfoShown(laneInfo: LaneInfo?) {}

    fun onLaneInfoHidden() {}
}
