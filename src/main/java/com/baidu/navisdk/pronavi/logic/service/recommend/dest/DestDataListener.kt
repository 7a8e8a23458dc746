/*
 * Receives destination hotel results from the recommend API and stores them in the owning
 * service's model, flagged with whether the destination was just changed.
 */
package com.baidu.navisdk.pronavi.logic.service.recommend.dest

import com.baidu.navisdk.api.recommendservice.alonghotel.AlongHotelDataListener
import com.baidu.navisdk.api.recommendservice.alonghotel.data.AlongHotelItem
import com.baidu.navisdk.util.common.LogModule

class DestDataListener(private val logicService: RGDestinationRecommendService<*>) : AlongHotelDataListener {

    override fun onHotelResut(result: AlongHotelItem) {
        if (!logicService.shouldRequestRecommendData()) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(logicService.logTag, "handleResponseData: not need request data")
            return
        }
        // The flag is passed to the model and then reset, so only the first accepted result after
        // a destination change is marked. A dropped result leaves the flag set.
        logicService.model.updateDestData(result, logicService.mHasModifideDest)
        logicService.mHasModifideDest = false

    }
}
