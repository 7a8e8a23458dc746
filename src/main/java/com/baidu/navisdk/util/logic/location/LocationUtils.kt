package com.baidu.navisdk.util.logic.location

import android.content.Context
import android.location.LocationManager

/**
 * The system's location service state.
 */
object LocationUtils {

    /** Whether the system's location service is on (GPS or network provider). */
    @JvmStatic
    fun isLocationServiceEnabled(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
