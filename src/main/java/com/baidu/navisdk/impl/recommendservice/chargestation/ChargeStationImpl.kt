/*
 * Keeps the latest charging-station result pushed by the engine and forwards it to registered
 * listeners. It also answers direct charging-station queries for the selected route. Message 4526
 * reaches handleMessage, which passes arg1 to updateStatus; that stores the status, refreshes or
 * clears cachedData and notifies every listener. addListener replays cachedData to a new
 * subscriber. The two query methods skip the cache and read the planner on each call.
 */
package com.baidu.navisdk.impl.recommendservice.chargestation

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.common.data.chargestation.ChargeStation
import com.baidu.navisdk.api.common.data.chargestation.SingleRouteCsData
import com.baidu.navisdk.api.recommendservice.chargestation.ChargeStationApi
import com.baidu.navisdk.api.recommendservice.chargestation.data.ChargeStationData
import com.baidu.navisdk.api.recommendservice.chargestation.interfaces.ChargeStationListener
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.impl.common.chargestation.ChargeStationConverter
import com.baidu.navisdk.impl.common.chargestation.SingleRouteCsDataHelper
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.util.common.LogModule

class ChargeStationImpl : ChargeStationApi {

    private val listeners = mutableListOf<ChargeStationListener>()

    private var cachedData: ChargeStationData? = null

    /**
     * Stays -1 until the first message arrives and again after reset, and is sent to listeners
     * alongside cachedData.
     */
    private var status = -1

    private fun updateStatus(status: Int) {
        if (LogModule.PRO_NAV.isLogEnabled()) {
            LogModule.PRO_NAV.log("BNChargeStationImpl", "updateSdeLineChargeStationInfo: $status")
        }
        // Stored before the branch so callbacks and later replays report the new value; statuses
        // other than 0, 1 and 2 are stored without changing cachedData or notifying anyone.
        this.status = status
        when (status) {
            0 -> {
                cachedData = null
                // 清空数据后也需要通知
                listeners.forEach {
                    it.onChargeStationUpdated(this.status, cachedData)
                }
            }

            1, 2 -> {
                // Becomes null when the planner read fails or is invalid, and listeners are still
                // notified with that null.
                cachedData = obtainSdeLineCsData()
                listeners.forEach {
                    it.onChargeStationUpdated(this.status, cachedData)
                }
            }
        }
    }

    override fun addListener(listener: ChargeStationListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }

        // Replays only when data is cached, so after status 0 or reset a newcomer gets nothing
        // until the next update; re-adding a registered listener skips the add but still replays.
        cachedData?.let {
            listener.onChargeStationUpdated(status, it)
        }
    }

    private fun buildRouteChargeInfo(): SingleRouteCsData {
        val routeIndex = JNIGuidanceControl.getInstance().selectRouteIdx
        val enRoads = ArrayList<Bundle>()
        val endEDTs = ArrayList<Bundle>()
        // The two planner calls fill these empty lists and the bundle for routeIndex before they
        // are parsed.
        val sourceCsInfo = Bundle()
        BNRoutePlaner.getInstance().getRouteChargeStations(routeIndex, enRoads, sourceCsInfo, 2)
        BNRoutePlaner.getInstance().getRouteEndEdtData(routeIndex, endEDTs)
        return SingleRouteCsDataHelper.parseBundleRoute(
            enRoads,
            endEDTs,
            sourceCsInfo,
            null
        )
    }

    private fun obtainSdeLineCsData(): ChargeStationData? {
        val sdeCSData = Bundle()
        val sdeSuccess = BNRoutePlaner.getInstance().getSdeLineChargeStation(sdeCSData)
        if (LogModule.PRO_NAV.isLogEnabled()) {
            LogModule.PRO_NAV.log("BNChargeStationImpl", "obtainSdeLineCsData: $sdeCSData, $sdeSuccess")
        }
        // Null results come from a failed planner call, a false or missing bIsValid
        // (Bundle.getBoolean defaults to false), or a null from the converter.
        if (!sdeSuccess) {
            return null
        }
        val isValid = sdeCSData.getBoolean("bIsValid")
        if (!isValid) {
            if (LogModule.PRO_NAV.isLogEnabled()) {
                LogModule.PRO_NAV.log("BNChargeStationImpl", "obtainSdeLineCsData: invalid")
            }
            return null
        }
        val cs = ChargeStationConverter.fromBundle(sdeCSData)
        return cs?.let {
            val nDistToOut = sdeCSData.getInt("nDistToOut")
            ChargeStationData(cs, nDistToOut)
        }
    }

    override fun getChargeStationFromEngine(uid: String?): ChargeStation? {
        val index = JNIGuidanceControl.getInstance().selectRouteIdx
        val data = BNRoutePlaner.getInstance().getChargeStationByUid(
            index, uid
        )
        val cs = ChargeStationConverter.fromBundle(data)
        if (LogModule.PRO_NAV.isLogEnabled()) {
            LogModule.PRO_NAV.log("BNChargeStationImpl", "getChargeStationFromEngine --> data = $data, info = $cs")
        }
        return cs
    }

    /**
     * With listeners dropped and status back at -1, nothing is replayed until a new 4526 message
     * stores fresh data.
     */
    fun reset() {
        listeners.clear()
        cachedData = null
        status = -1
    }

    fun handleMessage(message: Message) {
        when (message.what) {
            // 沿途充电站信息更新消息
            4526 -> {
                updateStatus(message.arg1)
            }
        }
    }

    fun getMessageWhats() = intArrayOf(
        4526
    )

    override fun getRouteChargeStationInfo(): SingleRouteCsData {
        return buildRouteChargeInfo()
    }
}
