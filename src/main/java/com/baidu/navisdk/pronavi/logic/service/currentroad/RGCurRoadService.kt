package com.baidu.navisdk.pronavi.logic.service.currentroad

import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.curroadname.interfaces.CurRoadNameListener
import com.baidu.navisdk.pronavi.data.model.RoadNameModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * Current-road service of the guidance page: the name of the road the car is on, as the engine's
 * guidance tells it, goes to the page's road-name model.
 */
class RGCurRoadService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    private val roadNameListener = object : CurRoadNameListener {
        override fun onRoadNameChanged(roadName: String) {
            context.getLogicModel(RoadNameModel::class.java).updateCurRoadName(roadName)
        }
    }

    override fun onCreate() {
        super.onCreate()
        RouteGuideApi.getApi().addCurRoadNameListener(roadNameListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        RouteGuideApi.getApi().removeCurRoadNameListener(roadNameListener)
    }
}
