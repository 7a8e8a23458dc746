package com.baidu.navisdk.module.routepreference

import com.baidu.navisdk.api.routeprefer.RoutePreferManager

/** Route preference helpers for the statistics. */
object RoutePreferenceUtils {

    /** Whether the vehicle type keeps the user's route preference for the next routes. */
    @JvmStatic
    fun isRoutePreferenceEnabled(vehicleType: Int): Boolean =
        RoutePreferManager.INSTANCE.getApi().isRememberPreferOpen(vehicleType)
}
