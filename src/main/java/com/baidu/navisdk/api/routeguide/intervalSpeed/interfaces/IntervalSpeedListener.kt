package com.baidu.navisdk.api.routeguide.intervalSpeed.interfaces

import com.baidu.navisdk.api.routeguide.intervalSpeed.data.IntervalSpeedData
import com.baidu.navisdk.api.routeguide.intervalSpeed.model.IntervalSpeedDetailInfo

/**
 * Hears the interval-speed section change: entered, updated or left.
 */
interface IntervalSpeedListener {
    /** By default a change is told as the section's details, or as its end (state 3). */
    fun onIntervalSpeedChanged(data: IntervalSpeedData) {
        if (data.state == 3) onHideIntervalSpeed() else onUpdateIntervalSpeedDetail(IntervalSpeedDetailInfo.from(data))
    }

    fun onUpdateIntervalSpeedDetail(data: IntervalSpeedDetailInfo?) {}

    fun onHideIntervalSpeed() {}

    fun onSpeedChanged(data: IntervalSpeedData) = onIntervalSpeedChanged(data)
}
