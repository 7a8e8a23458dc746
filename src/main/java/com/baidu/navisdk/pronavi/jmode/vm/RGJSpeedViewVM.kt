/*
 * Extends SpeedViewModel so that, while interval speed-camera data is valid, the shared speed live
 * data carries the section's average speed instead of the current speed. bindSources adds the
 * interval-speed live data as an extra source of mutableSpeedLiveData. handleIntervalSpeedData
 * sets isPaused from each value, and handleSpeed drops regular updates while that flag is set.
 */
package com.baidu.navisdk.pronavi.jmode.vm

import com.baidu.navisdk.pronavi.data.RGIntervalSpeedData
import com.baidu.navisdk.pronavi.data.RGSpeedData
import com.baidu.navisdk.pronavi.data.model.IntervalSpeedModel
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.util.common.LogModule

class RGJSpeedViewVM : SpeedViewModel() {

    /** 是否暂停刷新 */
    private var isPaused = false

    /** 区间测速平均车速 */
    private val averageSpeed = SpeedViewModel.SpeedViewShowModel("平均")

    override fun bindSources() {
        super.bindSources()

        val uiContext = getUiContext()
        // Without a UI context, no interval source is added, so isPaused stays false and only
        // regular speed updates flow.
        if (uiContext != null) {
            val intervalSpeedModel = uiContext.getLogicModel(IntervalSpeedModel::class.java)
            mutableSpeedLiveData.addSource(
                intervalSpeedModel.getIntervalSpeedLiveData()) { handleIntervalSpeedData(it) }
        }
    }

    /**
     * Regular updates that arrive while paused are dropped, not queued; the next regular update
     * after resuming refreshes the view.
     */
    override fun handleSpeed(speed: RGSpeedData?) {
        if (!isPaused) {
            super.handleSpeed(speed)
        }
    }

    /**
     * 处理区间测速辅助数据
     */
    private fun handleIntervalSpeedData(intervalSpeed: RGIntervalSpeedData?) {
        if (LogModule.PRO_NAV.isDebug) {
            LogModule.PRO_NAV.e("RGJSpeedViewVM",
                "handleIntervalSpeedData: $intervalSpeed")
        }
        // Regular speed refresh pauses only while interval-speed data is valid.
        isPaused = intervalSpeed != null && intervalSpeed.isValid()
        // Null or invalid data resumes regular speed; averageSpeed keeps its previous values.
        if (intervalSpeed != null && intervalSpeed.isValid()) {
            averageSpeed.speedContent = intervalSpeed.getCameraAverageSpeed().toString()
            // The comparison is strict: an average of 80 against a limit of 80 is not over speed,
            // while 81 is.
            averageSpeed.overSpeed =
                intervalSpeed.getCameraAverageSpeed() > intervalSpeed.getCameraLimitSpeed()
            averageSpeed.speedValue = intervalSpeed.getCameraAverageSpeed()
            averageSpeed.speedLimit = intervalSpeed.getCameraLimitSpeed()

            if (isPaused) {
                // The average goes into the same live data as regular speed, so the speed
                // component shows it with no other change.
                updateLiveData(mutableSpeedLiveData, averageSpeed)
            }
        }
    }
}
