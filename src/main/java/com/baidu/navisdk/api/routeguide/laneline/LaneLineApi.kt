/*
 * Registers and removes the listeners that hear lane lines shown and hidden during guidance.
 */
package com.baidu.navisdk.api.routeguide.laneline

import com.baidu.navisdk.api.routeguide.laneline.interfaces.LaneLineListener

/** Lane lines during guidance. */
interface LaneLineApi {
    fun addListener(listener: LaneLineListener)

    fun removeListener(listener: LaneLineListener)
}
