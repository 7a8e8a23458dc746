package com.baidu.navisdk.ui.routeguide.control

import com.baidu.navisdk.laneline.test.LaneLineTestConfig

/** The guidance lane line's controls: its debug switch, shared with the lane line module. */
object RGLaneLineController {

    @JvmStatic
    val DEBUG_LANE: Boolean
        get() = LaneLineTestConfig.isDebugLane()
}
