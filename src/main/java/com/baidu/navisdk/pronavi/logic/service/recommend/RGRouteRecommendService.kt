/*
 * Registers two listeners with the route-guide API while the service lives and passes each
 * refresh-road or road-alert message to RouteRecommendModel, always with 0 as the second argument.
 * onCreate adds both listeners and onDestroy removes them, so the two must run as a pair in that
 * order to keep registrations from piling up.
 */
package com.baidu.navisdk.pronavi.logic.service.recommend

import android.os.Message
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.RouteGuideApi2
import com.baidu.navisdk.api.routeguide.refreshroad.RefreshRoadListener
import com.baidu.navisdk.api.routeguide.refreshroad.RoadAlertListener
import com.baidu.navisdk.pronavi.data.model.RouteRecommendModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * 监听刷新路况相关消息，并转发给 [RouteRecommendModel] 处理
 */
class RGRouteRecommendService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * Resolved on first use, which is when the first listener message arrives, not at
     * construction.
     */
    private val modelLazy = lazy { context.getLogicModel(RouteRecommendModel::class.java) }
    private val model: RouteRecommendModel by modelLazy

    /**
     * Held as one lazily built instance so that onDestroy removes the same object that onCreate
     * added; a fresh object would never match the registered one.
     */
    private val routeListenerLazy = lazy {
        object : RefreshRoadListener {
            override fun onRefreshRoad(msg: Message) {
                model.handleRefreshRoad(msg, 0)
            }
        }
    }

    private val routeListener by routeListenerLazy

    private val alertListenerLazy = lazy {
        object : RoadAlertListener {
            override fun onRoadAlert(msg: Message) {
                model.handleRoadAlert(msg, 0)
            }
        }
    }

    private val alertListener by alertListenerLazy


    override fun getFuncName() = "RGRouteRecommendService"

    override fun onCreate() {
        super.onCreate()
        RouteGuideApi.getApi().run {
            addRefreshRoadListener(routeListener)
            addRoadAlertListener(alertListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RouteGuideApi.getApi().run {
            removeRefreshRoadListener(routeListener)
            removeRoadAlertListener(alertListener)
        }
    }
}
