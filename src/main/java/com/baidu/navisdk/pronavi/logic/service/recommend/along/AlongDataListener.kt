/*
 * Receives along-route recommendation results from the recommend API and passes them on to the
 * owning service's model, together with the guider's current getAddDist() reading.
 */
package com.baidu.navisdk.pronavi.logic.service.recommend.along

import com.baidu.navisdk.api.recommendservice.alongrecommend.AlongRecommendDataListener
import com.baidu.navisdk.api.recommendservice.alongrecommend.data.AlongRecommendData
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.util.common.LogModule

/**
 * 推荐数据回调，将结果更新到数据模型
 */
class AlongDataListener(private val logicService: RGAlongRecommendService<*>) : AlongRecommendDataListener {

    override fun onAlongEcAdapte(
        result: AlongRecommendData,
        talosresult: String,
    ) {
        if (LogModule.PRO_NAV.isLoggable())  LogModule.PRO_NAV.e(logicService.logTag, "onAlongRecommengData: " + result.toString())
        // The model gets the raw result, the talos string and the distance read at callback time.
        // The listener keeps no state of its own, so every result is forwarded without filtering.
        logicService.model.updateRecommendData(result, talosresult,BNRouteGuider.getInstance().getAddDist())
    }

}
