/*
 * Keeps IntervalSpeedModel in step with the guidance engine's interval speed events and clears it
 * whenever the road or the route changes. The interval listener maps each event state onto the
 * model's start, update or end call. The road change, refresh road and route plan listeners all
 * call model.reset(). onCreate registers the three RouteGuideApi listeners and onDestroy removes
 * the same three objects, so each must stay the single instance held in its field; the route plan
 * listener is built on request through createRoutePlanListener.
 */
package com.baidu.navisdk.pronavi.logic.service.intervalspeed

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.intervalSpeed.data.IntervalSpeedData
import com.baidu.navisdk.api.routeguide.intervalSpeed.interfaces.IntervalSpeedListener
import com.baidu.navisdk.api.routeguide.refreshroad.RefreshRoadListener
import com.baidu.navisdk.api.routeguide.roadchange.RoadChangeListener
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.pronavi.data.model.IntervalSpeedModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

class BNIntervalSpeedService(context: BaseLogicContext) :
    RGBaseLogicService<BaseLogicContext>(context) {

    /**
     * The model is looked up from the logic context on first access, so it is not fetched until a
     * listener first touches it.
     */
    private val model by lazy { context.getLogicModel(IntervalSpeedModel::class.java) }

    override fun getFuncName(): String = "BNIntervalSpeedService"

    private val intervalSpeedListener = object : IntervalSpeedListener {
        override fun onIntervalSpeedChanged(data: IntervalSpeedData) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(tag, "onIntervalSpeedChanged: $data")
            }
            // Only states 1, 2 and 3 act on the model; any other state falls through with no
            // change.
            when (data.getState()) {
                1 -> {
                    // Besides the event's limit and length, the start call takes the current speed
                    // read from RouteGuideApi at the moment the event arrives, not a value carried
                    // by the event.
                    model.onIntervalStart(data.getSpeedLimit(), data.getIntervalLength(), RouteGuideApi.getApi().getCurrentSpeed())
                }
                2 -> {
                    model.onIntervalUpdate(data.getAverageSpeed(), data.getRemainLength())
                }
                3 -> {
                    model.onIntervalEnd()
                }
            }
        }
    }

    private val roadChangeListener = object : RoadChangeListener {
        override fun onRoadChange(type: Int) {
            model.reset()
        }
    }

    private val refreshRoadListener = object : RefreshRoadListener {
        override fun onRefreshRoad(msg: Message) {
            // When arg1 is non-zero, the model is reset only for arg1 6 or 11; when arg1 is 0, it
            // is reset only if arg2 is 1. For example, arg1 0 with arg2 1 resets, while arg1 3
            // with any arg2 does not.
            if (if (msg.arg1 != 0) msg.arg1 == 6 || msg.arg1 == 11 else msg.arg2 == 1) {
                model.reset()
            }
        }
    }

    override fun createRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun getName(): String = "BNIntervalSpeedService"

            override fun isPersist(): Boolean = true

            override fun onRoutePlan(
                msgType: Int, arg1: Int, obj: RoutePlanResult?, bundle: Bundle?,
            ) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(getName(), "onRoutePlan $msgType, $arg1, $bundle")
                }
                when (msgType) {
                    // Route plan messages 2 and 18 both clear the model; every other message type
                    // is only logged.
                    2, 18 -> {
                        model.reset()
                    }
                }
            }
        }
    }

    override fun handleApi(api: ApiRequest) = super.handleApi(api)

    override fun onCreate() {
        super.onCreate()
        RouteGuideApi.getApi().addIntervalSpeedListener(intervalSpeedListener)
        RouteGuideApi.getApi().addRoadChangeListener(roadChangeListener)
        RouteGuideApi.getApi().addRefreshRoadListener(refreshRoadListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        RouteGuideApi.getApi().removeIntervalSpeedListener(intervalSpeedListener)
        RouteGuideApi.getApi().removeRoadChangeListener(roadChangeListener)
        RouteGuideApi.getApi().removeRefreshRoadListener(refreshRoadListener)
    }

}
