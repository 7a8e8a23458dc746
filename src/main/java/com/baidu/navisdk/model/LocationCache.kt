package com.baidu.navisdk.model

import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.model.datastruct.LocationData

/**
 * The last known location: the location api's last valid fix.
 */
class LocationCache private constructor() {

    /** The last valid fix, or null before the first. */
    fun getLast(): LocationData? = LocationApi.getInstance().getLocationData().takeIf { it.isValid }

    companion object {
        private val instance = LocationCache()

        @JvmStatic
        fun getInstance(): LocationCache = instance
    }
}
