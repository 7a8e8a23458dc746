/*
 * Copies highway guidance values from a Bundle into the highway guide data held by a
 * GuidePanelData, then returns that same object. Each value is read by a fixed key. Most fields
 * are overwritten on every call, and get -1 when their key is missing. A few fields keep their
 * earlier value unless the Bundle supplies a usable one. Service-area names and distances are also
 * passed to the nav status interface, if one is registered, whether or not a panel is given.
 */
package com.baidu.navisdk.impl.routeguide.guidance

import android.os.Bundle
import com.baidu.navisdk.api.routeguide.guidance.data.GuidePanelData
import com.baidu.navisdk.api.routeguide.guidance.data.HighwayGuideData
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.util.common.LogModule

class HighwayDataUtils {
    private val TAG: String = "RGHighWayDataUtils"

    /**
     * Returns null and stores nothing when f or its highwayGuideData is null, but the service info
     * is still forwarded. Some fields keep their old value on unusable input: exit and next-exit
     * direction names when blank, remainDist when negative, and the service, next-service and gate
     * names when their keys are missing.
     */
    fun updateHighwayData(data: Bundle, f: GuidePanelData?): HighwayGuideData? {
        val exitIc = data.getString("highway_exit_ic")
        val exitIcCode = data.getString("highway_exit_iccode")
        f?.highwayGuideData?.exitIcCode = exitIcCode
        f?.highwayGuideData?.exitIc = exitIc
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "updateData: exitCode = $exitIcCode")
        }
        val exitDirectionName = data.getString("highway_exit_directionname", "")
        if (exitDirectionName != null && exitDirectionName.trim()
                .isNotEmpty()) {
            // The trimmed text is split on commas, but each part is not trimmed, so " A, B " gives
            // ["A", " B"].
            val splitArray: List<String> =
                exitDirectionName.trim().split(",")
            f?.highwayGuideData?.exitDirectionNames = splitArray.toTypedArray()
        }
        val nextRoadName = data.getString("highway_exit_nextroadname", "")
        f?.highwayGuideData?.nextRoadName = nextRoadName
        val remainDist = data.getInt("highway_exit_remain_dist", -1)
        if (remainDist >= 0) {
            f?.highwayGuideData?.remainDist = remainDist
        }
        var gpAddDist = data.getInt("highway_exit_gp_add_dist", -1)
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "updateData: $gpAddDist")
        }
        // A negative or missing value is rebuilt from the stored remaining distance plus the
        // guider's addDist. For example, remainDist 1200 and addDist 5000 give 6200. With no
        // panel, the local remainDist is used instead, which may be -1.
        if (gpAddDist < 0) {
            gpAddDist = (f?.highwayGuideData?.remainDist ?: remainDist) + BNRouteGuider.getInstance().addDist
        }
        f?.highwayGuideData?.gpAddDist = gpAddDist
        val totalDist = data.getInt("highway_exit_total_dist", -1)
        val exitDirection = data.getInt("highway_exit_direction", -1)
        f?.highwayGuideData?.totalDist = totalDist
        f?.highwayGuideData?.direction = exitDirection
        val nextExitIc = data.getString("highway_nextexit_ic")
        f?.highwayGuideData?.nextExitIc = nextExitIc
        val nextExitDirectionName = data.getString("highway_nextexit_direction_name")
        if (nextExitDirectionName != null && nextExitDirectionName.trim()
                .isNotEmpty()) {
            val splitArray: List<String> =
                nextExitDirectionName.trim().split(",")
            f?.highwayGuideData?.nextExitDirectionNames = splitArray.toTypedArray()
        }
        val nextExitRemainDist = data.getInt("highway_nextexit_remain_dist", -1)
        f?.highwayGuideData?.nextExitRemainDist = nextExitRemainDist
        // The stored name changes only when the key exists. The local value, null when the key is
        // absent, is what goes to updateServiceInfo.
        val serviceName = if (data.containsKey("highway_service_name")) {
            val ret = data.getString("highway_service_name")
            f?.highwayGuideData?.serviceName = ret
            ret
        } else {
            null
        }
        val serviceRemainDist = data.getInt("highway_service_remain_dist", -1)
        f?.highwayGuideData?.serviceRemainDist = serviceRemainDist

        val nextServiceName =
            if (data.containsKey("highway_nextservice_name")) {
                val ret = data.getString("highway_nextservice_name")
                f?.highwayGuideData?.nextServiceName = ret
                ret
            } else {
                null
            }
        val nextServiceRemainDist = data.getInt("highway_nextservice_remain_dist", -1)
        f?.highwayGuideData?.nextServiceRemainDist = nextServiceRemainDist

        InterfaceManager.getInstance().navStatusInterface?.updateServiceInfo(
            serviceName, serviceRemainDist, nextServiceName, nextServiceRemainDist
        )

        if (data.containsKey("highway_gate_name")) {
            val ret = data.getString("highway_gate_name")
            f?.highwayGuideData?.gateName = ret
        }
        val gateRemainDist = data.getInt("highway_gate_remain_dist", -1)
        val gateTotalDist = data.getInt("highway_gate_total_dist", -1)
        // An absent key defaults to 1, which yields false; any other value yields true, and that
        // result is stored as isVisible.
        val hideInfo = data.getInt("highway_hide_info", 1) != 1

        val curRoadName = data.getString("highway_cur_road_name")

        f?.highwayGuideData?.gateRemainDist = gateRemainDist
        f?.highwayGuideData?.gateTotalDist = gateTotalDist
        f?.highwayGuideData?.isVisible = hideInfo
        f?.highwayGuideData?.curRoadName = curRoadName

        return f?.highwayGuideData
    }

}
