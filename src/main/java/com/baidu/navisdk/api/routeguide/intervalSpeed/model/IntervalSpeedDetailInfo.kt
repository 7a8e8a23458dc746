package com.baidu.navisdk.api.routeguide.intervalSpeed.model

import com.baidu.navisdk.api.routeguide.intervalSpeed.data.IntervalSpeedData

/**
 * The details of an interval-speed section: the average speed so far, the limit, the camera's
 * photo type and whether the average is over the limit.
 */
class IntervalSpeedDetailInfo(val avgSpeed: Int, val limitSpeed: Int, val photoType: Int) {

    class SpeedOverModel(val isInSpeedOver: Boolean)

    val mSpeedOverModel = SpeedOverModel(limitSpeed in 1 until avgSpeed)

    companion object {
        /** The details of the section as the engine reports it. */
        @JvmStatic
        fun from(data: IntervalSpeedData) = IntervalSpeedDetailInfo(data.averageSpeed, data.speedLimit, 0)
    }
}
