package com.baidu.navisdk.speed.model

import androidx.lifecycle.LiveData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.impl.common.utils.SpeedUnits
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.speed.data.SpeedInfo

/**
 * 巡航车速模型: the current speed from the location service, the limit and hidden state from route
 * guidance, published together as one [SpeedInfo].
 */
class SpeedModel : DataModel<PageLogicContext>() {

    private var currentSpeed = 0
    private var speedLimit = 0
    private var hidden = false

    private val speedInfoLiveData = SafeLiveData<SpeedInfo>()

    /** Takes the guider's speed in m/s: one below zero is dropped; others are kept in whole km/h, rounded down. */
    fun updateSpeedSpan(speed: Double) {
        if (speed < 0) {
            return
        }
        val intSpeed = SpeedUnits.speedConverter.convertToKmh(speed).toInt()
        if (intSpeed != currentSpeed) {
            currentSpeed = intSpeed
            publish()
        }
    }

    fun setSpeedLimit(speedLimit: Int) {
        this.speedLimit = speedLimit
        publish()
    }

    fun setHideState(isHide: Boolean) {
        this.hidden = isHide
        publish()
    }

    fun getCurrentSpeed(): Int = currentSpeed

    fun reset() {
        currentSpeed = 0
        speedLimit = 0
        hidden = false
        publish()
    }

    fun speedInfo(): LiveData<SpeedInfo?> = speedInfoLiveData

    private fun publish() {
        // While hidden the current speed stays the reference speed for the over-speed check.
        notifyDataChange(speedInfoLiveData, SpeedInfo(currentSpeed, speedLimit, hidden, currentSpeed))
    }
}
