package com.baidu.navisdk.framework.data.model.global

import com.baidu.navisdk.framework.data.model.GlobalModel

/**
 * Settings shared by the pages: whether route cruise is running.
 */
class GlobalSettingsModel : GlobalModel() {

    fun setRouteCruise(routeCruise: Boolean) {
        getDataCenter().put(KEY_ROUTE_CRUISE, routeCruise)
    }

    fun isRouteCruise(): Boolean = getDataCenter().getOrDefault(KEY_ROUTE_CRUISE, false)

    companion object {
        private const val KEY_ROUTE_CRUISE = "BNGlobalSettingsM::ROUTE_CRUISE"
    }
}
