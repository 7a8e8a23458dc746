/*
 * Connects route guidance to the lane-line repository and model of the page context. Between
 * onStart and onStop it listens for lane show and hide callbacks and for road changes, and it also
 * handles route messages 4172 and 4100. Shown lane info goes to handleLaneLineShow, while hide
 * callbacks, road changes and matching messages end in hideSimulatedLane. With PRO_NAV logging and
 * the debug lane switch both on, each callback and message advances the simulation.
 */
package com.baidu.navisdk.laneline.service

import android.os.Message
import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.laneline.interfaces.LaneLineListener
import com.baidu.navisdk.api.routeguide.roadchange.RoadChangeListener
import com.baidu.navisdk.base.service.BNModuleBaseService
import com.baidu.navisdk.laneline.model.LaneLineModel
import com.baidu.navisdk.laneline.repository.LaneLineRepository
import com.baidu.navisdk.laneline.test.LaneLineTestConfig
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil

class BNBaseLaneLineService<C : PageLogicContext>(context: C) :
    BNModuleBaseService<C>(context) {
    override fun getServiceName(): String {
        return "BNBaseLaneLineService"
    }

    /**
     * The repository below is built on this same instance, so everything it syncs lands in the
     * page's model.
     */
    private val laneLineModel = context.getLogicModel(LaneLineModel::class.java)
    private val laneLineRepository = LaneLineRepository(laneLineModel)

    override fun getRouteMessageIds(): IntArray {
        return intArrayOf(4172, 4100)
    }

    /**
     * 车道线回调
     */
    private val laneLineListener by lazy {
        object : LaneLineListener {

            override fun onLaneInfoHidden() {
                if (LogModule.PRO_NAV.isEnabled() && LaneLineTestConfig.isDebugLane()) {
                    val step = laneLineRepository.stepSimulation()
                    // A step of 0 means the simulation has ramped back down, so the lane line is
                    // hidden.
                    if (step <= 0) {
                        hideSimulatedLane()
                    }
                }
                // Real events are dropped only when LOGGABLE and the debug switch are both set.
                // With the debug switch on but LOGGABLE off, the simulated step above runs and
                // then the real hide runs as well.
                if (LogUtil.LOGGABLE) {
                    if (LaneLineTestConfig.isDebugLane()) {
                        LogUtil.e(tag, "RGLaneLineController.DEBUG_LANE = true, return !")
                        return
                    }
                }
                LogUtil.e(tag, "MSG_NAVI_TYPE_LANE_INFO_HIDE")
                hideSimulatedLane()
            }

            override fun onLaneInfoShown(laneInfo: LaneInfo?) {
                if (LogModule.PRO_NAV.isEnabled() && LaneLineTestConfig.isDebugLane()) {
                    val step = laneLineRepository.stepSimulation()
                    if (step <= 0) {
                        hideSimulatedLane()
                    }
                }
                if (LogUtil.LOGGABLE) {
                    if (LaneLineTestConfig.isDebugLane()) {
                        LogUtil.e(tag, "RGLaneLineController.DEBUG_LANE = true, return !")
                        return
                    }
                }
                laneLineRepository.handleLaneLineShow(laneInfo)
            }
        }
    }

    /**
     * 道路变更回调
     */
    private val roadChangeListener by lazy {
        object : RoadChangeListener {
            override fun onRoadChange(roadType: Int) {
                // Any road change hides the lane line, whatever the road type.
                hideSimulatedLane()
            }
        }
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "handleRouteGuideMsg: onMessage ${msg.what - 4096}, ${msg.arg1}, ${msg.arg2}")
        }
        // This runs before the id is checked, except for 4100, which steps the simulation once
        // in its own branch.
        if (msg.what != 4100 && LogModule.PRO_NAV.isEnabled() && LaneLineTestConfig.isDebugLane()) {
            val step = laneLineRepository.stepSimulation()
            if (step <= 0) {
                hideSimulatedLane()
            }
        }
        // For 4172, arg1 0 hides only when arg2 is 1, arg1 6 or 11 always hides, and any other
        // arg1 returns. 4100 matters only in debug mode and hides once the simulation step drops
        // to 0. Every other id returns without hiding.
        when (msg.what) {
            4172 -> {
                when (msg.arg1) {
                    0 -> {
                        if (msg.arg2 != 1) {
                            return
                        }
                    }
                    6, 11 -> {
                        // fall through to hide
                    }
                    else -> return
                }
            }
            4100 -> {
                if (!LogModule.PRO_NAV.isEnabled() || !LaneLineTestConfig.isDebugLane()) {
                    return
                }
                val step = laneLineRepository.stepSimulation()
                if (step > 0) {
                    return
                }
            }
            else -> return
        }
        hideSimulatedLane()
    }

    /**
     * This is also the hide path for real events. It flags the held LaneInfo as not visible, sets
     * the shown flag false and empties the repository's copy, while the model's primary and
     * secondary lists keep their last values.
     */
    private fun hideSimulatedLane() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "handleSimulateHide")
        }
        laneLineModel.setLaneLineVisible(false)
        laneLineModel.setShowing(false)
        laneLineRepository.clearIndexes()
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        laneLineRepository.clearIndexes()
        // Also clears the lane show flag, so isLaneLineShowing reports false for the LaneInfo left
        // in the model.
        laneLineModel.getLineState().value?.apply {
            setVisible(false)
            setLaneShow(false)
        }
        laneLineModel.setShowing(false)
    }

    override fun onStart() {
        super.onStart()
        // Registered here and removed in onStop, so callbacks arrive only while the service is
        // started.
        RouteGuideApi.provider.getApi().addLaneLineListener(laneLineListener)
        RouteGuideApi.provider.getApi().addRoadChangeListener(roadChangeListener)
    }

    override fun onStop() {
        super.onStop()
        RouteGuideApi.provider.getApi().removeLaneLineListener(laneLineListener)
        RouteGuideApi.provider.getApi().removeRoadChangeListener(roadChangeListener)
    }
}
