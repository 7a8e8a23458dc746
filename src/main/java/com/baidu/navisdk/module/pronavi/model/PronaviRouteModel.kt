package com.baidu.navisdk.module.pronavi.model

/**
 * The guidance route's state: active while a recommended route is offered to the driver, locked
 * while the driver's choice of route must not change.
 */
class PronaviRouteModel private constructor() {

    @Volatile
    var isNaviActive = false
        private set

    @Volatile
    var isRouteLocked = false
        private set

    fun setNaviActive(active: Boolean) {
        isNaviActive = active
    }

    fun setRouteLocked(locked: Boolean) {
        isRouteLocked = locked
    }

    companion object {
        private val instance = PronaviRouteModel()

        @JvmStatic
        fun getInstance(): PronaviRouteModel = instance
    }
}
