package com.baidu.navisdk.api.location

import com.baidu.navisdk.api.LazyApiHolder
import com.baidu.navisdk.autoinject.annotation.Inject
import com.baidu.navisdk.impl.location.LocationImpl

/**
 * 定位 Api 的持有者
 */
class LocationApi private constructor() {
    companion object : LazyApiHolder<LocationProvider>() {
        @Inject
        override fun createApi(): LocationProvider = LocationImpl()

        /** The holder itself, for callers that ask it for the location controller. */
        @JvmField
        val INSTANCE = this

        @JvmStatic
        fun getInstance(): LocationProvider = getApi()

        fun getLocationController(): LocationProvider = getApi()
    }
}
