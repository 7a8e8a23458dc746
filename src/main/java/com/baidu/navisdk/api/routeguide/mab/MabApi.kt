package com.baidu.navisdk.api.routeguide.mab

import com.baidu.navisdk.api.routeguide.mab.interfaces.MabListener
import com.baidu.navisdk.api.routeguide.mab.interfaces.ViaductListener

/**
 * Main and side road, on and under the viaduct: listeners hear the engine's change, and a switch
 * asks the engine to move the route to the other road.
 */
interface MabApi {
    fun addViaductListener(listener: ViaductListener)

    fun addMabListener(listener: MabListener)

    fun removeViaductListener(listener: ViaductListener)

    fun removeMabListener(listener: MabListener)

    fun switchMab(mode: Int)
}
