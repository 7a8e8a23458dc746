package com.baidu.navisdk.pronavi.logic.service.parkrec

import com.baidu.navisdk.api.common.data.destrec.BnDestRecIdsRequestParam
import com.baidu.navisdk.api.common.data.destrec.DestRecInfo3
import com.baidu.navisdk.api.recommendservice.AccidentRecommendService
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.DestRecCallback
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.DestRecListener
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.pronavi.data.model.SmartParkingModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

/**
 * The parking recommendation near the destination: when the engine tells that the destination's
 * recommendation changed (message 4503, near the end of the route), it asks the recommendation
 * service for the destination's parking (IDSS type 3) and hands the answer to [SmartParkingModel]:
 * the whole recommendation and the parking lots it recommends, which the parking tip shows. When
 * the user takes the cruise, the guidance hands over to the parking cruise, which looks for
 * parking along the way.
 */
class RGParkRecService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    override fun getServiceName(): String = "BNParkRecService"

    private val destRecListener = object : DestRecListener {
        override fun onDestRecChanged(state: Int) {
            requestParkRec()
        }
    }

    private val destRecCallback = object : DestRecCallback {
        override fun onResult(type: Int, subType: Int, destRecResult: DestRecInfo3?) {
            if (type == 3) onParkRec(destRecResult)
        }

        override fun onFail(type: Int, subType: Int) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(getServiceName(), "park rec failed: $type, $subType")
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        AccidentRecommendService.get().addDestRecListener(destRecListener)
        AccidentRecommendService.get().addDestRecCallback(destRecCallback)
    }

    override fun onDestroy() {
        AccidentRecommendService.get().removeDestRecListener(destRecListener)
        AccidentRecommendService.get().removeDestRecCallback(destRecCallback)
        super.onDestroy()
    }

    /** Asks for the parking recommendation of the route's destination. */
    private fun requestParkRec() {
        val endNode = (ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel).getEndNode()
        AccidentRecommendService.get().requestDestRec(BnDestRecIdsRequestParam(destMainPoiNode = endNode, isParkingGuide = true))
    }

    /** The recommendation and its lots reach the page; no answer or no lot is no recommendation. */
    private fun onParkRec(info: DestRecInfo3?) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(getServiceName(), "onParkRec: ${info?.rectBoardItems?.size}")
        }
        val model = context.getLogicModel(SmartParkingModel::class.java)
        model.destRecLiveData.postValue(info)
        val lots = info?.rectBoardItems.orEmpty()
        model.parkingInfoLiveData.postValue(
            ParkRecInfo(lots.isNotEmpty(), info?.let { ParkRecInfo.DestRecInfo(it.isStrongRec, lots) })
        )
    }

    /** Starts the cruise that looks for parking; false when the guider refused it. */
    fun startParkCruise(): Boolean {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(getServiceName(), "startParkCruise")
        }
        return BNRouteGuider.getInstance().startRouteCruise()
    }
}
