package com.baidu.navisdk.api.map

import com.baidu.navisdk.api.LazyApiHolder
import com.baidu.navisdk.autoinject.annotation.Inject
import com.baidu.navisdk.impl.map.MapViewImpl

/**
 * 地图视图 Api 的持有者
 */
class MapApi private constructor() {
    companion object : LazyApiHolder<MapViewApi>() {
        @Inject
        override fun createApi(): MapViewApi = MapViewImpl()

        /** The holder itself, for callers that ask it for the map controller. */
        @JvmField
        val INSTANCE = this

        val controller: Companion get() = this

        @JvmStatic
        fun getInstance(): MapViewApi = getApi()

        @JvmStatic
        fun instance(): MapViewApi = getApi()

        fun getMapController(): MapViewApi = getApi()
    }
}
