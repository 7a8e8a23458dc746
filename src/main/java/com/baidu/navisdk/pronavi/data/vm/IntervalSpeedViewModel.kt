/*
 * Turns the interval speed-camera data published by IntervalSpeedModel into display state for the
 * interval speed panel. speedStateData maps each RGIntervalSpeedData emission through
 * handleSpeedData. That method either fills the shared IntervalSpeedState from the camera fields
 * or resets it, and it emits that same state object every time. Visibility is passed straight
 * through from the logic model's visibleData. Both streams are resolved from uiContext on first
 * access, so uiContext must be set before getStateData or getSpeedVisibleData is first called.
 */
package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.RGIntervalSpeedData
import com.baidu.navisdk.pronavi.data.model.IntervalSpeedModel
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.DistanceFormatter
import com.baidu.navisdk.util.common.LogModule

/**
 * 区间测速ViewModel
 */
open class IntervalSpeedViewModel : ProNaviIndoorParkModel()  {

    // 区间测速数据
    class IntervalSpeedState{
        /**
         * Holds one snapshot of the panel. A single instance is mutated and re-emitted on every
         * update, so observers should read its fields when notified rather than keep the object.
         */
        var limitSpeed = 0
        private val limitSpeedUnit = "限速"
        var remainDist = ""
        var remainDistUnit = "剩余公里"
        var averageSpeed = 0
        var averageSpeedUnit = "平均时速"
        var limitSpeedColor = R.color.nsdk_cl_text_b_mm
        var remainDistColor = R.color.nsdk_cl_text_b_mm
        var averageSpeedColor = R.color.nsdk_cl_link_a
        var averageSpeedSecondColor = R.color.nsdk_cl_link_a
        var overSpeed = false

        fun reset() {
            limitSpeed = 0
            remainDist = ""
            averageSpeed = 0
        }
        override fun toString(): String {
            return "RGIntervalSpeedViewModel(limitSpeed=$limitSpeed, limitSpeedUnit='$limitSpeedUnit', remainDist=$remainDist, remainDistUnit='$remainDistUnit', averageSpeed=$averageSpeed, averageSpeedUnit='$averageSpeedUnit')"
        }


    }

    /** 内部数据 */
    private val state = IntervalSpeedState()

    /** 限速数据 */
    private val speedStateData: LiveData<IntervalSpeedState>? by lazy(LazyThreadSafetyMode.NONE) {
        // Evaluated once, without synchronization. If uiContext is null on first access, the
        // result is null and stays null for the life of this object.
        uiContext?.let { host ->
            host.getLogicModel(IntervalSpeedModel::class.java).speedData.map { data ->
                handleSpeedData(data)
            }
        }
    }

    /** 显隐数据 */
    @get:JvmName("speedVisibleDataLazy")
    private val speedVisibleData: LiveData<Boolean> by lazy {
        // Falls back to a new SafeLiveData when there is no uiContext or no model, and that
        // fallback is then cached.
        uiContext?.getLogicModel(IntervalSpeedModel::class.java)?.visibleData
            ?: SafeLiveData()
    }

    override fun onInit() {
        super.onInit()
    }

    private fun handleSpeedData(data: RGIntervalSpeedData?) : IntervalSpeedState {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "handleIntervalSpeedData: " + data)
        }
        // Only data that has a camera limit fills the state. Null data, or data without a limit,
        // clears the speed and distance values instead.
        if (data != null && data.hasCameraLimit()) {
            updateSpeedData(data)
        } else {
            state.reset()
        }
        return state
    }

    /**
     * Open so subclasses can change how camera fields map to state. It is reached only for data
     * that passed hasCameraLimit.
     */
    open fun updateSpeedData(data: RGIntervalSpeedData) {
        state.limitSpeed = data.cameraLimitSpeed
        state.averageSpeed = data.cameraAverageSpeed
        state.remainDist = DistanceFormatter.formatDistance(data.cameraRemainDist)
        // The unit string follows the raw distance: 1000 selects the kilometre string and 999
        // selects the metre string.
        state.remainDistUnit = if(data.cameraRemainDist > 999) ViewUtils.getString(R.string.nsdk_string_remain_km) else ViewUtils.getString(R.string.nsdk_string_remain_m)
        state.limitSpeedColor = R.color.nsdk_interval_avge_speed_color
        state.remainDistColor = R.color.nsdk_interval_avge_speed_second_color
        // The comparison is strict: an average of 120 against a limit of 120 is not overspeed,
        // while 121 is.
        state.overSpeed = data.cameraAverageSpeed > data.cameraLimitSpeed
        if(state.overSpeed){
            state.averageSpeedColor = R.color.nsdk_interval_avge_over_speed_color
            state.averageSpeedSecondColor = R.color.nsdk_interval_avge_over_speed_color

        }else {
            state.averageSpeedColor = R.color.nsdk_interval_avge_speed_color
            state.averageSpeedSecondColor = R.color.nsdk_interval_avge_speed_second_color
        }
        state.averageSpeedUnit = "平均车速"
    }

    // 以下是外部入口
    /** 获取限速数据 */
    fun getStateData() : LiveData<IntervalSpeedState>? {
        return speedStateData
    }

    /** 获取显隐数据 */
    fun getSpeedVisibleData() : LiveData<Boolean> {
        return speedVisibleData
    }

    companion object {
        private const val TAG = "RGIntervalSpeedViewVM"
    }
}
