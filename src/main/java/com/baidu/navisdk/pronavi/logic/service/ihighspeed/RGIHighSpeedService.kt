package com.baidu.navisdk.pronavi.logic.service.ihighspeed

import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.roadlevel.RoadLevelListener
import com.baidu.navisdk.pronavi.data.model.RoadNameModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * The level of the road being driven, as the engine tells it, for the page's road name: on a
 * highway (level 0) the road name shows as a highway's.
 */
class RGIHighSpeedService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    private val listener = object : RoadLevelListener {
        override fun onLevelChanged(level: Int) {
            context.getLogicModel(RoadNameModel::class.java).updateRoadGrade(level)
        }
    }

    override fun onCreate() {
        super.onCreate()
        RouteGuideApi.getApi().addListener(listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        RouteGuideApi.getApi().removeListener(listener)
    }
}
