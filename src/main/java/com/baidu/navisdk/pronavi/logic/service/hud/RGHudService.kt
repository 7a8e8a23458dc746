/*
 * Keeps a HUD on/off flag and a highway state in step with route-guide messages, route-plan
 * callbacks and guide-state changes, and publishes the result as HudData on the shared
 * HudViewModel. The flag in hudModel.updateFlag gates every refresh, so while it is off the only
 * post is the clearing one made when it is switched off. Messages, the route-plan listener and
 * HudStateHandler either reset hudShown or post it through postHudData.
 */
package com.baidu.navisdk.pronavi.logic.service.hud

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.pronavi.data.model.HudViewModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.BaseRouteGuideLogic
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.model.HudUtils
import com.baidu.navisdk.util.common.LogModule

class RGHudService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    @Volatile
    private var hudShown: Boolean = false

    private val hudModel by lazy {
        context.getModel(HudViewModel::class.java)
    }

    private val hudStateHandler: HudStateHandler by lazy {
        HudStateHandler()
    }

    /**
     * Switching off posts one HudData with isHighWay and isUpdate false and no Bundle; switching
     * on posts nothing until the next message or state change.
     */
    fun setHudVisible(isVisible: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(logTag, "setIsShow: $isVisible")
        hudModel.updateFlag.set(isVisible)
        HudUtils.getInstance().setHudOn(isVisible)
        if (!hudModel.updateFlag.get()) {
            postHudData(isHighWay = false, updateHudData = false, data = null)
        }
    }

    fun setHudShown(shown: Boolean) {
        this.hudShown = shown
    }

    /**
     * Does nothing while the flag is off; otherwise the current hudShown becomes isHighWay.
     */
    private fun refreshHudIfShown(updateHudData: Boolean, data: Bundle?) {
        if (hudModel.updateFlag.get()) {
            postHudData(hudShown, updateHudData, data)
        }
    }

    override fun createLogicFunc(): BaseRouteGuideLogic = hudStateHandler

    override fun getFuncName(): String = "RGHudService"

    override fun getRouteGuideMsgTypes(): IntArray = intArrayOf(
        4116,
        4100,
        4146,
        4147,
        4148,
        4152,
        4153,
        4172
    )

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        // Codes 4172 and 4148 only reset hudShown and do not post; 4152, 4153, and 4116 with arg1
        // 0 or 1, refresh without a Bundle.
        when (msg.what) {
            4172 -> {
                when (msg.arg1) {
                    0 -> {
                        if (msg.arg2 == 1) {
                            hudShown = false
                        }
                    }
                    6 -> {
                        // For arg1 6 the reset is skipped when the route update source reads 7.
                        if (isRouteSourceUpdated()) return
                        hudShown = false
                    }
                    11 -> {
                        hudShown = false
                    }
                }
            }
            4152,
            4153 -> {
                refreshHudIfShown(true, null)
            }
            4116 -> {
                if (msg.arg1 == 0 || msg.arg1 == 1) {
                    refreshHudIfShown(true, null)
                }
            }
            4146,
            4147 -> {
                handleHighwayInfoUpdate(msg)
            }
            4148 -> {
                hudShown = false
            }
            4100 -> {
                handleHighwayInfoRefresh(msg)
            }
            else -> {}
        }
    }

    /**
     * Bundle.getInt yields 0 for an absent key, so a missing enUpdateRouteSource counts as not
     * updated.
     */
    private fun isRouteSourceUpdated(): Boolean {
        val bundle = Bundle()
        BNRouteGuider.getInstance().getRouteInfoInUniform(
            0,
            bundle
        )
        val routeSource = bundle.getInt("enUpdateRouteSource")
        return routeSource == 7
    }

    /**
     * A null Bundle counts as highway; otherwise every value except highway_hide_info 1 (the
     * default when absent) does, e.g. 0 gives true and an empty Bundle gives false. With the flag
     * off, hudShown is left unchanged.
     */
    private fun handleHighwayInfoUpdate(msg: Message) {
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(logTag, "handleHighwayInfoUpdate: ${hudModel.updateFlag.get()}")
        val data = getBundle(msg)
        val isHighWay = data == null || data.getInt("highway_hide_info", 1) != 1
        if (!hudModel.updateFlag.get()) return
        hudShown = isHighWay
        postHudData(hudShown, true, data = data)
    }

    /**
     * Posts only while hudShown is false, so isHighWay is always false here; a message without a
     * Bundle posts nothing.
     */
    private fun handleHighwayInfoRefresh(msg: Message) {
        if (!hudModel.updateFlag.get() || hudShown) return
        getBundle(msg)?.let {
            postHudData(hudShown, false, data = it)
        }
    }

    /**
     * A new HudData is built per call; LiveData.setValue must run on the main thread.
     */
    private fun postHudData(isHighWay: Boolean, updateHudData: Boolean, data: Bundle?) {
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(logTag, "isHighWay: $isHighWay, updateHudData: $updateHudData, $data ")
        val hudData = HudViewModel.HudData()
        hudData.isUpdate = updateHudData
        hudData.data = data
        hudData.isHighWay = isHighWay
        hudModel?.hudDataLiveData?.value = hudData
    }

    override fun createRoutePlanListener(): RoutePlanListener = object : RoutePlanListener {

        override fun onRoutePlan(
            routePlanManager: Int,
            routePlanCondition: Int,
            routePlanResult: RoutePlanResult?,
            bundle: Bundle?
        ) {
            // Only manager codes 2 and 18 reset hudShown, and the reset does not post.
            if (routePlanManager == 2 || routePlanManager == 18) {
                if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(logTag, "onRoutePlan $routePlanManager, $routePlanCondition, $bundle")
                setHudShown(false)
            }
        }

        override fun getName(): String = "RGHudService"

        override fun isPersist(): Boolean = true
    }

    private inner class HudStateHandler : BaseRouteGuideLogic() {

        override fun onStateEnter(message: Message) {
            super.onStateEnter(message)
            refreshHudIfShown(true, null)
        }

        override fun onStateUpdate(message: Message) {
            super.onStateUpdate(message)
            refreshHudIfShown(true, null)
        }

        override fun onStateExit(message: Message) {
            super.onStateExit(message)
            refreshHudIfShown(true, null)
        }

        override fun onPreChange(message: Message) {
            super.onPreChange(message)
            // Resetting first makes the refresh post isHighWay false.
            setHudShown(false)
            refreshHudIfShown(true, null)
        }
    }
}
