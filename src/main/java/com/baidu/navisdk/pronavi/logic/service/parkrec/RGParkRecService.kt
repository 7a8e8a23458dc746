package com.baidu.navisdk.pronavi.logic.service.parkrec

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

/**
 * The parking recommendation near the destination: when the user takes it, the guidance hands
 * over to the parking cruise, which looks for parking along the way.
 */
class RGParkRecService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    override fun getServiceName(): String = "BNParkRecService"

    /** Starts the cruise that looks for parking; false when the guider refused it. */
    fun startParkCruise(): Boolean {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(getServiceName(), "startParkCruise")
        }
        return BNRouteGuider.getInstance().startRouteCruise()
    }
}
