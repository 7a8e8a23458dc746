/*
 * Builds a GasStationInfo from a JSON object; a missing stationStatus becomes 1, and missing
 * brand, label or gasType become 0.
 */
package com.baidu.navisdk.impl.recommendservice.serviceArea.utils

import com.baidu.navisdk.api.common.data.servicearea.GasStationInfo
import org.json.JSONObject

/**
 * 加油站解析相关
 */
object GasStationParser {
    fun parseGasStation(jsonObject: JSONObject): GasStationInfo {
        val gasStationInfo =
            GasStationInfo()
        gasStationInfo.setStationStatus(
            jsonObject.optInt(
                "stationStatus",
                1
            )
        )
        gasStationInfo.setBrand(jsonObject.optInt("brand", 0))
        gasStationInfo.setLabel(jsonObject.optInt("label", 0))
        gasStationInfo.setGasType(jsonObject.optInt("gasType", 0))
        return gasStationInfo
    }
}
