package com.baidu.navisdk.pronavi.logic.service.parkrec

import com.baidu.navisdk.api.recommendservice.AccidentRecommendService
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.ParkListener
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.pronavi.data.model.SmartParkingModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.func.indoorpark.RGIndoorParkReqInfoFunc
import org.json.JSONObject

/**
 * The smart parking-space recommendation of the guidance page: started and stopped with the
 * page's logic frame; its entry is the page's RGSmartSpaceParkComponent. When the engine tells
 * that the destination's parking changed (message 4652), it asks the parking server for the
 * destination lot's free stalls and hands the answer to [SmartParkingModel]
 * (handleRemainStallResponse), which the parking tips follow.
 */
class RGSmartSpaceParkService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    override fun getServiceName(): String = "RGSmartSpaceParkService"

    private val parkListener = object : ParkListener {
        override fun onParkUpdated() {
            requestRemainStall()
        }
    }

    override fun onCreate() {
        super.onCreate()
        AccidentRecommendService.get().addParkListener(parkListener)
    }

    override fun onDestroy() {
        AccidentRecommendService.get().removeParkListener(parkListener)
        super.onDestroy()
    }

    /** Asks for the free stalls of the route's destination lot. */
    private fun requestRemainStall() {
        val uid = (ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel).getEndNode()?.uid ?: return
        val model = context.getLogicModel(SmartParkingModel::class.java)
        findLogicFunc<RGIndoorParkReqInfoFunc<*>>("IndoorParkReqInfoFunc")
            ?.requestStallInfo(uid, null, null, object : RGIndoorParkReqInfoFunc.IndoorParkInfoCallback {
                override fun onSuccess(data: JSONObject?, isIndoorStall: Boolean) {
                    model.handleRemainStallResponse(JSONObject().put("errno", 0).put("data", data).toString(), isIndoorStall)
                }

                // The server's own answer (its errno) reaches the model, which keeps what it had.
                override fun onFailure(message: String?) {
                    model.handleRemainStallResponse(message, false)
                }
            })
    }
}
