package com.baidu.navisdk.pronavi.logic.service.roadcondition

import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.roadcondition.data.RoadConditionData
import com.baidu.navisdk.api.routeguide.roadcondition.interfaces.RoadConditionListener
import com.baidu.navisdk.pronavi.data.model.RoadConditionModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * Road-condition service of the guidance page: the route's road condition bar (its segments and
 * jam items), as the engine's guidance tells it, goes to the page's road-condition model; a
 * cleared bar empties it.
 */
class BNRoadConditionService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    private val model: RoadConditionModel
        get() = context.getLogicModel(RoadConditionModel::class.java)

    private val roadConditionListener = object : RoadConditionListener {
        override fun onRoadConditionUpdated(data: RoadConditionData, updateFlag: Int) {
            model.setRoadConditions(data.roadList)
            model.setJamRoadConditions(data.jamList)
        }

        override fun onRoadConditionCleared() {
            model.setRoadConditions(null)
            model.setJamRoadConditions(null)
        }
    }

    override fun onCreate() {
        super.onCreate()
        RouteGuideApi.getApi().addRoadConditionListener(roadConditionListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        RouteGuideApi.getApi().removeRoadConditionListener(roadConditionListener)
    }

    override fun getFuncName(): String = "BNRoadConditionService"
}
