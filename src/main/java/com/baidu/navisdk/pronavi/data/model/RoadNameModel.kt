/*
 * Gathers the live data for the road-name display: name, speed limit, visibility, long/short name
 * switch points, tunnel info, road grade and guidance state. Each holder is created lazily on
 * first access. Callers write through the update methods, which log when PRO_NAV logging is
 * enabled and then set the value. The speed limit and the name are written only when they differ
 * from the current value. Grade, bounds and visibility are written on every call. Readers get the
 * same holders back from the public getters.
 */
package com.baidu.navisdk.pronavi.data.model

import androidx.lifecycle.LiveData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.pronavi.data.vm.roadname.SubRoadNameData
import com.baidu.navisdk.pronavi.data.vm.roadname.TunnelData
import com.baidu.navisdk.util.common.LogModule

/**
 * 当前道路名称Model
 */
class RoadNameModel : DataModel<PageLogicContext>() {
    private val roadNameLive by lazy { SafeLiveData<String>() } //  道路名称
    private val speedLimitLive by lazy { SafeLiveData<Int>() } // 限速值
    private val showRoadNameLive by lazy { SafeLiveData<Boolean>() } // 是否显示道路名
    private val roadNameBoundLive by lazy { SafeLiveData<SubRoadNameData>() } // 长名, 短名切换点

    private val roadNameInfoLive by lazy { SafeLiveData<TunnelData>() } // 道路名称信息，包含道路名和所在点信息是否是隧道

    /**
     * Starts at 100 rather than empty, so observers of the grade get a value before the first
     * update.
     */
    private val roadGradeLive by lazy { SafeLiveData<Int>(100) } // 道路等级

    /** The guidance state the road name shows in; 0 until one is set. */
    val guideState: SafeLiveData<Int> by lazy { SafeLiveData<Int>(0) }

    private fun getRoadGradeData() = roadGradeLive
    private fun getRoadNameData() = roadNameLive

    private fun getSpeedLimitData() = speedLimitLive

    private fun getRoadNameInfoData() = roadNameInfoLive

    private fun getRoadNameBoundData() = roadNameBoundLive

    private fun getShowRoadNameData() = showRoadNameLive

    fun updateRoadGrade(grade: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGCurRoadNameM", "updateCurRoadGrade: $grade")
        }
        getRoadGradeData().value = grade
    }

    fun updateRoadNameBound(startPos: Int, endPos: Int) {
        // A new SubRoadNameData is built on each call, so an update is published even when the
        // positions repeat.
        getRoadNameBoundData().value = SubRoadNameData(startPos, endPos)
    }

    fun updateSpeedLimit(speedLimit: Int) {
        val curSpeedLimit = getSpeedLimitData().value
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGCurRoadNameM", "curSpeedLimit: $curSpeedLimit -> $speedLimit")
        }
        // The value is written only when none is held yet or it differs. For example, 60 then 60
        // skips the second write, and 60 then 80 publishes 80.
        if (curSpeedLimit == null || curSpeedLimit != speedLimit) {
            getSpeedLimitData().value = speedLimit
        }
    }

    fun updateCurRoadName(curRoadName: String) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGCurRoadNameM", "updateCurRoadName: $curRoadName")
        }
        // If no name has been set yet, the current value is null, so the first name is always
        // published. Repeats of the same text are dropped.
        if (getRoadNameData().value != curRoadName) {
            getRoadNameData().value = curRoadName
        }
    }

    fun updateIsShowRoadName(isShow: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGCurRoadNameM", "updateIsShowRoadName: $isShow")
        }
        // While FUNC_CUR_ROAD.d() returns false, the value is forced to false whatever isShow
        // says.
        if (!FunctionSwitch.FUNC_CUR_ROAD.d()) {
            getShowRoadNameData().value = false
        } else {
            getShowRoadNameData().value = isShow
        }
    }

    /**
     * Exposed as the read-only LiveData type, so callers of this getter cannot set the grade
     * through it.
     */
    fun getRoadGrade(): LiveData<Int> {
        return getRoadGradeData()
    }

    fun getRoadName(): SafeLiveData<String> {
        return getRoadNameData()
    }

    fun getRoadNameInfo(): SafeLiveData<TunnelData> {
        return getRoadNameInfoData()
    }

    fun getRoadNameBound(): SafeLiveData<SubRoadNameData> {
        return getRoadNameBoundData()
    }


    fun getSpeedLimit(): SafeLiveData<Int> {
        return getSpeedLimitData()
    }

    fun getShowRoadName(): SafeLiveData<Boolean> {
        return getShowRoadNameData()
    }

}
