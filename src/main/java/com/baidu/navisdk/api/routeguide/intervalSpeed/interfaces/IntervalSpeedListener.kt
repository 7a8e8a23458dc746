package com.baidu.navisdk.api.routeguide.intervalSpeed.interfaces

import com.baidu.navisdk.api.routeguide.intervalSpeed.data.IntervalSpeedData

/**
 * Hears the interval-speed section change: entered, updated or left.
 */
interface IntervalSpeedListener {
    fun onIntervalSpeedChanged(data: IntervalSpeedData) {}

    fun onSpeedChanged(data: IntervalSpeedData) = onIntervalSpeedChanged(data)
}
