package com.baidu.navisdk.api.location.interfaces

import com.baidu.navisdk.model.datastruct.GpsStatus
import com.baidu.navisdk.model.datastruct.LocationData

/**
 * 定位结果与 GPS 状态回调
 */
interface LocationListener {
    fun onGpsStatusChange(enabled: Boolean, hasFix: Boolean)

    fun onLocationChange(locData: LocationData)

    /** The satellites' state: gpsSimple a simple level (0 none), gpsStatus the detail, if known. */
    fun onGpsStatusChanged(gpsSimple: Int, gpsStatus: GpsStatus?) {}
}
