package com.baidu.navisdk.module.routeresult.logic.driving

/**
 * The driving flow of the route result page, set up once when the bind-route model first needs
 * it.
 */
class DrivingLogic {

    @Volatile
    var isSetUp = false
        private set

    fun setup() {
        isSetUp = true
    }
}
