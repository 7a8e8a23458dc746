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

    /** The vehicle the settings are kept for: its type. */
    fun getCurrentVehicleId(): Int = getVehicleType()

    fun getVehicleSubType(): Int = prefs().getInt("vehicle_sub_type", 0)

    /** Whether the user chose a vehicle (its type is kept). */
    fun hasVehicle(): Boolean = prefs().getInt("vehicle_type", -1) >= 0

    /** Whether the car runs on electricity; off until set. */
    fun isNewEnergy(): Boolean = prefs().getBoolean("vehicle_new_energy", false)
    /** The spellings the recommendation and UGC callers use. */
    fun getCurrentVehicle(): Int = getVehicleType()

    fun getSubType(): Int = getVehicleSubType()

    companion object {
        private val instance = VehicleManager()

        @JvmStatic
        fun getInstance(): VehicleManager = instance
    }
}
