package com.baidu.navisdk.pronavi.logic.service.indoorpark

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.pronavi.data.model.indoorpark.IndoorParkModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * Indoor-park service of the guidance page: the park panel's clicks change the page's park state
 * (in the park, navigating inside it), and the park's navigation state is handed out to the views
 * that follow it (IndoorParkMessenger's status query, action 1048584).
 */
class RGIndoorParkService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    private val parkModel: IndoorParkModel
        get() = context.getLogicModel(IndoorParkModel::class.java)

    /** Enters (or leaves) the park state, keeping whether the park is navigated. */
    fun enterIndoorPark(enter: Boolean) {
        parkModel.updateParkState(enter, parkModel.getParkState().isIParkNavi())
    }

    /** A stall picked on the park map starts (or stops) the navigation inside the park. */
    fun onPoiClick(clicked: Boolean) {
        parkModel.updateParkState(parkModel.getParkState().isIParkState(), clicked)
    }

    /** Quitting the park navigation leaves the park state too. */
    fun quitNavi(quit: Boolean) {
        if (quit) {
            parkModel.updateParkState(false, false)
        }
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        return when (api.getType()) {
            1048584 -> ApiResult.create().put("resultA", parkModel.getNaviState())
            else -> null
        }
    }
}
