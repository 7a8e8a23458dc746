/*
 * Fans out route-guidance messages to three separate listener sets: remaining-info, via-point and
 * remaining-traffic-light listeners. Callers register and unregister through the add/remove pairs.
 * getListenedWhats lists the message codes that handleRouteGuideMsg acts on, and each code is
 * routed to one listener set with msg.arg1 and msg.arg2 passed through unchanged. All three sets
 * are CopyOnWriteArrayList, so a dispatch loop iterates a snapshot and is not disturbed by
 * listeners being added or removed meanwhile. clearAllListeners empties every set at once.
 */
package com.baidu.navisdk.impl.routeguide.eta

import android.os.Message

import com.baidu.navisdk.api.routeguide.eta.RouteGuideEta
import com.baidu.navisdk.api.routeguide.eta.interfaces.EtaListener
import com.baidu.navisdk.api.routeguide.eta.interfaces.RemainLightsListener
import com.baidu.navisdk.api.routeguide.eta.interfaces.ViaRemainListener
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.util.common.LogModule

import java.util.concurrent.CopyOnWriteArrayList

@Instance
class RouteGuideEtaImpl : RouteGuideEta {

    /**
     * 剩余信息监听
     */
    private val remainInfoListeners = CopyOnWriteArrayList<EtaListener>()

    /**
     * 途经点信息监听
     */
    private val viaRemainListeners = CopyOnWriteArrayList<ViaRemainListener>()

    /**
     * 剩余的红绿灯
     */
    private val remainLightsListeners = CopyOnWriteArrayList<RemainLightsListener>()

    override fun addRemainInfoListener(listener: EtaListener) {
        // The contains check keeps each listener registered at most once, so one message produces
        // one call per listener even if add is called repeatedly.
        if (!remainInfoListeners.contains(listener)) {
            remainInfoListeners.add(listener)
        }
    }

    override fun removeRemainInfoListener(listener: EtaListener) {
        // Removing a listener that was never added leaves the list unchanged.
        remainInfoListeners.remove(listener)
    }

    override fun addViaRemainListener(listener: ViaRemainListener) {
        if (!viaRemainListeners.contains(listener)) {
            viaRemainListeners.add(listener)
        }
    }

    override fun removeViaRemainListener(listener: ViaRemainListener) {
        viaRemainListeners.remove(listener)
    }

    override fun addRemainLightsListener(listener: RemainLightsListener) {
        if (!remainLightsListeners.contains(listener)) {
            remainLightsListeners.add(listener)
        }
    }

    override fun removeRemainLightsListener(listener: RemainLightsListener) {
        remainLightsListeners.remove(listener)
    }

    /**
     * These are the same five codes that handleRouteGuideMsg has branches for; a code added to one
     * place must be added to the other to keep them in step.
     */
    fun getListenedWhats(): IntArray {
        return intArrayOf(
            4437,
            4107,
            4425,
            4426,
            4417
        )
    }

    fun handleRouteGuideMsg(msg: Message) {
        // Any code outside the five branches falls through the when with no effect.
        when (msg.what) {
            4437 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(TAG,
                        "handleRouteGuideMsg: MSG_NAVI_Type_RemainLightsUpdate msg=$msg")
                }
                // forEach walks a snapshot, so a listener removed by another thread during this
                // loop may still receive this update.
                remainLightsListeners.forEach {
                    it.onRemainLightsUpdate(msg.arg1, msg.arg2)
                }
            }
            4107 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(TAG,
                        "handleRouteGuideMsg: MSG_NAVI_REMAIN_INFO_UPDATE msg = ${msg.arg1}, ${msg.arg2}")
                }
                // Remaining-info listeners get arg1 and arg2 exactly as the message carries them,
                // with no validation.
                remainInfoListeners.forEach {
                    it.onRemainInfoUpdate(msg.arg1, msg.arg2)
                }
            }
            4425 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(TAG,
                        "handleRouteGuideMsg: MSG_NAVI_ViaRemain_Info_Update msg = $msg")
                }
                viaRemainListeners.forEach {
                    it.onViaRemainUpdate(msg.arg1, msg.arg2)
                }
            }
            4426 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(TAG,
                        "handleRouteGuideMsg: MSG_NAVI_ViaRemain_Info_Hide msg = $msg")
                }
                // The hide event carries no arguments; arg1 and arg2 are ignored for this code.
                viaRemainListeners.forEach {
                    it.onViaRemainHide()
                }
            }
            4417 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(TAG,
                        "handleRouteGuideMsg: MSG_NAVI_ROUTE_COMMON_INFO msg = $msg")
                }
                // Only arg1 values 1 and 2 reach listeners; for example arg1 = 0 or 3 is logged
                // and then dropped. This event goes to the remaining-info listeners, not to a set
                // of its own.
                if (msg.arg1 == 1 || msg.arg1 == 2) {
                    remainInfoListeners.forEach {
                        it.onRouteCommonInfo(msg.arg1, msg.arg2)
                    }
                }
            }
        }
    }

    /**
     * Later messages are still handled after this, but they reach no one until listeners are added
     * again.
     */
    fun clearAllListeners() {
        remainInfoListeners.clear()
        viaRemainListeners.clear()
        remainLightsListeners.clear()
    }

    private companion object {

        private const val TAG = "BNEtaImpl"
    }
}
