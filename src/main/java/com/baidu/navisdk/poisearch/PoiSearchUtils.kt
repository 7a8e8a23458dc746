package com.baidu.navisdk.poisearch

import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.model.datastruct.GeoSearchResult

/** Searches of the offline data by point. */
object PoiSearchUtils {

    /**
     * The district of the point: without an offline district index here, the user's current city
     * stands for it; null for an unset point.
     */
    @JvmStatic
    fun searchByPoint(point: GeoPoint?, type: Int): GeoSearchResult? =
        if (point != null && point.isValid()) GeoSearchResult(AccountManager.getCityCode()) else null
}
