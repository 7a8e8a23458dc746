/*
 * Holds shared helpers for route-board items: labels for service-type bits, the remaining-distance
 * calculation and its display text, and a parser that builds a RouteBoardInfo from JSON with the
 * same type-1 tip and service-area split that ServiceAreaImpl uses for Bundles.
 */
package com.baidu.navisdk.impl.recommendservice.serviceArea.utils

import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo
import com.baidu.navisdk.util.common.StringUtils
import org.json.JSONException
import org.json.JSONObject

object ServiceAreaUtils {
    @JvmStatic
    fun getServiceTypeName(type: Int): String? {
        // Each code is a single bit, matching those split out of the subtype flags; any other
        // value, including a combined mask, returns null.
        return when (type) {
            1 -> "加油"
            2 -> "充电"
            4 -> "充气"
            8 -> "停车"
            16 -> "汽修"
            32 -> "餐饮"
            64 -> "卫生间"
            128 -> "超市购物"
            256 -> "休闲娱乐"
            else -> null
        }
    }

    @JvmStatic
    fun applyAddDist(bean: RouteBoardInfo, addDist: Int) {
        // 距离计算
        bean.setRemainDist(bean.getAddDist() - addDist)
        val builder = StringBuilder()
        bean.setRemainDistUnit(StringUtils.formatDistance(bean.getRemainDist(), builder))
        // formatDistance writes the number into the builder and returns the unit. A trailing ".0"
        // is dropped, so "12.0" becomes "12" while "12.5" stays as it is.
        var disStr = if (builder.length > 1 && builder[builder.length - 1] == '0' && builder[builder.length - 2] == '.') builder.substring(
            0, builder.length - 2
        ) else builder.toString()
        bean.setRemainDistText(disStr)
    }

    /**
     * 从JSON数据解析到RouteBoardInfo
     */
    @Throws(JSONException::class)
    fun parseServiceArea(jsonObj: JSONObject): RouteBoardInfo? {

        val serviceAreaInfo = RouteBoardInfo()
        // A null fallback is used here so that absent ids and names stay null instead of becoming
        // empty strings.
        serviceAreaInfo.setId(jsonObj.optString("id", null))
        serviceAreaInfo.setUid(jsonObj.optString("uid", null))
        serviceAreaInfo.setType(jsonObj.optInt("type", 0))
        serviceAreaInfo.setName(jsonObj.optString("name", null))
        serviceAreaInfo.setSubType(jsonObj.optInt("subType", 0))
        serviceAreaInfo.setButtonType(jsonObj.optInt("buttonType", 0))
        serviceAreaInfo.setSubscribed(jsonObj.optBoolean("isSubscribed", false))
        serviceAreaInfo.setExitIdName(jsonObj.optString("exitIDName", null))
        serviceAreaInfo.setExitDirectionName(jsonObj.optString("exitDrName", null))
        serviceAreaInfo.setExitRoadName(jsonObj.optString("exitRoadName", null))
        serviceAreaInfo.setAddDist(jsonObj.optInt("addDist", 0))
        // The remaining distance is taken from the JSON as it is and is not recomputed against a
        // vehicle distance, unlike applyAddDist.
        serviceAreaInfo.setRemainDist(jsonObj.optInt("remainDist", 0))
        val builder = java.lang.StringBuilder()
        serviceAreaInfo.setRemainDistUnit(StringUtils.formatDistance(serviceAreaInfo.getRemainDist(), builder))
        var disStr = if (builder.length > 1 && builder[builder.length - 1] == '0' && builder[builder.length - 2] == '.') builder.substring(
            0, builder.length - 2
        ) else builder.toString()
        serviceAreaInfo.setRemainDistText(disStr)
        val gasInfoStr = jsonObj.optString("gasInfo")
        // Blank gasInfo leaves the gas-station info unset. A non-blank but malformed value throws
        // a JSONException out of this method.
        if (!gasInfoStr.isNullOrBlank()) {
            serviceAreaInfo.setGasStationInfo(GasStationParser.parseGasStation(JSONObject(gasInfoStr)))
        }

        serviceAreaInfo.setParkingAvailable(jsonObj.optBoolean("isParkingAvailable", false))
        serviceAreaInfo.setParkingLotUid(jsonObj.optString("parkingLotUid"))

        //服务数据
        val enType = serviceAreaInfo.getType()
        val dynaInfo: String = jsonObj.optString("dynaInfo")
        // Type 1 holds tip JSON and every other type holds service-area JSON. A missing dynaInfo
        // is "", so the tip becomes null while the ServiceAreaGeo becomes empty.
        if (enType == 1) {
            serviceAreaInfo.setTipDynaInfo(dynaInfo)
            serviceAreaInfo.setTip(TipParser.parseTip(serviceAreaInfo.getTipDynaInfo()))
        } else {
            serviceAreaInfo.setServiceDynaInfo(dynaInfo)
            serviceAreaInfo.setServiceAreaGeo(ServiceAreaJsonParser.parseServiceAreaInfo(serviceAreaInfo.getServiceDynaInfo()))
        }

        return serviceAreaInfo
    }
}
