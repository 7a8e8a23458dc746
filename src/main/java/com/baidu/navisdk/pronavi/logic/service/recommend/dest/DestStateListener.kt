/*
 * Turns the three destination-recommend state callbacks from the API into load calls on the owning
 * service. The guide-state and recommend-state callbacks share the one-time flag with the
 * service's onCreate and route-change messages, so only the first of these starts a load. The
 * other-route callback ignores that flag and loads every time the state is 11.
 */
package com.baidu.navisdk.pronavi.logic.service.recommend.dest

import com.baidu.navisdk.api.recommendservice.alonghotel.AlongHotelStateListener
import com.baidu.navisdk.util.common.LogModule

/** AlongHotelStateListener 回调的监听者*/
class DestStateListener(private val logicService: RGDestinationRecommendService<*>) : AlongHotelStateListener {

    override fun onAlongDestRecommendGuideStateChanged(state: Int) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(logicService.logTag, "onAlongDestRecommendGuideStateChanged state: $state")
            LogModule.PRO_NAV.e(logicService.logTag, "onAlongDestRecommendGuideStateChanged isLoadRecommendDataOnCreate: " + logicService.mHadLoadRecommendData.get())
        }
        // The flag is set before loading, so another guarded callback arriving later skips its
        // load.
        if (!logicService.mHadLoadRecommendData.get()) {
            logicService.mHadLoadRecommendData.set(true)
            logicService.handleLoadRecommendData()
        }
    }

    override fun onAlongDestRecommendOtherRouteStateChanged(state: Int) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(logicService.logTag, "onAlongDestRecommendOtherRouteStateChanged state: $state")
        // This mirrors the service's handling of message 4172 when arg1 is 11. No one-time guard
        // is applied here.
        if (state == 11) {
            logicService.handleLoadRecommendData()
        }
    }

    override fun onAlongDestRecommendStateChanged(state: Int) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(logicService.logTag, "onAlongDestRecommendStateChanged state: $state")
            LogModule.PRO_NAV.e(logicService.logTag, "onAlongDestRecommendStateChanged isLoadRecommendDataOnCreate: " + logicService.mHadLoadRecommendData.get())
        }
        // Same guard as the guide-state callback. Whichever callback fires first does the load.
        if (!logicService.mHadLoadRecommendData.get()) {
            logicService.mHadLoadRecommendData.set(true)
            logicService.handleLoadRecommendData()
        }
    }
}
