/*
 * Exposes road-condition data from RoadConditionModel to the guide UI and keeps one preview type
 * in preViewTypeLive. onCreate subscribes preViewTypeLive to the model's display mode and to
 * HdEngineDataModel's map state. A change in either runs changePreViewType with the latest value
 * of the other. That method lowers split mode to type 3 when splitting is unavailable, ignores
 * repeated values and records each real change in user statistics.
 */
package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.baidu.navisdk.api.common.data.roadcondition.RoadConditionItem
import com.baidu.navisdk.api.common.data.roadcondition.RoadConditionSegment
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.HdEngineDataModel
import com.baidu.navisdk.pronavi.data.model.RoadConditionModel
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapMode
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RoadConditionViewModel : ProNaviIndoorParkModel() {

    /**
     * Resolved on first use. The !! operators throw if the UI context or its RoadConditionModel is
     * absent at that moment, so the properties that read from it must not be accessed before both
     * exist.
     */
    private val model by lazy {
        getUiContext()!!.getLogicModel(RoadConditionModel::class.java)!! as RoadConditionModel
    }

    val roadConditions: SafeLiveData<List<RoadConditionSegment>> by lazy {
        model.roadConditions
    }

    val roadConditionItems: SafeLiveData<List<RoadConditionItem>?> by lazy {
        model.jamRoadConditions
    }

    val roadConditionCount: SafeLiveData<Int> by lazy {
        model.guideStyle
    }

    val preViewTypeLive by lazy {
        ListenableMutableLiveData<Int>()
    }

    val preViewType: Int
        get() {
            // Before any change has been applied the live value is null, so the saved setting is
            // returned instead.
            return preViewTypeLive.value ?: SettingManager.getInstance().getPreViewType()
        }

    /**
     * 路线距离
     */
    val distance by lazy { model.distance }

    //当前单击的item
    val selectedItemLive by lazy {
        SafeLiveData<RoadConditionItem?>()
    }

    fun selectItem(item: RoadConditionItem) {
        selectedItemLive.value = item
    }

    fun clearSelectedItem() {
        selectedItemLive.value = null
    }

    /**
     * Whether to Open Road Condition
     */
    val openFlag: LiveData<Boolean> by lazy {
        model.roadConditionVisible.map {
            // Elvis binds tighter than ||, so this reads (it ?: false) || isRoadConditionOn(). A
            // null visibility counts as false, and the planner's road-condition switch alone can
            // still turn the flag on.
            it ?: false || BNRoutePlaner.getInstance().isRoadConditionOn()
        }
    }

    private fun canSplitScreen(): Boolean {
        // True only when a UI context exists and its isVmMappingEnabled is set; a missing context
        // counts as unable to split.
        return getUiContext()?.takeIf { it.isVmMappingEnabled }?.run { true } ?: false
    }

    private fun changePreViewType(value: Int, mapMode: MapMode) {
        var method = value
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("changePreViewType $method")
        }

        //不支持分屏时改用类型3
        if (mapMode == MapMode.SPLIT && !canSplitScreen()) {
            // Example: display mode 2 arriving with MapMode.SPLIT while mapping is disabled
            // becomes 3. Values 0 and 1 map to statistics ids "3" and "2", and every other value,
            // including this 3, maps to "1".
            method = 3
        }

        //已经发生变化了才执行，否则不执行
        if (preViewTypeLive.value != null && preViewTypeLive.value == method) return
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("preViewType.value = $method")
        }
        preViewTypeLive.value = method
        val targetId = when (method) {
            0 -> {
                "3"
            }
            1 -> {
                "2"
            }
            else -> {
                "1"
            }
        }
        //路况分屏状态记录
        UserOpStatistics.getInstance().add("11.0.11.1599", targetId)
    }

    override fun onCreate() {
        super.onCreate()
        val uiContext = getUiContext()
        if (uiContext != null) {
            val roadConditionModel = uiContext.getLogicModel(RoadConditionModel::class.java)

            roadConditionModel?.run {
                preViewTypeLive.addSource(displayMode) {
                    // Pairs the new display mode with the current map mode, or with
                    // MapMode.INVALID when no map state is known.
                    changePreViewType(it, resolveMapMode(uiContext))
                }
            }
            val hdEngineDataModel = uiContext.getLogicModel(HdEngineDataModel::class.java)
            hdEngineDataModel?.let {
                // A map-state change reuses the current display mode, or the saved setting when
                // there is none, together with the new map mode.
                preViewTypeLive.addSource(it.mapState) { state ->
                    changePreViewType(readPreViewType(uiContext), state.mapMode)
                }
            }

        }

    }

    private fun resolveMapMode(uiContext: RouteGuideUiContext): MapMode {
        return uiContext.getLogicModel(HdEngineDataModel::class.java)
            ?.run {
                mapState?.value?.run {
                    mapMode
                }
            } ?: MapMode.INVALID
    }

    private fun readPreViewType(uiContext: RouteGuideUiContext): Int {
        return uiContext.getLogicModel(RoadConditionModel::class.java)
            ?.run {
                displayMode?.value
            }
            ?: SettingManager.getInstance().getPreViewType()
    }

}
