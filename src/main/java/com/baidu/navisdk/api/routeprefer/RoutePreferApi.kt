package com.baidu.navisdk.api.routeprefer

import com.baidu.navisdk.api.ApiModule
import com.baidu.navisdk.api.routeprefer.data.RoutePreferData
import com.baidu.navisdk.api.routeprefer.interfaces.RoutePreferListener

/**
 * Route preferences per vehicle type (1 car, 2 motorcycle, 3 truck), kept as bit flags, with their
 * labels and a remembered default.
 */
interface RoutePreferApi : ApiModule {

    fun initPrefer()

    fun onAttach() {}

    fun onDestroy() {}

    fun getCurRoutePrefer2(vehicleType: Int): Int

    fun getSortLabelsByType(carType: Int): ArrayList<RoutePreferData>

    fun getCurrentPreferName(vehicleType: Int): String

    fun setDefaultPrefer(vehicleType: Int, defaultPrefer: Int)

    fun setCurrentPrefer(vehicleType: Int, curPreferValue: Int, isSinglePrefer: Boolean = false)

    /** Same as [setCurrentPrefer]. */
    fun updateRoutePreference(vehicleType: Int, curPreferValue: Int, isSinglePrefer: Boolean) =
        setCurrentPrefer(vehicleType, curPreferValue, isSinglePrefer)

    fun setCurrentPreferNotify(vehicleType: Int, curPreferValue: Int, isNeedNotify: Boolean, isFromRecovery: Boolean)

    fun getPreferCount(vehicleType: Int): Int

    fun addListener(listener: RoutePreferListener)

    fun removeListener(listener: RoutePreferListener)

    fun isRememberPreferOpen(vehicleType: Int): Boolean

    fun getChargePrefer(): Int

    fun getCurrentPreferValue(vehicleType: Int): Int

    /** The route sort the user chose: the current preference. */
    fun getSortType(vehicleType: Int): Int = getCurrentPreferValue(vehicleType)

    fun getDefaultPrefer(vehicleType: Int): Int

    override fun initialize() = initPrefer()

    override fun release() = onDestroy()
}
