/*
 * Serves LocationHelper callers the fix kept by LogicManager, through one shared instance.
 */
package com.baidu.navisdk.util.logic

import com.baidu.navisdk.api.location.interfaces.LocationHelper
import com.baidu.navisdk.model.datastruct.LocationData

/**
 * 定位辅助：取 LogicManager 最近一次有效定位
 */
class LocationHelperImpl private constructor() : LocationHelper {

    /**
     * Null whenever LogicManager's stored fix reports itself as not valid.
     */
    override fun getLastValidLocation(): LocationData? =
        LogicManager.getInstance().locationData.takeIf { it.isValid() }

    companion object {
        private val instance = LocationHelperImpl()

        @JvmStatic
        fun getInstance(): LocationHelperImpl = instance
    }
}
