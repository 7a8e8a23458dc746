package com.baidu.navisdk.framework

import android.Manifest
import android.content.Intent
import android.provider.Settings

/**
 * What the pages before navigation ask of the host: the current district and the location
 * settings and permission.
 */
object NavFrameworkHelper {

    /** Request code of the location permission asked for a route search. */
    const val REQUEST_LOCATION_PERMISSION = 3001

    /** The district (city code) where the user is. */
    @JvmStatic
    fun getCurrentDistrictId(): Int = AccountManager.getCityCode()

    /** Opens the system's location settings. */
    @JvmStatic
    fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val context = B4Env.getInstance().getCtx() ?: return
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
    }

    /** Asks the activity in front for the location permission; preferType, vehicle and from tell who asks. */
    @JvmStatic
    fun requestLocationPermission(preferType: Int, subVehicleType: Int, from: String) {
        AppContextHolder.getInstance().getActivity()?.requestPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION_PERMISSION)
    }
}
