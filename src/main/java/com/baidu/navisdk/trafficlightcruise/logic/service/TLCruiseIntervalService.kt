/*
 * Shows the interval speed display during traffic-light cruise only while the driver is over the
 * limit. It hides the display on a listener callback or on route-guide messages 4143 and 4461.
 * Between onStart and onStop, the service is registered as a listener on the route-guide API. The
 * show path and both hide paths all go through the same IntervalSpeedModel.
 */
package com.baidu.navisdk.trafficlightcruise.logic.service

import android.os.Message
import com.baidu.navisdk.api.routeguide.RouteGuideApi2
import com.baidu.navisdk.api.routeguide.intervalSpeed.interfaces.IntervalSpeedListener
import com.baidu.navisdk.api.routeguide.intervalSpeed.model.IntervalSpeedDetailInfo
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.speed.model.IntervalSpeedModel
import com.baidu.navisdk.speed.service.BNBaseIntervalSpeedService
import com.baidu.navisdk.util.common.LogModule

class TLCruiseIntervalService<C : PageLogicContext>(context: C) : BNBaseIntervalSpeedService<C>(context) {
    private val intervalModel by lazy {
        getLogicContext().getLogicModel(IntervalSpeedModel::class.java)
    }

    /**
     * Held lazily as a single instance, so onStop removes the same listener object that onStart
     * added.
     */
    private val intervalListener by lazy {
        object : IntervalSpeedListener {
            override fun onUpdateIntervalSpeedDetail(data: IntervalSpeedDetailInfo?) {
                if (data == null) return
                // Updates while not over the limit are dropped without hiding, so the last shown
                // value stays until a hide arrives.
                if(!(data.mSpeedOverModel.isInSpeedOver)) {
                    return
                }
                if(LogModule.PRO_NAV.isEnabled()){
                    LogModule.PRO_NAV.e(LOG_TAG,"onUpdateIntervalSpeedDetail")
                }
                intervalModel.showIntervalSpeed(data.avgSpeed, data.limitSpeed, data.photoType)
            }

            override fun onHideIntervalSpeed(){
                if(LogModule.PRO_NAV.isEnabled()){
                    LogModule.PRO_NAV.e(LOG_TAG,"onHideIntervalSpeed")
                }
                intervalModel.hideIntervalSpeed()
            }
        }
    }


    /**
     * Five route-guide message ids are subscribed. Only 4143 and 4461 get extra handling below;
     * the rest go to the base class alone.
     */
    override fun getRouteMessageIds(): IntArray {
        return intArrayOf(
            4383,
            4384,
            4385,
            4143,
            4461
        )
    }

    override fun handleRouteGuideMsg(msg: Message) {
        // The base class handles every message first; the hides below run after it.
        super.handleRouteGuideMsg(msg)
        when(msg.what) {
            4143 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(LOG_TAG, "handleRouteGuideMsg: MSG_NAVI_CRUISE_YAW")
                }
                intervalModel.hideIntervalSpeed()
            }
            4461 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(LOG_TAG, "handleRouteGuideMsg: Message_Type_Route_Cruise_Result")
                }
                intervalModel.hideIntervalSpeed()
            }
        }

    }

    override fun onStart() {
        super.onStart()

        val routeGuideApiHolder = RouteGuideApi2.apiHolder
        // init is called before the listener is added, and onStop undoes the two steps in reverse
        // order.
        routeGuideApiHolder.get().init()
        routeGuideApiHolder.get().addIntervalSpeedListener(intervalListener)
    }

    override fun onStop() {
        super.onStop()
        val routeGuideApiHolder = RouteGuideApi2.apiHolder
        // The listener is removed before unInit, the reverse of onStart.
        routeGuideApiHolder.get().removeIntervalSpeedListener(intervalListener)
        routeGuideApiHolder.get().unInit()
    }

    override fun getServiceName(): String {
        return "CruiseIntervalSpeedService"
    }

    private companion object {
        const val LOG_TAG = "TLCruiseIntervalService"
    }

}
