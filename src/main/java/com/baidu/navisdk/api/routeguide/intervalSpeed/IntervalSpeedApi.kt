package com.baidu.navisdk.api.routeguide.intervalSpeed

import com.baidu.navisdk.api.routeguide.intervalSpeed.interfaces.IntervalSpeedListener

/**
 * Interval (average) speed enforcement during guidance; listeners hear each change of the section.
 */
interface IntervalSpeedApi {
    fun addListener(listener: IntervalSpeedListener)

    fun removeListener(listener: IntervalSpeedListener)
}
