/*
 * Converts a service area's dynamic-info JSON string into a ServiceAreaGeo. Some of its fields are
 * themselves JSON strings, which are passed to the helper parsers for bubble, location, charge and
 * oil data. Only Name and Status are required at the top level. The helpers catch their own
 * exceptions and return objects with their defaults instead of null.
 */
package com.baidu.navisdk.impl.recommendservice.serviceArea.utils

import com.baidu.navisdk.api.common.data.servicearea.ServiceAreaGeo
import org.json.JSONObject

object ServiceAreaJsonParser {

    /**
     * There are three outcomes: blank input returns an empty ServiceAreaGeo, a malformed string or
     * a missing Name or Status returns null, and otherwise a filled object is returned.
     */
    fun parseServiceAreaInfo(s: String?): ServiceAreaGeo? {
        val svResult = ServiceAreaGeo()
        if (s.isNullOrBlank()) {
            return svResult
        }
        try {
            val dataObject = JSONObject(s)
            svResult.setName(dataObject.getString("Name"))
            svResult.setStatus(dataObject.getInt("Status"))
            svResult.setServiceUid(dataObject.optString("ServiceUid"))
            svResult.setBindLinkIndex(dataObject.optInt("BindLinkIndex"))
            svResult.setInSwid(
                dataObject.optString("InSwid")
            )
            svResult.setUsageRateTitle(dataObject.optString("UsageRateTitle"))
            svResult.setOilWaitTime(dataObject.optInt("OidWaitTime"))
            svResult.setOilWaitTimeTitle(dataObject.optString("OidWaitTimeTitle"))
            svResult.setNeWaitTime(dataObject.optInt("NEWaitTime"))
            svResult.setNeWaitTimeTitle(dataObject.optString("NEWaitTimeTitle"))
            svResult.setServiceExtTitle(dataObject.optString("ServiceExtTitle"))
            svResult.setSpecialTag(dataObject.optString("SpecialTag"))
            svResult.setUserType(dataObject.optInt("UserType"))

            svResult.setDynamicTitle(dataObject.optString("DynamicTitle"))

            svResult.setDynamicTitleStatus(dataObject.optInt("DynamicTitleStatus"))


            // optString yields "" when a nested key is absent. JSONObject rejects "", and the
            // helper then returns its defaults, so a missing sub-object never fails the outer
            // parse.
            svResult.setOilInfo(
                parseOilInfo(
                    dataObject.optString("OidShowInfo")
                )
            )
            svResult.setChargeInfo(
                parseChargeInfo(
                    dataObject.optString("NEShowInfo")
                )
            )
            svResult.setDistance(dataObject.optInt("Distance"))
            svResult.setNeServiceArea(dataObject.optInt("NeServiceArea"))
            svResult.setLocation(
                parseLocation(
                    dataObject.optString("Loc")
                )
            )
            svResult.setBubbleInfo(
                parseBubbleInfo(
                    dataObject.optString("BubbleInfo")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return svResult
    }

    /**
     * 解析气泡信息
     */
    fun parseBubbleInfo(s: String?): ServiceAreaGeo.ServiceAreaInfo? {
        // Any exception during parsing is caught, and the fields set before it keep their values.
        val result = ServiceAreaGeo.ServiceAreaInfo()
        try {
            val dataObject = JSONObject(s)
            result.setPatternId(dataObject.optInt("PatternId"))
            result.setServiceName(dataObject.optString("ServiceName"))
            result.setIconId(dataObject.optInt("IconId"))
            result.setTextType(dataObject.optInt("TextType"))
            result.setMainText(dataObject.optString("MainText"))
            result.setSubText(dataObject.optString("SubText"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 解析地理位置信息
     */
    fun parseLocation(s: String?): ServiceAreaGeo.ServiceAreaPoint {
        val result = ServiceAreaGeo.ServiceAreaPoint()
        try {
            val dataObject = JSONObject(s)
            result.setX(dataObject.optString("x").toDouble())
            result.setY(dataObject.optString("y").toDouble())
            try {
                result.setZ(dataObject.optString("z").toDouble())
            } catch (e: Exception) {
                e.printStackTrace()
                result.setZ(0.0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 解析充电信息
     */
    fun parseChargeInfo(s: String?): ServiceAreaGeo.ChargeInfo? {
        // Counts default to 0 and titles to "" when their keys are absent.
        val result = ServiceAreaGeo.ChargeInfo()
        try {
            val dataObject = JSONObject(s)
            result.setAllTotalNum(dataObject.optInt("AllTotalNum"))
            result.setAllFreeNum(dataObject.optInt("AllFreeNum"))
            result.setAllFreeTitle(dataObject.optString("AllFreeTitle"))
            result.setFastTotalNum(dataObject.optInt("FastTotalNum"))
            result.setFastFreeNum(dataObject.optInt("FastFreeNum"))
            result.setFastFreeTitle(dataObject.optString("FastFreeTitle"))
            result.setSlowTotalNum(dataObject.optInt("SlowTotalNum"))
            result.setSlowFreeNum(dataObject.optInt("SlowFreeNum"))
            result.setSlowFreeTitle(dataObject.optString("SlowFreeTitle"))
            result.setBrand(dataObject.optString("Brand"))
            result.setChargeFee(dataObject.optString("ChargeFee"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 解析油站信息
     */
    fun parseOilInfo(s: String?): ServiceAreaGeo.OilInfo? {
        // All three values are kept as strings, so the price is not converted to a number.
        val result = ServiceAreaGeo.OilInfo()
        try {
            val dataObject = JSONObject(s)
            result.setOilNum(dataObject.optString("OidNum"))
            result.setBrand(dataObject.optString("Brand"))
            result.setOilPrice(dataObject.optString("oidPrice"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
