/*
 * Turns interval speed data from IntervalSpeedModel into one display state for the page. The state
 * LiveData is built on first access by mapping the model's interval LiveData through
 * updateIntervalState. That method either fills the shared IntervalSpeedState from valid input or
 * resets it, and returns that same instance every time. A second LiveData passes through the
 * model's flag LiveData, or an empty SafeLiveData when no page is attached. Observers get the same
 * mutable reference on every emission.
 */
package com.baidu.navisdk.speed.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.data.model.UiModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.speed.data.IntervalSpeedData
import com.baidu.navisdk.speed.model.IntervalSpeedModel
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.DistanceFormatter
import com.baidu.navisdk.util.common.LogModule

class IntervalSpeedViewModel : UiModel<PageUiContext>() {

    /**
     * One instance is mutated by every update and emitted each time, so anything holding it will
     * see later changes.
     */
    private val state = IntervalSpeedState()

    @get:JvmName("stateMediatorLazy")
    private val stateMediator: LiveData<IntervalSpeedState>? by lazy(LazyThreadSafetyMode.NONE) {
        // This is null when no page is attached at first access, and because lazy caches the
        // result, getStateLiveData keeps returning null after that.
        page?.run {
            getLogicModel(IntervalSpeedModel::class.java).getIntervalLiveData().map { input ->
                updateIntervalState(input)
            }
        }
    }

    private fun updateIntervalState(input: IntervalSpeedData?): IntervalSpeedState {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log("BNBaseIntervalSpeedVM", "handleIntervalSpeedData: $input")
        }
        // Null or invalid input clears only limitSpeed, remainDist and averageSpeed, while units,
        // colors and overSpeed keep their last values.
        if (input != null && input.isValid) {
            updateFromInput(input)
        } else {
            state.reset()
        }
        return state
    }

    @get:JvmName("switchLiveDataLazy")

    private val switchLiveData: LiveData<Boolean> by lazy {
        // The fallback to an empty SafeLiveData is fixed at first access, like the other lazy
        // value.
        page?.getLogicModel(IntervalSpeedModel::class.java)?.getFlagLiveData() ?: SafeLiveData()
    }

    open fun updateFromInput(input: IntervalSpeedData) {
        state.limitSpeed = input.limitSpeed
        state.averageSpeed = input.averageSpeed
        state.remainDist = DistanceFormatter.formatDistanceString(input.cameraRemainDist)
        // Above 999 the kilometer label is picked, otherwise the meter label. For example, 1500
        // gets the km label and 999 gets the m label, while DistanceFormatter produces the number
        // itself.
        state.remainDistUnit = if (input.cameraRemainDist > 999) {
            ViewUtils.getString(R.string.nsdk_string_remain_km)
        } else {
            ViewUtils.getString(R.string.nsdk_string_remain_m)
        }
        state.speedColor = R.color.nsdk_interval_avge_speed_color
        state.speedSecondColor = R.color.nsdk_interval_avge_speed_second_color
        // The comparison is strict, so an average equal to the limit, for example 80 against 80,
        // does not count as over speed.
        state.overSpeed = input.averageSpeed > input.limitSpeed
        if (state.overSpeed) {
            // When over speed, both the primary and secondary average colors use the same
            // over-speed color.
            state.averageSpeedColor = R.color.nsdk_interval_avge_over_speed_color
            state.averageSpeedSecondColor = R.color.nsdk_interval_avge_over_speed_color
        } else {
            state.averageSpeedColor = R.color.nsdk_interval_avge_speed_color
            state.averageSpeedSecondColor = R.color.nsdk_interval_avge_speed_second_color
        }
        state.averageSpeedUnit = "平均车速"
    }

    private fun getStateMediator(): LiveData<IntervalSpeedState>? {
        return stateMediator
    }

    fun getStateLiveData(): LiveData<IntervalSpeedState>? {
        return getStateMediator()
    }

    fun getSwitchLiveData(): LiveData<Boolean> {
        return switchLiveData
    }

    class IntervalSpeedState {
        var limitSpeed: Int = 0
        var limitSpeedUnit: String = "限速"
        var remainDist: String = ""
        var speedColor: Int = R.color.nsdk_cl_text_b_mm
        var remainDistUnit: String = "剩余公里"
        var speedSecondColor: Int = R.color.nsdk_cl_text_b_mm
        var averageSpeed: Int = 0
        var overSpeed: Boolean = false
        var averageSpeedColor: Int = R.color.nsdk_cl_link_a
        var averageSpeedSecondColor: Int = R.color.nsdk_cl_link_a
        var averageSpeedUnit: String = "平均时速"

        fun reset() {
            limitSpeed = 0
            remainDist = ""
            averageSpeed = 0
        }

        override fun toString(): String {
            return "BNIntervalSpeedViewModel(limitSpeed=$limitSpeed, limitSpeedUnit='$limitSpeedUnit', remainDist=$remainDist, remainDistUnit='$remainDistUnit', averageSpeed=$averageSpeed, averageSpeedUnit='$averageSpeedUnit')"
        }
    }
}
