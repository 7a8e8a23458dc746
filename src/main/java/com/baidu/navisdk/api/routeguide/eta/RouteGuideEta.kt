/*
 * Declares add and remove methods for three listener kinds: remaining route info, the next via
 * point and remaining lights. Each overloaded addListener and removeListener forwards to the
 * specific method, chosen by the argument's compile-time type.
 */
package com.baidu.navisdk.api.routeguide.eta

import com.baidu.navisdk.api.routeguide.eta.interfaces.EtaListener
import com.baidu.navisdk.api.routeguide.eta.interfaces.RemainLightsListener
import com.baidu.navisdk.api.routeguide.eta.interfaces.ViaRemainListener

/** Remaining distance, time, via points and lights of the route; listeners told apart by type. */
interface RouteGuideEta {
    fun addRemainInfoListener(listener: EtaListener)

    fun removeRemainInfoListener(listener: EtaListener)

    fun addViaRemainListener(listener: ViaRemainListener)

    fun removeViaRemainListener(listener: ViaRemainListener)

    fun addRemainLightsListener(listener: RemainLightsListener)

    fun removeRemainLightsListener(listener: RemainLightsListener)

    /**
     * If a listener implements more than one of these interfaces, this overload is ambiguous at
     * compile time; call the specific add method instead.
     */
    fun addListener(listener: EtaListener) = addRemainInfoListener(listener)

    fun addListener(listener: ViaRemainListener) = addViaRemainListener(listener)

    fun addListener(listener: RemainLightsListener) = addRemainLightsListener(listener)

    fun removeListener(listener: EtaListener) = removeRemainInfoListener(listener)

    fun removeListener(listener: ViaRemainListener) = removeViaRemainListener(listener)

    fun removeListener(listener: RemainLightsListener) = removeRemainLightsListener(listener)
}
