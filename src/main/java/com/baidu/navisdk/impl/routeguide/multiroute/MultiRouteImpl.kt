/*
 * Reads multi-route guidance data from the native guidance layer and relays route-change events to
 * registered listeners. Each query fills a fresh Bundle through JNIGuidanceControl and then parses
 * it into SDK types. The preferred-route query yields a MultiRouteState. The remaining-route query
 * yields MultiRouteInfo entries, with the current route first and any usable auxiliary routes
 * after it. Listeners sit in a copy-on-write list, so dispatchMessage can iterate while others are
 * added or removed, and clearListeners empties it.
 */
package com.baidu.navisdk.impl.routeguide.multiroute

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.routeguide.multiroute.MultiRouteService
import com.baidu.navisdk.api.routeguide.multiroute.data.MultiRouteInfo
import com.baidu.navisdk.api.routeguide.multiroute.data.MultiRouteState
import com.baidu.navisdk.api.routeguide.multiroute.interfaces.MultiRouteListener
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.util.common.LogModule
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Multi-route service implementation.
 */
class MultiRouteImpl : MultiRouteService {

    /**
     * 监听列表
     */
    private val listeners = CopyOnWriteArrayList<MultiRouteListener>()

    /**
     * The native call with arguments 49 and 0 fills the bundle. parsePreferRouteInfo then turns it
     * into a MultiRouteState, with fallback text when the bundle has none.
     */
    override fun getPreferRouteInfo(): MultiRouteState {
        val bundle = Bundle()
        JNIGuidanceControl.getInstance()
            .getRouteInfoInUniform(49, 0, bundle)
        parsePreferRouteInfo(bundle)
        return parsePreferRouteInfo(bundle)
    }

    /**
     * Returns the current route followed by the valid auxiliary routes. The list can be empty when
     * the native layer gives no current-route mrsl and no valid auxiliary entries.
     */
    override fun getRemainRouteInfo2(): ArrayList<MultiRouteInfo> {
        val bundle = Bundle()
        JNIGuidanceControl.getInstance().getRemainRouteInfo(bundle)
        return parseRemainRouteInfo(bundle)
    }

    /**
     * A listener already in the list is skipped, so each one is called once per event.
     */
    override fun addListener(listener: MultiRouteListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: MultiRouteListener) {
        listeners.remove(listener)
    }

    /**
     * Only event 4527 has a branch in dispatchMessage; any other what value is ignored there.
     */
    fun getEventId(): IntArray {
        return intArrayOf(4527)
    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * The callback carries none of the message's arg or object data.
     */
    fun dispatchMessage(msg: Message) {
        when (msg.what) {
            4527 -> {
                listeners.forEach {
                    it.onMultiRouteChanged()
                }
            }
        }
    }

    private fun parseRemainRouteInfo(bundle: Bundle): ArrayList<MultiRouteInfo> {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                "BNMultiRouteImpl",
                "praseRemainRouteInfo bundel = $bundle")
        }

        //解析当前路线数据
        val curRouteTabData = MultiRouteInfo()
        val curRouteRemainDis = bundle.getInt("remainDis")
        curRouteTabData.remainDistance = curRouteRemainDis

        val remainTime = bundle.getInt("remainTime")
        // The int remaining time is handed to the native layer to be formatted as text, and a null
        // result becomes an empty string.
        val remainTimeStr = getEtaInCarPage(remainTime) ?: ""
        curRouteTabData.remainTime = (remainTimeStr)

        val curRouteRemainTrafficLightNum = bundle.getInt("cur_traffic_lights")
        curRouteTabData.remainTrafficLightNum = curRouteRemainTrafficLightNum

        // The current route always gets this fixed label, meaning "current route", rather than a
        // value from the bundle.
        curRouteTabData.label = ("当前路线")

        val curToll = bundle.getInt("cur_remain_toll")
        curRouteTabData.tollInfo = curToll

        // Missing string keys default to empty strings.
        val curRouteMd5 = bundle.getString("cur_route_md5", "")
        curRouteTabData.routeId = (curRouteMd5)

        val curRouteMrsl = bundle.getString("cur_route_mrsl", "")
        curRouteTabData.routeMrsl = (curRouteMrsl)


        //去除主路线mrsl为空的数据
        val resultList = ArrayList<MultiRouteInfo>()
        // The current route is kept only when its mrsl is non-empty.
        if (!curRouteTabData.routeMrsl.isNullOrEmpty()) {
            resultList.add(curRouteTabData)
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                "BNMultiRouteImpl",
                "praseRemainRouteInfo curRouteTabData = $curRouteTabData")
        }
        //解析辅路线
        val auxRemainDis = bundle.getIntArray("auxiliary_remaining_distance")
        // The remaining-time text for each auxiliary route is read from "auxiliary_label", and the
        // tab label from "auxiliary_tab_label".
        val auxRemainTimeList = bundle.getStringArray("auxiliary_label")
        val auxRouteTrafficLightsList = bundle.getIntArray("auxiliary_traffic_lights")
        val auxLabelList = bundle.getStringArray("auxiliary_tab_label")

        val auxRouteRemainTollList = bundle.getIntArray("auxiliary_remain_toll_info")

        val auxRouteMD5List = bundle.getStringArray("auxiliary_md5")
        val auxRouteMrslList = bundle.getStringArray("auxiliary_mrsl")

        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("BNMultiRouteImpl", "praseRemainRouteInfo auxLabelList = ${bundle.getStringArray("auxiliary_label")?.getOrNull(0)}")
        }

        // The md5 array drives the loop: its length sets how many auxiliary entries are
        // considered. Every other array is indexed by the same position, so any array that is
        // present must be at least that long. A missing array yields 0 or an empty string for that
        // field. When there is no md5 array, no auxiliary routes are added.
        if (auxRouteMD5List != null) {
            for ((index, _) in auxRouteMD5List.withIndex()) {
                val auxRouteTabData = MultiRouteInfo()

                val auxRouteRemainDis = auxRemainDis?.get(index) ?: 0
                val auxRouteRemainTime: String = auxRemainTimeList?.get(index) ?: ""
                val auxRouteMrsl: String = auxRouteMrslList?.get(index) ?: ""

                // Example: an entry with distance 0, or with an empty time text or empty mrsl, is
                // logged and skipped. Only entries with a positive distance and both strings
                // non-empty reach the list.
                if (auxRouteRemainDis <= 0 || auxRouteRemainTime.isEmpty() || auxRouteMrsl.isEmpty()) {
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.e("BNMultiRouteImpl", "aux-time-dis-mrsl-is-invalid")
                    }
                    continue
                }

                auxRouteTabData.remainDistance = auxRouteRemainDis

                auxRouteTabData.remainTime = auxRouteRemainTime

                val auxRouteRemainTrafficLightNum = auxRouteTrafficLightsList?.get(index) ?: 0

                auxRouteTabData.remainTrafficLightNum = auxRouteRemainTrafficLightNum

                val label: String = auxLabelList?.get(index) ?: ""

                auxRouteTabData.label = (label)

                val auxToll = auxRouteRemainTollList?.get(index) ?: 0
                auxRouteTabData.tollInfo = auxToll

                // A null entry in the md5 array becomes an empty routeId, and the entry is still
                // kept.
                val auxRouteId: String = auxRouteMD5List[index] ?: ""
                auxRouteTabData.routeId = auxRouteId

                auxRouteTabData.routeMrsl = auxRouteMrsl

                //end for get tab data

                resultList.add(auxRouteTabData)

                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e("BNMultiRouteImpl", "praseRemainRouteInfo auxRouteTabData $index = $auxRouteTabData")
                }
            }
        }
        return resultList
    }

    /**
     * Formatting is delegated to the native layer, which may return null; the caller replaces null
     * with an empty string.
     */
    private fun getEtaInCarPage(distanceInMinute: Int): String? {
        return JNIGuidanceControl.getInstance().getETAInCarPage(distanceInMinute)
    }

    private fun parsePreferRouteInfo(bundle: Bundle): MultiRouteState {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                "BNMultiRouteImpl",
                "prasePreferRouteInfo bundel = $bundle")
        }

        // Missing keys read as false and 0.
        val hasPreferRoute = bundle.getBoolean("has_prefer_route")
        val nPreferRequestCounter = bundle.getInt("prefer_route_count")
        // A positive prefer_route_count selects prefer_text_info; otherwise normal_text_info is
        // used. An absent or empty value falls back to "更优路线" or "当前最优" respectively. Example: a
        // count of 2 with no prefer text gives "更优路线".
        val preferTextInfo = if (nPreferRequestCounter > 0) {
            bundle.getString("prefer_text_info", "更优路线").let { if (it.isNullOrEmpty()) "更优路线" else it }
        } else {
            bundle.getString("normal_text_info", "当前最优").let { if (it.isNullOrEmpty()) "当前最优" else it }
        }
        val stateModel = MultiRouteState(hasPreferRoute, nPreferRequestCounter, preferTextInfo)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                "BNMultiRouteImpl",
                "prasePreferRouteInfo stateModel = $stateModel")
        }
        return stateModel
    }

}
