/*
 * Keeps the navigation map mode in step with the user's chosen mode and with the lane-level (HD)
 * map type state. onEnter observes two LiveData sources, with this component as lifecycle owner.
 * User mode changes pass through a lock check, and HD map type changes either move the car logo or
 * refresh the map mode. Both paths can end in refreshSettingsChange, which acts only for mode 1
 * (Car3D) and mode 2 (North2D): it caches that state in RouteGuideFSM and refreshes the mode
 * helper.
 */
package com.baidu.navisdk.pronavi.ui.mapmode

import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.pronavi.data.model.HdEngineDataModel
import com.baidu.navisdk.pronavi.data.vm.MapUserModeViewModel
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapMode
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.fsm.RGStateCar3D
import com.baidu.navisdk.ui.routeguide.fsm.RGStateNorth2D
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.util.common.LogModule

/**
 * 地图模式相关的组件
 * - 多图层有不同的逻辑
 */
class RGMapModeComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    /**
     * 地图模式：多图层（车道级）状态的数据
     */
    private val mapModeModel: HdEngineDataModel? = context.getLogicModel(HdEngineDataModel::class.java)

    /** The map mode is locked while the lane-level (HD) guidance runs: it keeps its own mode. */
    private fun isMapModeLocked(): Boolean = mapModeModel?.isActive() == true

    override fun getComponentName(): String {
        return "RGMapModeComponent"
    }

    override fun onEnter() {
        super.onEnter()
        val userModeViewModel = context.getUiModel(MapUserModeViewModel::class.java)
        userModeViewModel.mapUserModeLiveData.observe(this) {
            handleMapModeChange(it)
        }
        // Only the map type state comes from the LiveData; the mode passed on is read from
        // RouteGuideManager when the change arrives. With no HdEngineDataModel, nothing is
        // observed.
        mapModeModel?.mapTypeLiveData?.observe(this) {
            handleMultiMapStateChange(RouteGuideManager.getInstance().currentMapMode, it)
        }
    }

    // 地图模式切换
    private fun handleMapModeChange(mode: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "handleMapModeChange: $mode")
        }
        // In the Fullview glass state the user's mode is applied even while the HD model is
        // active; elsewhere an active model drops the change.
        if (RouteGuideFSM.getInstance().currentGlassState == "Fullview") {
            // 全览态不检查锁定
        } else {
            if (isMapModeLocked()) {
                return
            }
        }
        refreshSettingsChange(mode)
    }

    // 多图层切换
    private fun handleMultiMapStateChange(mapMode: Int, state: HdEngineDataModel.MapTypeState) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "handleMultiMapStateChange: $mapMode, $state")
        }
        // Changes arriving in Fullview, or in the NearbySearch or DynamicLayer states, are dropped
        // and not kept for later.
        if (context.isCurrentGlassState("Fullview")
            || context.isCurrentState("NearbySearch", "DynamicLayer")) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(tag, "handleMultiMapStateChange cur fsm: ${context.getCurrentGlassState()}, ${context.getCurrentState3()}")
            }
            return
        }
        // The mode the map turns to, and the one it leaves.
        val rawMainMode = state.mapMode
        val rawSubMode  = state.lastMode
        // When both the new and the previous mode are split or 3D, the map mode is kept and only
        // the car logo offset is recomputed. For example, SPLIT to D3 takes this branch, while D3
        // to any other mode refreshes the settings.
        if ((rawMainMode == MapMode.SPLIT || rawMainMode == MapMode.D3)
            && (rawSubMode == MapMode.SPLIT || rawSubMode == MapMode.D3)) {
            // 主图和副图均为分屏或3D时 需要更新车标偏移
            updateCarLogoOffset(mapMode)
        } else {
            refreshSettingsChange(mapMode)
        }
    }

    private fun refreshSettingsChange(mapMode: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag + ":", "refreshSettingsChange: mapMode = $mapMode")
        }
        when(mapMode) {
            2,
            1 -> {
                // 对应 北首2D 或者 3D
                RouteGuideFSM.getInstance().isFullViewByUser = false
                // This local name shadows the Int parameter; 1 maps to Car3D, and the only other
                // value that reaches here, 2, maps to North2D.
                val mapMode = if (mapMode == 1) "Car3D" else "North2D"
                RouteGuideFSM.getInstance().cacheBackMapState(mapMode)
                RouteGuideManager.getInstance().mapModeHelper.refresh()
            }

            else -> {
                // do nothing
            }
        }
    }

    private fun updateCarLogoOffset(mapMode: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "updateCarLogoOffset: $mapMode")
        }
        // Only modes 2 and 1 have an offset; any other mode gives null and the map controller is
        // not called.
        val offsetXY: Pair<Int, Int>? = when(mapMode) {
            2 -> RGStateNorth2D.getXYOffset(false, context)
            1 -> RGStateCar3D.getXYOffset(context)
            else -> null
        }
        if (offsetXY != null) {
            // map offset
            BNMapController.getInstance().setCarLogoOffsetXY(offsetXY.first, offsetXY.second, true)
        }
    }
}
