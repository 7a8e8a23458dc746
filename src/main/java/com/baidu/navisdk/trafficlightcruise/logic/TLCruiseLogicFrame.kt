/*
 * Builds the logic frame for traffic-light cruise. The base frame's init hooks delegate to two
 * open methods, which register map functions and services on the shared context. Subclasses can
 * override either method to change what is registered. The destination recommendation service is
 * added only for one business name.
 */
package com.baidu.navisdk.trafficlightcruise.logic

import com.baidu.navisdk.cruise.logic.CruiseLogicFrame
import com.baidu.navisdk.cruise.logic.func.map.CruiseBaseMapFunc
import com.baidu.navisdk.cruise.logic.func.mapevent.CruiseMapEventFunc
import com.baidu.navisdk.cruise.logic.service.CruiseBaseMapService
import com.baidu.navisdk.cruise.logic.service.CruiseDestRecService
import com.baidu.navisdk.cruise.logic.service.CruiseLocationService
import com.baidu.navisdk.cruise.logic.service.CruiseNetworkService
import com.baidu.navisdk.cruise.logic.service.CruiseRouteGuideService
import com.baidu.navisdk.laneline.service.BNBaseLaneLineService
import com.baidu.navisdk.speed.service.BNBaseAceService
import com.baidu.navisdk.speed.service.BNBaseSpeedService
import com.baidu.navisdk.trafficlightcruise.logic.service.TLCruiseBackFromOtherPageService
import com.baidu.navisdk.trafficlightcruise.logic.service.TLCruiseIntervalService
import com.baidu.navisdk.util.common.LogModule

open class TLCruiseLogicFrame (context: TLCruiseContext) : CruiseLogicFrame<TLCruiseContext>(context) {
    override fun onInitFuncs() {
        initCommonFunc()
    }

    override fun onInitServices() {
        initCommonServices()
    }

    /**
     * Open so a subclass can replace or extend the default functions; an override that does not
     * call super registers none of them.
     */
    open fun initCommonFunc() {
        if (LogModule.TRAFFIC_LIGHT_CRUISE.isEnabled()) {
            LogModule.TRAFFIC_LIGHT_CRUISE.e(LOG_TAG, "initCommonFunc: ")
        }
        addFunc(CruiseBaseMapFunc(mContext))
        addFunc(CruiseMapEventFunc(getLogicContext()))
    }

    open fun initCommonServices() {
        if (LogModule.TRAFFIC_LIGHT_CRUISE.isEnabled()) {
            LogModule.TRAFFIC_LIGHT_CRUISE.e(LOG_TAG, "initCommonService: ")
        }
        // Services are registered in the order listed. The last two come from this package and
        // handle back-from-other-page requests and the interval speed display.
        addService(CruiseBaseMapService(mContext))
        addService(CruiseRouteGuideService(mContext))
        addService(CruiseLocationService(mContext))
        addService(CruiseNetworkService(mContext))
        addService(BNBaseSpeedService(mContext))
        addService(BNBaseAceService(mContext))
        addService(BNBaseLaneLineService(mContext))
        addService(TLCruiseBackFromOtherPageService(mContext))
        addService(TLCruiseIntervalService(mContext))
        // The match is exact, so any other business name, even one that differs only in case,
        // skips CruiseDestRecService.
        if (getLogicContext().bizName == "navirouteguide_destrecpanel") {
            addService(CruiseDestRecService(mContext))
        }
    }

}
