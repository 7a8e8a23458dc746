/*
 * Gives the last valid location fix, or null when none exists.
 */
package com.baidu.navisdk.api.location.interfaces

import com.baidu.navisdk.model.datastruct.LocationData

/**
 * 定位辅助：最近一次有效定位
 */
interface LocationHelper {
    fun getLastValidLocation(): LocationData?
}
