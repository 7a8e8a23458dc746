package com.baidu.navisdk.api.location

import com.baidu.navisdk.api.ApiModule
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.location.interfaces.LocationHelper
import com.baidu.navisdk.api.location.interfaces.LocationListener
import com.baidu.navisdk.framework.interfaces.LocationSource
import com.baidu.navisdk.model.datastruct.LocationData

/**
 * 导航使用的定位：启动定位、分发结果、当前位置与 GPS/网络状态
 */
interface LocationProvider : ApiModule {
    fun start()
    fun stop()
    fun addListener(listener: LocationListener)
    fun removeListener(listener: LocationListener)
    fun isRunning(): Boolean
    fun getLocationData(): LocationData
    fun getGeoPoint(): GeoPoint
    fun getLocationHelper(): LocationHelper
    fun getLocationSource(): LocationSource?
    fun isGpsEnabled(): Boolean
    fun isNetworkEnabled(): Boolean

    /** The last valid fix, or null when there is none yet. */
    fun getLastLocation(): GeoPoint? = com.baidu.navisdk.util.logic.LocationHelper.getLastValidLocation()

    /** This provider, under the name the guidance dialogs read. */
    val locator: LocationProvider
        get() = this

    /** The current fix in [coordType] coordinates when it is valid and at most [maxAgeMs] old; null otherwise. */
    fun getLocationData(coordType: Int, maxAgeMs: Long): LocationData? =
        getLocationData().takeIf { it.isValid() && System.currentTimeMillis() - it.time <= maxAgeMs }
}
