/*
 * Converts truck plate data between a PlateDetail, built as ElectricPlateInfoImpl, and outside
 * forms. Local storage is one JSON string in TruckPreferenceManager: createPlate parses that
 * string, and savePlate rebuilds and overwrites it. parseBundle and parseJson build a detail from
 * incoming data, and the compact JSON form uses the same keys as storage. Each key lands in a
 * setter with a different name, such as axleWeight through setWidth and truckTall through
 * setSpeed. savePlate reads the values back through another set of getters, so changing a key
 * means checking both mappings.
 */
package com.baidu.navisdk.impl.phoneplate.helper

import android.os.Bundle
import com.baidu.navisdk.api.plate.data.PlateDetail
import com.baidu.navisdk.api.plate.data.PlateInfo
import com.baidu.navisdk.impl.phoneplate.data.ElectricPlateInfoImpl
import com.baidu.navisdk.module.trucknavi.preferences.TruckPreferenceManager
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONException
import org.json.JSONObject

internal object TruckPlateHelper : AbstractPlateProvider<PlateDetail>() {

    private const val TAG = "PhonePlateImpl"

    override fun createPlate(type: Int, flag: Int): PlateDetail {
        val detail = ElectricPlateInfoImpl()
        val json = TruckPreferenceManager.getInstance().vehicleInfoJson
        // The enabled check comes first, so the interpolated JSON string is built only when
        // logging is on.
        if (LogModule.CAR_PLATE.isEnabled) {
            LogModule.CAR_PLATE.d(TAG, "getTruckPlateFromLocal --> vehicleInfoJson = $json")
        }
        // Null or empty storage returns the newly constructed detail untouched, so none of the
        // optX fallbacks below are applied.
        if (json.isNullOrEmpty()) return detail
        try {
            // The JSONObject constructor throws JSONException on malformed text, and the catch
            // only logs it. The returned detail then carries no stored fields.
            val jsonObject = JSONObject(json)
            detail.setBrand(jsonObject.optString("navigationPlate", ""))
            detail.setLevel(jsonObject.optInt("plateColor", 0))
            detail.setOrder(jsonObject.optInt("truckType", 0))
            detail.setIndex(jsonObject.optInt("axleNumber", 0))
            detail.setWidth(jsonObject.optDouble("axleWeight", 0.0).toFloat())
            detail.setSpeed(jsonObject.optDouble("truckTall", 0.0).toFloat())
            detail.setHeight(jsonObject.optDouble("truckWidth", 0.0).toFloat())
            detail.setAlpha(jsonObject.optDouble("truckHeight", 0.0).toFloat())
            detail.setBorder(jsonObject.optDouble("totalWeight", 0.0).toFloat())
            detail.setDepth(jsonObject.optDouble("loadWeight", 0.0).toFloat())
            // oilCost is stored as a number but kept as text, so 12 becomes "12". A missing key
            // gives "0".
            detail.setName("" + jsonObject.optInt("oilCost", 0))
            detail.setAngle(jsonObject.optInt("powerType", 0))
            detail.setGroup(jsonObject.optInt("emisLimit", 0))
            detail.setColor(jsonObject.optInt("isTrailer", 0))
            detail.setCaption(jsonObject.optString("truckExt", "0"))
            detail.setModel(jsonObject.optString("pass_ids", ""))
            // A missing isEtc reads -1, unlike the 0 defaults of the other integer fields.
            detail.setFlag(jsonObject.optInt("isEtc", -1))
        } catch (e: JSONException) {
            if (LogModule.CAR_PLATE.isEnabled) {
                LogModule.CAR_PLATE.e(TAG, e)
            }
        }
        return detail
    }

    override fun savePlate(plateInfo: PlateInfo) {
        // Input that is not a PlateDetail is ignored, and storage is left as it is.
        if (plateInfo !is PlateDetail) return
        val detail = plateInfo
        val data = JSONObject()
        // If a put throws, the keys after it are skipped. The partial object is still saved below
        // and replaces the previous stored JSON.
        try {
            data.put("navigationPlate", detail.plateNumber)
            data.put("plateColor", detail.getCount())
            data.put("truckType", detail.getPriority())
            data.put("axleNumber", detail.getLength())
            data.put("axleWeight", detail.getWeightValue())
            data.put("truckTall", detail.getMargin())
            data.put("truckWidth", detail.getScale())
            data.put("truckHeight", detail.getBias())
            data.put("totalWeight", detail.getRatio())
            data.put("loadWeight", detail.getHeightValue())
            data.put("oilCost", detail.getColorName())
            data.put("powerType", detail.flag)
            data.put("emisLimit", detail.getGroup())
            data.put("isTrailer", detail.getAngle())
            data.put("truckExt", detail.getTag())
            data.put("pass_ids", detail.brandTag)
            data.put("isEtc", detail.seatCount)
        } catch (e: JSONException) {
            if (LogModule.CAR_PLATE.isEnabled) {
                LogModule.CAR_PLATE.e(TAG, e)
            }
        }
        val vehicleInfoJson = data.toString()
        if (LogModule.CAR_PLATE.isEnabled) {
            LogModule.CAR_PLATE.d(TAG, "setTruckPlateToLocal --> vehicleInfoJson = $vehicleInfoJson")
        }
        // This replaces the whole stored string and merges nothing with the earlier contents, so
        // any key absent from data is lost.
        TruckPreferenceManager.getInstance().saveVehicleInfoJson(vehicleInfoJson)
    }

    /**
     * Bundle values must use the exact types read here, with the weight and size keys as Float and
     * oilCost as Int. Android's Bundle returns the default (0f or 0) when a key holds another
     * type. tag is fixed at 1 for bundle input.
     */
    override fun parseBundle(type: Int, bundle: Bundle): PlateDetail {
        return ElectricPlateInfoImpl().apply {
            setBrand(bundle.getString("navigationPlate", ""))
            setTag(1)
            setLevel(bundle.getInt("plateColor", 0))
            setOrder(bundle.getInt("truckType", 0))
            setIndex(bundle.getInt("axleNumber", 0))
            setWidth(bundle.getFloat("axleWeight", 0f))
            setSpeed(bundle.getFloat("truckTall", 0f))
            setHeight(bundle.getFloat("truckWidth", 0f))
            setAlpha(bundle.getFloat("truckHeight", 0f))
            setBorder(bundle.getFloat("totalWeight", 0f))
            setDepth(bundle.getFloat("loadWeight", 0f))
            setName(bundle.getInt("oilCost", 0).toString())
            setAngle(bundle.getInt("powerType", 0))
            setGroup(bundle.getInt("emisLimit", 0))
            setColor(bundle.getInt("isTrailer", 0))
            setCaption(bundle.getString("truckExt", "0"))
            setModel(bundle.getString("pass_ids", ""))
            setFlag(bundle.getInt("isEtc", -1))
        }
    }

    override fun parseJson(type: Int, plateJson: JSONObject, isCompact: Boolean): PlateDetail {
        return ElectricPlateInfoImpl().apply {
            // This branch uses the same keys and defaults as createPlate, so stored JSON and
            // compact JSON read the same way. It leaves tag unset.
            if (isCompact) {
                setBrand(plateJson.optString("navigationPlate", ""))
                setLevel(plateJson.optInt("plateColor", 0))
                setOrder(plateJson.optInt("truckType", 0))
                setIndex(plateJson.optInt("axleNumber", 0))
                setWidth(plateJson.optDouble("axleWeight", 0.0).toFloat())
                setSpeed(plateJson.optDouble("truckTall", 0.0).toFloat())
                setHeight(plateJson.optDouble("truckWidth", 0.0).toFloat())
                setAlpha(plateJson.optDouble("truckHeight", 0.0).toFloat())
                setBorder(plateJson.optDouble("totalWeight", 0.0).toFloat())
                setDepth(plateJson.optDouble("loadWeight", 0.0).toFloat())
                setName(StringBuilder("").append(plateJson.optInt("oilCost", 0)).toString())
                setAngle(plateJson.optInt("powerType", 0))
                setGroup(plateJson.optInt("emisLimit", 0))
                setColor(plateJson.optInt("isTrailer", 0))
                setCaption(plateJson.optString("truckExt", "0"))
                setModel(plateJson.optString("pass_ids", ""))
                setFlag(plateJson.optInt("isEtc", -1))
            } else {
                setBrand(plateJson.optString("plate"))
                setTag(plateJson.optInt("tag"))
                setAngle(plateJson.optInt("powerType"))
                setOrder(plateJson.optInt("truckType"))
                setFlag(plateJson.optInt("isEtc"))
                setIconUrl(plateJson.optString("icon"))
            }
        }
    }
}
