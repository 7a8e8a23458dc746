/*
 * Implements PlateService by turning JSON strings, AccountManager bundles and asynchronous
 * requests into PlateInfo objects. The vehicle type picks each path: 2 gives MotorPlateInfoImpl
 * defaults and MotorPlateHelper, 3 gives ElectricPlateInfoImpl defaults and TruckPlateHelper, and
 * any other value gives CarPlateInfoImpl and PlateDataProvider. getPlate parses a JSON string and
 * falls back to a blank plate. getPlateById reads a bundle from AccountManager and parses or
 * creates a plate through the selected helper. requestPlate and requestInfo call AccountManager
 * and report later through PlateInfoCallback and PlateSaveCallback, after each has called the
 * listener's onStart.
 */
package com.baidu.navisdk.impl.phoneplate

import android.os.Bundle
import com.baidu.navisdk.api.plate.PlateService
import com.baidu.navisdk.api.plate.data.PlateCode
import com.baidu.navisdk.api.plate.data.PlateDetail
import com.baidu.navisdk.api.plate.data.PlateInfo
import com.baidu.navisdk.api.plate.data.PlateInfo2
import com.baidu.navisdk.api.plate.interfaces.PlateStartListener
import com.baidu.navisdk.api.plate.interfaces.PlateTypedStartListener
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.impl.phoneplate.data.CarPlateInfoImpl
import com.baidu.navisdk.impl.phoneplate.data.ElectricPlateInfoImpl
import com.baidu.navisdk.impl.phoneplate.data.MotorPlateInfoImpl
import com.baidu.navisdk.impl.phoneplate.helper.AbstractPlateProvider
import com.baidu.navisdk.impl.phoneplate.helper.MotorPlateHelper
import com.baidu.navisdk.impl.phoneplate.helper.PlateDataProvider
import com.baidu.navisdk.impl.phoneplate.helper.TruckPlateHelper
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONObject

/**
 * The class keeps no fields, so each call depends only on its arguments, AccountManager and the
 * shared helper objects.
 */
@Instance
internal class PhonePlateImpl : PlateService {

    override fun initialize() {
        super.initialize()
    }

    /**
     * A null or empty JSON string skips parsing and returns a blank plate for vehicleType: 2 gives
     * MotorPlateInfoImpl, 3 gives ElectricPlateInfoImpl, and anything else gives CarPlateInfoImpl.
     */
    override fun <T : PlateInfo> getPlate(vehicleType: Int, subVehicleType: Int, plateJsonStr: String?): T {
        if (plateJsonStr.isNullOrEmpty()) {
            return when (vehicleType) {
                2 -> MotorPlateInfoImpl()
                3 -> ElectricPlateInfoImpl()
                else -> CarPlateInfoImpl()
            } as T
        }

        // Malformed JSON is caught and becomes null, so it ends in the same blank-plate fallback
        // as an empty string instead of throwing.
        val plateObj = try {
            JSONObject(plateJsonStr)
        } catch (e: Exception) {
            null
        }
        if (plateObj != null) {
            // A null result from the helper also falls through to the blank plate below.
            val plate = selectHelper(vehicleType).parseJson(subVehicleType, plateObj, true)
            if (plate != null) {
                // The cast to T is unchecked, so a T that does not match the class the helper
                // built fails with ClassCastException where the caller uses the value.
                return plate as T
            }
        }

        return when (vehicleType) {
            2 -> MotorPlateInfoImpl()
            3 -> ElectricPlateInfoImpl()
            else -> CarPlateInfoImpl()
        } as T
    }

    /**
     * The helpers are referenced as objects, not constructed, so every call for the same type
     * reaches the same provider instance.
     */
    private fun selectHelper(vehicleType: Int): AbstractPlateProvider<*> {
        return when (vehicleType) {
            2 -> MotorPlateHelper
            3 -> TruckPlateHelper
            else -> PlateDataProvider
        }
    }

    /**
     * Maps the requested class to a vehicle type (PlateCode to 2, PlateDetail to 3, anything else
     * to 1) and delegates. For example, PlateCode with subVehicleType 1 reads the motor plate. The
     * result is never null because getPlateById returns a non-null value.
     */
    override fun <T : PlateInfo> getPlateInfo(clazz: Class<T>, subVehicleType: Int): T? {
        val vehicleType = when (clazz) {
            PlateCode::class.java -> 2
            PlateDetail::class.java -> 3
            else -> 1
        }

        return getPlateById(vehicleType, subVehicleType)
    }

    override fun <T : PlateInfo> getPlateById(vehicleType: Int, subVehicleType: Int): T {
        // Only the car branch uses subVehicleType: 1 reads the main car plate and any other value
        // reads the sub-car plate. Types 2 and 3 ignore it here.
        val bundle = when (vehicleType) {
            2 -> {
                AccountManager.getMotorPlate()
            }

            3 -> {
                AccountManager.getElectricPlate()
            }

            else -> {
                if (subVehicleType == 1) {
                    AccountManager.getCarPlate()
                } else {
                    AccountManager.getSubCarPlate()
                }
            }
        }
        if (LogModule.CAR_PLATE.isEnabled()) {
            LogModule.CAR_PLATE.log("PhonePlateImpl", "getPlateInfo --> vehicleType = " + vehicleType +
                    "，subVehicle = " + subVehicleType + ", bundle = " + bundle)
        }

        // A bundle that is found is parsed and then passed to the same helper's savePlate. With no
        // bundle, the helper builds a default plate and nothing is saved.
        val plateInfo = if (bundle != null) {
            selectHelper(vehicleType).parseBundle(subVehicleType, bundle).also {
                selectHelper(vehicleType).savePlate(it)
            }
        } else {
            selectHelper(vehicleType).createPlate(vehicleType, subVehicleType)
        }
        if (LogModule.CAR_PLATE.isEnabled()) {
            LogModule.CAR_PLATE.log("PhonePlateImpl", "getPlateInfo --> plateInfo = " + plateInfo)
        }

        @Suppress("UNCHECKED_CAST")
        return plateInfo as T
    }

    /**
     * onStart fires before the request goes out. The answer comes later through PlateInfoCallback,
     * which keeps both type values so it can build a matching default plate.
     */
    override fun <T : PlateInfo> requestPlate(
        vehicleType: Int,
        subVehicleType: Int,
        listener: PlateTypedStartListener<T>,
    ) {
        listener.onStart()
        val bundle = Bundle().apply {
            // subVehicleType is sent under the electric_plate_type key for every vehicle type.
            putInt("vehicle_type", vehicleType)
            putInt("electric_plate_type", subVehicleType)
        }
        AccountManager.requestPlateInfo(bundle, PlateInfoCallback(listener, this, vehicleType, subVehicleType))
    }

    /**
     * Sends the plate to AccountManager.savePlateInfo. A null listener means neither the start nor
     * the result is reported.
     */
    override fun requestInfo(plate: PlateInfo, listener: PlateStartListener?) {
        listener?.onStart()
        val paramsBundle = Bundle().apply {
            putInt("vehicle", plate.carType)
            putString("plate", plate.plateNumber)
            // Only PlateInfo2 plates add energyType and the type value, which for CarPlateInfoImpl
            // is the pickUp field.
            if (plate is PlateInfo2) {
                putInt("electric_plate_type", plate.energyType)
                putInt("ext_tag", plate.type)
            }
        }

        AccountManager.savePlateInfo(paramsBundle, PlateSaveCallback(listener))
    }

    override fun release() {
        super.release()
    }

}
