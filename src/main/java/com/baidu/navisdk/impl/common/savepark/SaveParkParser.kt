/*
 * Reads indoor parking details from a JSON string into SaveParkData and stamps the result with the
 * device's current location. The location is taken twice, once in BD09LL and once with no
 * coordinate type. A missing key falls back to an empty string or 0. If the JSON does not parse,
 * the exception is printed, no JSON field is set, and the location is still filled in.
 */
package com.baidu.navisdk.impl.common.savepark

import android.text.TextUtils

import com.baidu.mapframework.location.LocationChangeListener
import com.baidu.mapframework.location.LocationManager
import com.baidu.navisdk.api.common.data.destrec.SaveParkData
import com.baidu.navisdk.util.common.LogModule

import org.json.JSONException
import org.json.JSONObject

/**
 * 存车信息解析类
 */
object SaveParkParser {
    fun parseSaveParkData(parkDataStr: String?): SaveParkData {
        val saveParkData = SaveParkData()
        // A null or empty string returns before the location lookup, so every field keeps its
        // default.
        if (TextUtils.isEmpty(parkDataStr)) {
            return saveParkData
        }
        try {
            // The JSONObject constructor is the only step here that can throw; the opt* reads
            // below fall back to their defaults instead of throwing.
            val json = JSONObject(parkDataStr.orEmpty())
            saveParkData.indoorParkUid = json.optString("indoor_park_uid", "")
            saveParkData.indoorArea = json.optString("indoor_area", "")
            saveParkData.indoorParkingLotUid = json.optString("indoor_parking_lot_uid", "")
            saveParkData.indoorParkingLotNum = json.optString("indoor_parking_lot_num", "")
            saveParkData.indoorLocName = json.optString("indoor_loc_name", "")
            saveParkData.indoorUserStatus = json.optInt("indoor_user_status", 0)
            saveParkData.indoorLocType = json.optInt("indoor_loc_type", 0)
            saveParkData.floor = json.optString("floor", "")
            saveParkData.buildingId = json.optString("building_id", "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The BD09LL result fills the bd* fields, and the call with no coordinate type fills the
        // plain latitude and longitude.
        val bdLocation = LocationManager.getInstance().getCurLocation(LocationChangeListener.CoordType.CoordType_BD09LL)
        val gcjLocation = LocationManager.getInstance().getCurLocation(null)
        saveParkData.bdLatitude = bdLocation.latitude
        saveParkData.bdLongitude = bdLocation.longitude
        saveParkData.latitude = gcjLocation.latitude
        saveParkData.longitude = gcjLocation.longitude
        if (LogModule.PRO_NAV.isEnabled) LogModule.PRO_NAV.log(
            "BNRouteSaveParkDataHelper",
            "parseSaveParkData: saveParkData = $saveParkData"
        )
        return saveParkData
    }
}
