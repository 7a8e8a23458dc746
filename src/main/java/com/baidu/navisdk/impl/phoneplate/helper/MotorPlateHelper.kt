package com.baidu.navisdk.impl.phoneplate.helper

import android.os.Bundle
import com.baidu.navisdk.api.plate.data.PlateCode
import com.baidu.navisdk.api.plate.data.PlateInfo
import com.baidu.navisdk.impl.phoneplate.data.MotorPlateInfoImpl
import com.baidu.navisdk.module.motorbike.preferences.MotorPreferenceManager
import org.json.JSONObject

/**
 * Motorbike plate provider. The stored plate is read from and written to MotorPreferenceManager
 * field by field.
 */
internal object MotorPlateHelper : AbstractPlateProvider<PlateCode>() {

    override fun createPlate(type: Int, flag: Int): PlateCode {
        val plateInfo = MotorPlateInfoImpl()
        // A missing stored plate becomes "", so fullPlate is never null on this path.
        plateInfo.fullPlate = MotorPreferenceManager.getInstance().plate ?: ""
        plateInfo.plateType = MotorPreferenceManager.getInstance().plateType
        plateInfo.powerType = MotorPreferenceManager.getInstance().powerType
        plateInfo.displacement = MotorPreferenceManager.getInstance().displacement
        return plateInfo
    }

    override fun savePlate(plateInfo: PlateInfo) {
        // Only a PlateCode has the fields saved below. Any other PlateInfo is ignored without
        // saving.
        if (plateInfo !is PlateCode) return
        MotorPreferenceManager.getInstance().savePlate(
            plateInfo.plateNumber,
            plateInfo.suffix,
            plateInfo.flag,
            plateInfo.fullCode
        )
    }

    override fun parseBundle(type: Int, bundle: Bundle): PlateCode {
        return MotorPlateInfoImpl().apply {
            fullPlate = bundle.getString("navigationPlate", "")
            // Tag 1 marks plates built from a bundle or compact JSON. The full JSON form reads tag
            // from its own key.
            tag = 1
            plateType = bundle.getInt("plateType", 0)
            powerType = bundle.getInt("motorType", 2)
            displacement = bundle.getString("displacement", "")
            // isEtc defaults to -1 rather than 0, so a missing key stays distinguishable from an
            // explicit 0.
            setEtc(bundle.getInt("isEtc", -1))
        }
    }

    override fun parseJson(type: Int, plateJson: JSONObject, isCompact: Boolean): PlateCode {
        return MotorPlateInfoImpl().apply {
            if (isCompact) {
                fullPlate = plateJson.optString("navigationPlate", "")
                tag = 1
                plateType = plateJson.optInt("plateType", 0)
                powerType = plateJson.optInt("motorType", 2)
                displacement = plateJson.optString("displacement", "")
                setEtc(plateJson.optInt("isEtc", -1))
            } else {
                fullPlate = plateJson.optString("plate")
                tag = plateJson.optInt("tag")
                powerType = plateJson.optInt("powerType")
                setEtc(plateJson.optInt("isEtc"))
                icon = plateJson.optString("icon")
            }
        }
    }
}
