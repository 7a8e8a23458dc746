/*
 * Holds the route's road condition during guidance and registers listeners for its updates,
 * clearing and speed.
 */
package com.baidu.navisdk.api.routeguide.roadcondition

import com.baidu.navisdk.api.routeguide.roadcondition.data.RoadConditionData
import com.baidu.navisdk.api.routeguide.roadcondition.interfaces.RoadConditionListener

/** Road condition (traffic) of the route during guidance. */
interface RoadConditionManager {
    fun addListener(listener: RoadConditionListener)

    fun removeListener(listener: RoadConditionListener)

    /**
     * May return null, so callers check before use.
     */
    fun getRoadConditionData(): RoadConditionData?
}
