/*
 * Declares green-wave listener registration for three listener kinds, each with its own add and
 * remove method. The overloaded addListener and removeListener forward to the matching specific
 * method, chosen by the argument's compile-time type. isAvailable only reads isCrossRoadGreenWave,
 * so the two always agree.
 */
package com.baidu.navisdk.api.routeguide.ace

import com.baidu.navisdk.api.routeguide.ace.interfaces.AceCountListener
import com.baidu.navisdk.api.routeguide.ace.interfaces.AceDataListener
import com.baidu.navisdk.api.routeguide.ace.interfaces.AceLightListener

/**
 * Green-wave (ACE) events during guidance: three listener kinds, told apart by their type.
 */
interface AceApi {
    fun addDataListener(listener: AceDataListener)

    fun addLightListener(listener: AceLightListener)

    fun addCountListener(listener: AceCountListener)

    fun removeDataListener(listener: AceDataListener)

    fun removeLightListener(listener: AceLightListener)

    fun removeCountListener(listener: AceCountListener)

    fun isCrossRoadGreenWave(): Boolean

    /** Whether the current crossing has a green wave to show. */
    val isAvailable: Boolean
        get() = isCrossRoadGreenWave()

    /**
     * If one object implements more than one listener interface, a call to addListener on it is
     * ambiguous at compile time, so cast it or call the specific method.
     */
    fun addListener(listener: AceDataListener) = addDataListener(listener)

    fun addListener(listener: AceLightListener) = addLightListener(listener)

    fun addListener(listener: AceCountListener) = addCountListener(listener)

    fun removeListener(listener: AceDataListener) = removeDataListener(listener)

    fun removeListener(listener: AceLightListener) = removeLightListener(listener)

    fun removeListener(listener: AceCountListener) = removeCountListener(listener)
}
