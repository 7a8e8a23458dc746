package com.baidu.navisdk.module.vehiclemanager

import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.util.common.PreferenceHelper

/**
 * The vehicle the user navigates with, as kept in the navigation preferences: its type (1 car
 * until another is chosen) and its sub type (0 a plain vehicle).
 */
class VehicleManager private constructor() {

    private fun prefs() = PreferenceHelper.getInstance(AppContextHolder.getInstance().getContext())

    fun getVehicleType(): Int = prefs().getInt("vehicle_type", 1)

    fun getVehicleSubType(): Int = prefs().getInt("vehicle_sub_type", 0)

    /** The spellings the recommendation and UGC callers use. */
    fun getCurrentVehicle(): Int = getVehicleType()

    fun getSubType(): Int = getVehicleSubType()

    companion object {
        private val instance = VehicleManager()

        @JvmStatic
        fun getInstance(): VehicleManager = instance
    }
}
