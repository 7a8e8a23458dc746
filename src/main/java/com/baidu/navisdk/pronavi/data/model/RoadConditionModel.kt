/*
 * Holds a navigation page's road-condition display state in SafeLiveData holders, each created on
 * first access and returned by a matching getter. The setters write straight into these holders.
 * setRoadConditions also derives whether the road-condition bar should be visible, and
 * setJamRoadConditions publishes jam data only while its function switch is on. Only displayMode
 * is seeded from elsewhere; the others start unset or at zero.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.api.common.data.roadcondition.RoadConditionItem
import com.baidu.navisdk.api.common.data.roadcondition.RoadConditionSegment
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class RoadConditionModel: DataModel<PageLogicContext>() {
    /**
     * 路况
     */
    private val roadConditionsLive by lazy { SafeLiveData<List<RoadConditionSegment>>() }

    /**
     * 路况是否可见
     */
    private val roadConditionVisibleLive by lazy { SafeLiveData<Boolean>() }

    /**
     * 拥堵提醒
     */
    private val jamRoadConditionsLive by lazy { SafeLiveData<List<RoadConditionItem>?>() }

    /**
     * 诱导样式
     */
    private val guideStyleLive by lazy { SafeLiveData<Int>(0) }
    /**
     * 距离
     */
    private val distanceLive by lazy { SafeLiveData<Double>(0.0) }
    /**
     * 显示模式
     */
    private val displayModeLive by lazy {
        // The display mode is read from SettingManager when this holder is first touched, not when
        // the model is constructed.
        SafeLiveData<Int>(SettingManager.getSettings().displayMode)
    }

    val roadConditions: SafeLiveData<List<RoadConditionSegment>>
        get() = roadConditionsLive

    val roadConditionVisible: SafeLiveData<Boolean>
        get() = roadConditionVisibleLive

    val jamRoadConditions: SafeLiveData<List<RoadConditionItem>?>
        get() = jamRoadConditionsLive

    val guideStyle: SafeLiveData<Int>
        get() = guideStyleLive

    val distance: SafeLiveData<Double>
        get() = distanceLive

    val displayMode: SafeLiveData<Int>
        get() = displayModeLive

    fun setDistance(distance: Double) {
        distanceLive.value = distance
    }

    fun setDisplayMode(displayMode: Int) {
        displayModeLive.value = displayMode
    }

    fun setRoadConditions(roadConditions: List<RoadConditionSegment>?) {
        roadConditionsLive.value = roadConditions
        // Visible only for a non-null, non-empty list: null gives null?.isEmpty() == null, which
        // is not equal to false, so the bar is hidden.
        val show = roadConditions?.isEmpty() == false
        val roadConditionVisible = roadConditionVisibleLive.value
        // Writes only when the flag is still unset or actually flips, so observers are not
        // re-notified with the same visibility on every segment update.
        if (roadConditionVisible == null || roadConditionVisible != show) {
            roadConditionVisibleLive.value = show
        }
    }

    fun setGuideStyle(guideStyle: Int) {
        guideStyleLive.value = guideStyle
    }

    fun setJamRoadConditions(jamRoadConditions: List<RoadConditionItem>?) {
        // While the jam switch is off, any incoming list is replaced by null, so observers never
        // receive jam items.
        if (FunctionSwitch.FUNC_ROAD_CONDITION_JAM.isEnabled()) {
            this.jamRoadConditionsLive.value = jamRoadConditions
        } else {
            this.jamRoadConditionsLive.value = null
        }
    }

}
