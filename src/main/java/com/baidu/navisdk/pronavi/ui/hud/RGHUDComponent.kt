/*
 * Drives a head-up display view during route guidance by forwarding live data to a lazily created
 * HudView. onEnter subscribes to the HUD show, mirror and indoor-state flags, the logic HUD data,
 * speed data, route events and route-guide HUD guide data, and routes each update through the view
 * model or straight to the view. The view is created and shown when the state machine enters "HUD"
 * or "HUDMirror". It is destroyed on "IndoorPark", "ArriveDest", on leaving either HUD state other
 * than by switching between the two, and on exit. Every push to hudView uses a null-safe call, so
 * updates that arrive while no view exists are dropped.
 */
package com.baidu.navisdk.pronavi.ui.hud

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.pronavi.data.model.HudViewModel as HudLogicModel
import com.baidu.navisdk.pronavi.data.model.NavEventData
import com.baidu.navisdk.pronavi.data.vm.HudGuideData
import com.baidu.navisdk.pronavi.data.vm.HudInfoData
import com.baidu.navisdk.pronavi.data.vm.HudSpeedData
import com.baidu.navisdk.pronavi.data.vm.HudViewModel
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel.SpeedViewShowModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.RouteGuideHudViewModel
import com.baidu.navisdk.pronavi.logic.service.hud.RGHudService
import com.baidu.navisdk.pronavi.logic.service.indoorpark.IndoorParkMessenger
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.model.HudUtils
import com.baidu.navisdk.ui.routeguide.subview.hud.HudView
import com.baidu.navisdk.util.common.Clock
import com.baidu.navisdk.util.common.LogUtil

class RGHUDComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    /**
     * Null until initHudView runs, and reset to null by destroyHud, so it is the single marker of
     * whether a HUD view currently exists.
     */
    private var hudView: HudView? = null

    /**
     * Set only in onEnter; before that, every call routed through it does nothing.
     */
    private var routeGuideViewModel: RouteGuideHudViewModel? = null

    override fun getComponentName(): String {
        return "RGHUDComponent"
    }

    override fun onEnter() {
        super.onEnter()
        routeGuideViewModel = context.getUiModel(RouteGuideHudViewModel::class.java)
        val hudViewModel = context.getUiModel(HudViewModel::class.java)
        // Only a true emission refreshes the HUD; a false one is ignored rather than hiding
        // anything.
        hudViewModel.showLiveData()?.observe(this) {
            if (it) {
                onHudModeChanged()
            }
        }
        hudViewModel.mirrorLiveData()?.observe(this) {
            if (it) {
                onHudModeChanged()
            }
        }
        hudViewModel.indoorStateLiveData()?.observe(this) {
            // Refreshes on any indoor state except 7, and skips the refresh whenever
            // IndoorParkMessenger.isStateFour returns true for the route guide data model.
            if (it != 7 && !IndoorParkMessenger.isStateFour(RouteGuideManager.getInstance().dataModel)) {
                onHudModeChanged()
            }
        }

        val logicHudModel = context.getLogicModel(HudLogicModel::class.java)
        // Null emissions are ignored. Non-null data always reaches the view model, but the guide
        // state is pushed to the view only when isUpdate is set.
        logicHudModel.hudDataLiveData.observe(this) {
            if (it != null) {
                applyHudData(it)
                if (it.isUpdate) {
                    pushHudGuideData()
                }
            }
        }

        val speedViewModel = context.getUiModel(SpeedViewModel::class.java)
        speedViewModel.speedLiveData.observe(this) {
            if (it != null) {
                applyRouteStatus(it)
            }
        }

        val navEventData = context.getLogicModel(NavEventData::class.java)
        navEventData.routeEventLiveData.observe(this) {
            updateHudStatus()
        }

        routeGuideViewModel?.getHudLiveData()?.observe(this) {
            LogUtil.e(logTag, "rgHudGuideData: $it")
            // Title mode fills turn icon, road names and distance, while other data fills the
            // second icon and subtitles; in both cases the status and guide state are pushed
            // afterwards.
            if (it.isTitleMode) {
                updateHudTitles(it)
            } else {
                updateHudSubtitles(it)
            }
            updateHudStatus()
            pushHudGuideData()
        }
    }

    private fun onHudModeChanged() {
        // Acts only while HUD or HUDMirror is the current state; the stored lastShowTime is later
        // passed to HudUtils.mapTurnIcon in updateHudStatus.
        if (context.isCurrentState("HUD", "HUDMirror")) {
            updateHudData()
            HudUtils.lastShowTime = Clock.now()
        }
    }

    private fun updateHudData() {
        // Re-applies the view model's last HUD data, if any, so a freshly shown or re-mirrored
        // view is filled without waiting for the next update.
        if (hudView != null && !context.activity.isFinishing) {
            routeGuideViewModel?.let {
                val hudData = it.getLastHudData()
                if (hudData != null) {
                    it.updateHud(hudData)
                }
            }
            pushHudGuideData()
        }
    }

    private fun pushHudGuideData() {
        // May pass null to the view when the view model has not been fetched.
        hudView?.setGuideData(routeGuideViewModel?.getHudState())
    }

    fun reloadRouteData() {
        routeGuideViewModel?.refreshHud()
    }

    private fun updateHudState() {
        // The view is refreshed unconditionally; when the HUD is on it is refreshed a second time,
        // otherwise the route data is reloaded through refreshHud instead.
        hudView?.refresh()
        if (routeGuideViewModel?.isHudOn == true) {
            hudView?.refresh()
        } else {
            reloadRouteData()
        }
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        // API code 1000001 is consumed here and answered with null; every other code goes to the
        // base class.
        if (api.code == 1000001) {
            updateHudState()
            return null
        } else {
            return super.handleApi(api)
        }
    }

    override fun onConfigChanged(configuration: Configuration?) {
        super.onConfigChanged(configuration)
        updateHudState()
    }

    private fun applyHudData(hudData: HudLogicModel.HudData) {
        routeGuideViewModel?.updateHud(hudData)
    }

    private fun initHudView(isMirror: Boolean) {
        if (hudView == null) {
            // No view is created while the activity is finishing, so a later showHudView also does
            // nothing.
            if (context.activity.isFinishing) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(logTag, "initHUDView return activity is null")
                }
                return
            }
            // The view is built once and then reused; isMirror only matters at creation, and later
            // switches go through setMirror in showHudView.
            hudView = HudView(context.activity, null, isMirror)
            reloadRouteData()
            if (routeGuideViewModel?.isHudOn == true) {
                pushHudGuideData()
            }
        }
    }

    private fun showHudView(mirror: Boolean) {
        // Sets the mirror mode and reloads route data before show so the view appears with current
        // content, then tells RGHudService the HUD is visible.
        if (hudView != null && !context.activity.isFinishing) {
            hudView?.setMirror(mirror)
            reloadRouteData()
            hudView?.show()
            (context.getLogicService("RGHudService") as RGHudService<*>?)?.setHudVisible(true)
        }
    }

    private fun destroyHud() {
        if (hudView != null) {
            // The view's own destroy is skipped for a finishing activity, but the service flag is
            // still cleared and the reference is always dropped.
            if (!context.activity.isFinishing) {
                hudView?.destroy()
            }
            (context.getLogicService("RGHudService") as RGHudService<*>?)?.setHudVisible(false)
        }
        hudView = null
    }

    fun applyRouteStatus(hudSpeedData: SpeedViewShowModel) {
        val speedData = HudSpeedData()
        // The icon is derived from the current speed value, and the whole speed model is passed
        // along with it to the view.
        speedData.setSpeedIcon(HudUtils.getSpeedIcon(hudSpeedData.speedValue, 240))
        speedData.setSpeedModel(hudSpeedData)
        hudView?.setSpeedData(speedData)
    }

    fun updateHudTitles(rgHudGuideData: HudGuideData) {
        // A turn icon of -1 and empty strings are skipped, so the panel keeps whatever it showed
        // before for those fields.
        if (-1 != rgHudGuideData.turnIcon) {
            hudView?.panel?.setTurnIcon(rgHudGuideData.turnIcon)
        }
        if (!TextUtils.isEmpty(rgHudGuideData.roadName)) {
            hudView?.panel?.setRoadName(rgHudGuideData.roadName)
        }
        if (!TextUtils.isEmpty(rgHudGuideData.nextRoad)) {
            hudView?.panel?.setNextRoad(rgHudGuideData.nextRoad)
        }
        if (!TextUtils.isEmpty(rgHudGuideData.distanceText)) {
            hudView?.panel?.setDistanceText(rgHudGuideData.distanceText)
        }
    }

    fun updateHudStatus() {
        val hudInfoData = HudInfoData()
        val routeKey: String? = routeGuideViewModel?.routeKey
        val value: Int? = routeGuideViewModel?.remainDistance
        var turnIcon: Int? = null
        // With a null remaining distance, no turn icon or remaining distance is set and the
        // distance text is set to null; otherwise both icon and text derive from that one value.
        turnIcon = if (value != null) {
            HudUtils.mapTurnIcon(value, HudUtils.lastShowTime)
        } else {
            null
        }
        var distance: String? = null
        if (value != null) {
            distance = HudUtils.formatDistance(value)
        }
        if (turnIcon != null) {
            hudInfoData.setTurnIcon(turnIcon)
        }
        hudInfoData.setDistanceText(distance)
        hudInfoData.setRouteKey(routeKey)
        if (value != null) {
            hudInfoData.setRemainDistance(value)
        }
        hudView?.setInfo(hudInfoData)
    }

    fun updateHudSubtitles(rgHudGuideData: HudGuideData) {
        // Uses the same skip rules as updateHudTitles: -1 for the icon and empty text leave
        // earlier panel values in place.
        if (-1 != rgHudGuideData.secondIcon) {
            hudView?.panel?.setSecondIcon(rgHudGuideData.secondIcon)
        }
        if (!TextUtils.isEmpty(rgHudGuideData.subtitle1)) {
            hudView?.panel?.setSubtitle1(rgHudGuideData.subtitle1)
        }
        if (!TextUtils.isEmpty(rgHudGuideData.subtitle2)) {
            hudView?.panel?.setSubtitle2(rgHudGuideData.subtitle2)
        }
        if (!TextUtils.isEmpty(rgHudGuideData.subtitle3)) {
            hudView?.panel?.setSubtitle3(rgHudGuideData.subtitle3)
        }
        if (!TextUtils.isEmpty(rgHudGuideData.subtitle4)) {
            hudView?.panel?.setSubtitle4(rgHudGuideData.subtitle4)
        }
        if (!TextUtils.isEmpty(rgHudGuideData.subtitle5)) {
            hudView?.panel?.setSubtitle5(rgHudGuideData.subtitle5)
        }
    }

    override fun onHudEvent(fromState: String?, toState: String?, event: Bundle?) {
        super.onHudEvent(fromState, toState, event)
        // Both HUD states create, then show; "Highway" only re-pushes guide state; "IndoorPark"
        // and "ArriveDest" tear the view down; any other state changes nothing here.
        when (toState) {
            "HUDMirror" -> {
                initHudView(true)
                showHudView(true)
            }
            "Highway" -> pushHudGuideData()
            "HUD" -> {
                initHudView(false)
                showHudView(false)
            }
            "IndoorPark", "ArriveDest" -> {
                destroyHud()
            }
        }
    }

    override fun onHudEventDismissed(stateName: String?, fromState: String?, event: Bundle?) {
        super.onHudEventDismissed(stateName, fromState, event)
        // Only leaving HUD or HUDMirror can destroy the view; a run_event marking a switch between
        // the two keeps it, and every other state returns early.
        when (stateName) {
            "HUDMirror" -> {
                // 与"HUD"相互切换时不删除view
                if (event != null && "从HUD镜像页回到HUD" == event.getString("run_event")) {
                    return
                }
            }
            "HUD" -> {
                // 与"HUDMirror"相互切换时不删除view
                if (event != null && "从HUD去HUD镜像页" == event.getString("run_event")) {
                    return
                }
            }
            else -> return
        }
        destroyHud()
    }

    override fun onExit() {
        super.onExit()
        // Ensures the view and the service's visible flag are cleared when the component leaves.
        destroyHud()
    }
}
