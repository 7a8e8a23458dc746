/*
 * Builds and stores motorbike plate records for the shared plate-provider contract. createPlate
 * reads the saved values from MotorPreferenceManager, and savePlate writes a PlateCode back
 * through it. parseBundle and parseJson build a MotorPlateInfoImpl from incoming data without
 * touching storage.
 */
package com.baidu.navisdk.impl.phoneplate.helper

import android.os.Bundle
import com.baidu.navisdk.api.plate.data.PlateCode
import com.baidu.navisdk.api.plate.data.PlateInfo
import com.baidu.navisdk.impl.phoneplate.data.MotorPlateInfoImpl
import com.baidu.navisdk.module.motorbike.preferences.MotorPreferenceManager
import org.json.JSONObject

internal object MotorPlateHelper : AbstractPlateProvider<PlateCode>() {

    /**
     * Each call reads the four stored values anew from the preference singleton, so the result
     * reflects the latest save. A null stored plate becomes an empty string.
     */
    override fun createPlate(type: Int, flag: Int): PlateCode {
        val plateInfo = MotorPlateInfoImpl()
        plateInfo.setBrand(MotorPreferenceManager.getInstance().plate ?: "")
        plateInfo.setPlateType(MotorPreferenceManager.getInstance().plateType)
        plateInfo.setPowerType(MotorPreferenceManager.getInstance().powerType)
        plateInfo.setDisplacement(MotorPreferenceManager.getInstance().displacement)
        return plateInfo
    }

    override fun savePlate(plateInfo: PlateInfo) {
        // Input that is not a PlateCode is dropped silently, and the stored plate stays unchanged.
        if (plateInfo !is PlateCode) return
        MotorPreferenceManager.getInstance().savePlate(
            plateInfo.plateNumber,
            plateInfo.suffix,
            plateInfo.flag,
            plateInfo.fullCode
        )
    }

    /**
     * Bundle input and compact JSON share the same keys and defaults: a missing plateType reads 0,
     * motorType reads 2 and isEtc reads -1, and tag is fixed at 1.
     */
    override fun parseBundle(type: Int, bundle: Bundle): PlateCode {
        return MotorPlateInfoImpl().apply {
            setBrand(bundle.getString("navigationPlate", ""))
            tag = 1
            setPlateType(bundle.getInt("plateType", 0))
            setPowerType(bundle.getInt("motorType", 2))
            setDisplacement(bundle.getString("displacement", ""))
            setFlag(bundle.getInt("isEtc", -1))
        }
    }

    override fun parseJson(type: Int, plateJson: JSONObject, isCompact: Boolean): PlateCode {
        return MotorPlateInfoImpl().apply {
            if (isCompact) {
                setBrand(plateJson.optString("navigationPlate", ""))
                tag = 1
                setPlateType(plateJson.optInt("plateType", 0))
                setPowerType(plateJson.optInt("motorType", 2))
                setDisplacement(plateJson.optString("displacement", ""))
                setFlag(plateJson.optInt("isEtc", -1))
            } else {
                setBrand(plateJson.optString("plate"))
                tag = plateJson.optInt("tag")
                setPowerType(plateJson.optInt("powerType"))
                setFlag(plateJson.optInt("isEtc"))
                setIcon(plateJson.optString("icon"))
            }
        }
    }
}
