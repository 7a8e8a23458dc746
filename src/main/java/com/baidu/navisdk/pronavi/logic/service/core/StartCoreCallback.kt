package com.baidu.navisdk.pronavi.logic.service.core

import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult

/**
 * The page's hooks into the start of guidance, in the order the start reaches them; each does
 * nothing unless the page overrides it.
 */
interface StartCoreCallback {

    /** The background init (engine modes, traffic, location service) is done. */
    fun onBgInitDone() {}

    fun onInitLogicStart() {}

    /** True holds the start back for this route; a later route-ready message tries again. */
    fun onInterceptReallyStart(routeData: RoutePlanResult?): Boolean = false

    /** The route plan failed before guidance could start. */
    fun onRouteFail(code: Int, isStarted: Boolean) {}

    /** The engine was asked to start; the result is in the page's route-plan model. */
    fun onRouteGuideStarted() {}

    fun onReallyStart() {}

    fun onInitPrepared() {}

    fun onStartNaviPrepared() {}

    /** The host asked to quit guidance (the quit broadcast). */
    fun onQuitNavi() {}
}
