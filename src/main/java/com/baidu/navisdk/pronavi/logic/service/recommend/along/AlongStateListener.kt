/*
 * Turns the API's along-recommendation state callbacks into actions on the owning service. A
 * guide-state change either repositions data that is already valid or starts the one-time first
 * load. A recommend-state change either clears and reloads, or falls back to that same one-time
 * load.
 */
package com.baidu.navisdk.pronavi.logic.service.recommend.along

import com.baidu.navisdk.api.recommendservice.alongrecommend.AlongRecommendStateListener
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.util.common.LogModule

class AlongStateListener(private val logicService: RGAlongRecommendService<*>) : AlongRecommendStateListener {


    override fun onAlongRecommendGuideStateChanged(state: Int) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(logicService.logTag, "onAlongRecommendGuideStateChanged: $state")

        // 有有效数据时更新当前位置，否则触发一次加载
        if (logicService.model.hasValidData()) {
            // The index is recomputed from getAddDist(), so no new request is made while valid
            // data is held.
            logicService.model.setCurrentIndex(BNRouteGuider.getInstance().getAddDist())
        } else {
            logicService.ensureRecommendLoaded()
        }
    }


    override fun onAlongRecommendStateChanged(state: Int) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(logicService.logTag, "onAlongRecommendStateChanged: $state")

        // 状态有效时清除旧数据并重新加载
        if (logicService.bizContext.isValidState(state)) {
            // Clearing first zeroes the cached state bits and empties the model, so the reload
            // works from freshly read bits.
            logicService.clearData()
            logicService.handleLoadRecommendData()
        } else {
            // This loads only if no first load was started earlier. Otherwise an invalid state
            // does nothing.
            logicService.ensureRecommendLoaded()
        }
    }

}
