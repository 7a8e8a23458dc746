package com.baidu.navisdk.util.logic.location

import android.content.Context
import android.location.LocationManager

/** Checks how the device's location service is set. */
object GpsStatusChecker {

    /** True when location is on but the GPS provider is off, so fixes come from the network only. */
    @JvmStatic
    fun isLocationServiceLimited(context: Context?): Boolean {
        val lm = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
}
