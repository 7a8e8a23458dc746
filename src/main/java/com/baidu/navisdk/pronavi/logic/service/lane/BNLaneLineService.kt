/*
 * Drives the lane line display during guidance from lane events, road changes, route plan messages
 * and two route guide message codes. Shown lane info goes through LaneLineRepository, which posts
 * the computed lane data into LaneLineModel. The raw lane items are then read back from
 * BNRouteGuider and pushed to the logic callback. Every hide path runs hideLaneLine, which clears
 * the model flags and the repository's shown lanes and queues hideTask; only the explicit hide
 * event also asks the callback to hide its lane view. onDestroy unregisters the listeners and
 * resets the model's demo state.
 */
package com.baidu.navisdk.pronavi.logic.service.lane

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.api.common.data.laneline.RGLineItem
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.laneline.interfaces.LaneLineListener
import com.baidu.navisdk.api.routeguide.roadchange.RoadChangeListener
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.laneline.model.LaneLineModel
import com.baidu.navisdk.pronavi.impl.ProNavStatusImpl
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.control.RGLaneLineController
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeContainer
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

class BNLaneLineService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    override fun getFuncName(): String = "BNLaneLineService"

    private val laneModel = context.getLogicModel(LaneLineModel::class.java)
    /**
     * The repository is built over the same LaneLineModel as laneModel, so its posts and this
     * service's setShowing and setLaneLineVisible calls land on one model.
     */
    private val repository = LaneLineRepository(laneModel)

    /**
     * hideTask is created once and reused, so the object that hideLaneLine queues is the same one
     * that onLaneInfoShown cancels.
     */
    private val hideTask by lazy {
        object : LiteWorkerTask("hideLaneLine"){
            override fun run() {
                MapModeContainer.getInstance().setViewVisible(7, false, 2)
            }
        }
    }

    private val laneLineListener = object : LaneLineListener {
        override fun onLaneInfoHidden() {
            // In a loggable build with DEBUG_LANE set, hide and show events are ignored, leaving
            // the display to the demo frames that handleRouteGuideMsg produces.
            if (LogUtil.LOGGABLE && RGLaneLineController.DEBUG_LANE) {
                LogUtil.e(tag, "RGLaneLineController.DEBUG_LANE = true, return !")
                return
            }
            LogUtil.e(tag, "MSG_NAVI_TYPE_LANE_INFO_HIDE")
            hideLaneLine()
            hideLaneView()
        }

        override fun onLaneInfoShown(laneInfo: LaneInfo?) {
            if (LogUtil.LOGGABLE && RGLaneLineController.DEBUG_LANE) {
                LogUtil.e(tag, "RGLaneLineController.DEBUG_LANE = true, return !")
                return
            }
            // A hide still waiting in WorkerCenter is cancelled first, so it cannot blank the
            // lanes that are about to be shown.
            WorkerCenter.cancelTask(hideTask)
            repository.handleLaneLineShow(laneInfo)
            // showLaneItems does not use laneInfo; it reads the current items from BNRouteGuider
            // again.
            showLaneItems()
        }
    }
    private val roadChangeListener = object : RoadChangeListener {
        override fun onRoadChange(change: Int) {
            hideLaneLine()
        }
    }

    /**
     * The result is null when BNRouteGuider has no current lane info.
     */
    private fun getLaneItems(): Array<RGLineItem>? {
        return BNRouteGuider.getInstance().getLaneInfo()?.getLineItems()
    }

    /**
     * This is the shared hide path for hide events, road changes, route plan messages and message
     * 4172. It clears both model flags and the shown lane indexes, then queues hideTask to hide
     * the map mode view.
     */
    private fun hideLaneLine() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(tag, "handleSimulateHide")
        }
        laneModel.setShowing(false)
        laneModel.setLaneLineVisible(false)
        repository.clearShownLanes()
        WorkerCenter.executeTask(hideTask)
    }

    /**
     * A missing callback is skipped. Exceptions are caught only when the callback is a
     * ProNavStatusImpl; any other callback lets them propagate.
     */
    private fun hideLaneView() {
        val logicCallback = context.logicCallback ?: return
        if (logicCallback is ProNavStatusImpl) {
            try {
                logicCallback.hideLaneLineView()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            logicCallback.hideLaneLineView()
        }
    }

    /**
     * Null entries are dropped before the items reach the callback. If there are no items or no
     * callback, nothing is shown.
     */
    private fun showLaneItems() {
        val laneItems = getLaneItems() ?: return
        val laneLineList = arrayListOf<RGLineItem>()
        for (it in laneItems) {
            if (null != it) {
                laneLineList.add(it)
            }
        }
        val logicCallback = context.logicCallback ?: return
        if (logicCallback is ProNavStatusImpl) {
            try {
                logicCallback.showLaneLineView(laneLineList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            logicCallback.showLaneLineView(laneLineList)
        }
    }

    /**
     * Returns the two message codes that handleRouteGuideMsg switches on.
     */
    override fun getRouteGuideMsgTypes(): IntArray {
        return intArrayOf(4172, 4100)
    }

    override fun createRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun getName(): String {
                return "BNLaneLineService"
            }

            override fun isPersist(): Boolean {
                return true
            }

            override fun onRoutePlan(msgType: Int, arg1: Int, obj: RoutePlanResult?, bundle: Bundle?) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(tag, "onRoutePlan $msgType, $arg1, $bundle")
                }
                when (msgType) {
                    // Route plan messages 2 and 18 hide the lane line; others are only logged.
                    2, 18 -> {
                        hideLaneLine()
                    }
                }
            }
        }
    }

    override fun handleRouteGuideMsg(message: Message) {
        super.handleRouteGuideMsg(message)
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(tag, "handleRouteGuideMsg: onMessage " + (message.what - 4096) + ", " + message.arg1 + ", " + message.arg2)
        }
        when (message.what) {
            4100 -> {
                // Debug lane mode: each message advances the demo animation, hidden once it is back to zero
                if (LogModule.PRO_NAV.isLoggable() && RGLaneLineController.DEBUG_LANE) {
                    if (repository.nextAnimationStep() > 0 ) {
                        return
                    }
                    hideLaneLine()
                }
            }
            4172 -> {
                // A non-zero arg1 hides only for 6 or 11, and a zero arg1 hides only when arg2 is
                // 1. So arg1 11 hides, while arg1 0 with arg2 0 does not.
                if (if (message.arg1 != 0) (message.arg1 == 6 || message.arg1 == 11) else (message.arg2 == 1)) {
                    hideLaneLine()
                }
            }
        }
    }

    override fun onCreate() {
        RouteGuideApi.getApi().addLaneLineListener(laneLineListener)
        RouteGuideApi.getApi().addRoadChangeListener(roadChangeListener)
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        RouteGuideApi.getApi().removeLaneLineListener(laneLineListener)
        RouteGuideApi.getApi().removeRoadChangeListener(roadChangeListener)
        repository.clearShownLanes()
        // Lane info still held in the line state loses both its guidance and demo flags; nothing
        // is done if the state holds no value.
        laneModel.getLineState().getValue()?.let {
            it.setFromGuidance(false)
            it.setDemo(false)
        }
        laneModel.setLaneLineVisible(false)
    }
}
