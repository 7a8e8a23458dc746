package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.pronavi.data.RGIntervalSpeedData

/**
 * 区间测速数据模型: the interval-speed section the car is in (limit, length, remaining distance,
 * average speed), shown from its start to its end.
 */
class IntervalSpeedModel : DataModel<PageLogicContext>() {

    private val data = RGIntervalSpeedData()

    val speedData: SafeLiveData<RGIntervalSpeedData> by lazy { SafeLiveData<RGIntervalSpeedData>() }

    val visibleData: SafeLiveData<Boolean> by lazy { SafeLiveData<Boolean>() }

    fun getIntervalSpeedLiveData(): SafeLiveData<RGIntervalSpeedData> = speedData

    /** The car enters a section: its limit and length, and the car's speed as the average so far. */
    fun onIntervalStart(limitSpeed: Int, length: Int, curSpeed: Int) {
        data.reset()
        data.setCameraLimitSpeed(limitSpeed)
        data.setCameraTotalDist(length)
        data.setCameraRemainDist(length)
        data.setCurSpeed(curSpeed)
        data.setCameraAverageSpeed(curSpeed)
        speedData.value = data
        visibleData.value = true
    }

    fun onIntervalUpdate(averageSpeed: Int, remainDist: Int) {
        data.setCameraAverageSpeed(averageSpeed)
        data.setCameraRemainDist(remainDist)
        speedData.value = data
    }

    fun onIntervalEnd() = reset()

    fun reset() {
        data.reset()
        speedData.value = data
        visibleData.value = false
    }
}
