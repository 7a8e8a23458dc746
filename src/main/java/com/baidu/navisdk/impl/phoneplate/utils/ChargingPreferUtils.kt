/*
 * Converts between a new-energy car's ext JSON and a charging preference. Reading maps mileage to
 * setSize, start to setIndex, end to setWeight and pile to setIndexes. Writing takes offset,
 * depth, y and indexes under the same keys, and writes label as brand_pile.
 */
package com.baidu.navisdk.impl.phoneplate.utils

import com.baidu.navisdk.api.plate.constant.PlateConstants
import com.baidu.navisdk.api.plate.data.PlateInfo2
import com.baidu.navisdk.impl.phoneplate.data.CarPlateInfoImpl
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads and writes the charging preference of a new-energy car as the JSON of its newEnergyExt:
 * {"mileage": …, "charge": {"start": …, "end": …}, "pile": […], "brand_pile": …}.
 */
internal object ChargingPreferUtils {

    /**
     * Empty or malformed JSON gives the default preference (range 400, charge from 20 to 90).
     */
    fun createChargingPrefer(brand: String, ext: String?): PlateInfo2.PlateExtra {
        val prefer = CarPlateInfoImpl.ChargingPreferImpl()
        if (ext.isNullOrEmpty()) {
            return prefer
        }
        try {
            val obj = JSONObject(ext)
            prefer.setSize(obj.optInt(PlateConstants.mileageKey, PlateConstants.maxLength))
            // A missing charge object makes optString give "", which JSONObject rejects, so the
            // whole parse falls back to the default.
            val charge = JSONObject(obj.optString(PlateConstants.chargeKey))
            // Start and end are read as strings and then parsed, so both "30" and 30 work; a
            // missing or non-numeric value gives 20 (90 for end).
            prefer.setIndex(charge.optString(PlateConstants.startKey).toIntOrNull() ?: 20)
            prefer.setWeight(charge.optString(PlateConstants.endKey).toIntOrNull() ?: 90)
            // A missing pile array fails the same way as a missing charge object.
            val piles = JSONArray(obj.optString(PlateConstants.pileKey))
            val list = ArrayList<Int>()
            for (i in 0 until piles.length()) {
                list.add(piles.optInt(i))
            }
            prefer.setIndexes(list)
            if (obj.has(PlateConstants.brandPileKey)) {
                prefer.setBrandPile(obj.optString(PlateConstants.brandPileKey))
            }
        } catch (e: JSONException) {
            // A fresh default is returned, not the partly filled prefer.
            return CarPlateInfoImpl.ChargingPreferImpl()
        }
        return prefer
    }

    fun chargingPreferToString(prefer: PlateInfo2.PlateExtra): String {
        val obj = JSONObject()
        obj.put(PlateConstants.mileageKey, prefer.offset)
        obj.put(PlateConstants.chargeKey, JSONObject().apply {
            // Written as strings, the form the reader parses back.
            put(PlateConstants.startKey, prefer.depth.toString())
            put(PlateConstants.endKey, prefer.y.toString())
        })
        obj.put(PlateConstants.pileKey, JSONArray(prefer.indexes))
        prefer.label?.let { obj.put(PlateConstants.brandPileKey, it) }
        return obj.toString()
    }
}
