/*
 * Starts and stops the safety escort with optional Bundle arguments, sets its precaution switch
 * and lane count, and registers listeners for the number it reports.
 */
package com.baidu.navisdk.api.routeguide.safetyescort

import android.os.Bundle
import com.baidu.navisdk.api.routeguide.safetyescort.interfaces.SafetyEscortListener

/** Safety escort during guidance, handed to the engine. */
interface SafetyEscortApi {
    fun startSafetyEscort2(bundle: Bundle?): Boolean

    fun stopSafetyEscort2(bundle: Bundle?): Boolean

    fun setPrecautionSwitch(enable: Boolean)

    fun setLane(laneCount: Int): Boolean

    fun addListener(listener: SafetyEscortListener)

    fun removeListener(listener: SafetyEscortListener)
}
