/*
 * Connects the global SafetyEscortModel with the route-guide engine's safety escort and publishes
 * the outcomes into RoadGradeModel. onCreate looks up the global model and registers a listener
 * whose escort counts go to the grade data. It also observes escortLiveData, so each true or false
 * value starts or stops escort in the engine, and it then pushes the escort settings for the
 * current layer type. The EscortListener callbacks set the lane and grade when the state changes,
 * and on finish they reset the grade to -1 and clear the start flag. onDestroy unregisters the
 * listener, clears the flag and stops escort.
 */
package com.baidu.navisdk.pronavi.logic.service.escort

import android.os.Bundle
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.RouteGuideApi2
import com.baidu.navisdk.api.routeguide.safetyescort.interfaces.SafetyEscortListener
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.comapi.trajectory.TrajectoryRecorder
import com.baidu.navisdk.framework.NaviFrameworkContext
import com.baidu.navisdk.framework.data.model.global.SafetyEscortModel
import com.baidu.navisdk.pronavi.data.model.RoadGradeModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

class RGSafetyEscortService<C : BaseLogicContext>(context: C) :
    RGBaseLogicService<C>(context), EscortListener {

    override fun getServiceName(): String {
        return "RGSafetyEscortService"
    }

    /**
     * This is null until onCreate, and every use goes through a safe call, so calls made before
     * onCreate, or made when the lookup gave null, do nothing.
     */
    private var escortData: SafetyEscortModel? = null

    private val escortListener by lazy {
        object : SafetyEscortListener {
            override fun onNotifyNum(escortCount: Int) {
                if (LogModule.PRO_NAV.isDebugEnabled) {
                    LogModule.PRO_NAV.debug(
                        logTag, "onSafetyEscortCount:" + escortCount + " "
                    )
                }
                // The count is written straight into the grade LiveData. State changes instead go
                // through setGrade on the same model.
                frameworkContext.getLogicModel(RoadGradeModel::class.java).getGradeData().value =
                    escortCount
            }
        }
    }

    override fun onEscortStateChanged(state: Int) {
        if (LogModule.PRO_NAV.isDebugEnabled) {
            LogModule.PRO_NAV.debug(logTag, "setSafetyEscortLane: $state")
        }
        // The same state value drives both the engine lane and the grade.
        RouteGuideApi.getApi().setLane(state)
        frameworkContext.getLogicModel(RoadGradeModel::class.java).setGrade(state)
    }

    override fun onEscortFinish() {
        if (LogModule.PRO_NAV.isDebugEnabled) {
            LogModule.PRO_NAV.debug(logTag, "stopSafetyEscort: ")
        }
        escortData?.setStartEscort(false)
        // Finishing sets the grade to -1, which differs from the 0 written after a successful stop
        // in setEscortStateToEngine.
        frameworkContext.getLogicModel(RoadGradeModel::class.java).setGrade(-1)
    }

    override fun onCreate() {
        super.onCreate()
        escortData = NaviFrameworkContext.getOrCreate(frameworkContext.applicationContext)
            .getGlobalModel(SafetyEscortModel::class.java)
        (RouteGuideApi.getApi() as RouteGuideApi2)
            .addSafetyEscortListener(escortListener)
        // Every emitted value is forwarded to the engine. On true, the current trajectory record,
        // if one exists, is also marked as escort recording.
        escortData?.let { escort ->
            escort.escortLiveData.observe(this) { isStartEscort ->
                if (LogModule.PRO_NAV.isDebugEnabled) {
                    LogModule.PRO_NAV.debug(
                        logTag, "isStartEscortLiveData: $isStartEscort"
                    )
                }
                setEscortStateToEngine(isStartEscort, escort.safetyEscortData)
                if (isStartEscort) {
                    // When there is no current trajectory data, no record is marked.
                    val simpleSubInfo = TrajectoryRecorder.getInstance().currentData
                    if (simpleSubInfo != null) {
                        simpleSubInfo.isEscortRecording = true
                    }
                }
            }
        }
        (RouteGuideApi.getApi() as RouteGuideApi2).setSettings(
            SettingManager.getApi()
                .getEscortSettings(frameworkContext.getLayerType())
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        if (LogModule.PRO_NAV.isDebugEnabled) {
            LogModule.PRO_NAV.debug(logTag, "onDestroy: ")
        }
        (RouteGuideApi.getApi() as RouteGuideApi2)
            .removeSafetyEscortListener(escortListener)
        // The global flag is cleared before the stop call below, and that call's result is not
        // checked here.
        escortData?.setStartEscort(false)
        (RouteGuideApi.getApi() as RouteGuideApi2).stopSafetyEscort2(null)
    }

    /**
     * 设置护航状态到引擎
     */
    private fun setEscortStateToEngine(isStart: Boolean, safetyEscortData: SafetyEscortModel.SafetyEscortData?) {
        if (LogModule.PRO_NAV.isDebugEnabled) {
            LogModule.PRO_NAV.debug(
                logTag,
                "setStartEscortState2Engine isStart: $isStart, $safetyEscortData"
            )
        }
        val result: Boolean
        if (isStart) {
            val bundle = Bundle()
            // If the data or any of its fields is null, the bundle falls back to 0 for both types
            // and to an empty string for extra_info.
            bundle.putInt("apply_type", safetyEscortData?.applyType ?: 0)
            bundle.putInt("car_type", safetyEscortData?.carType ?: 0)
            val extra = safetyEscortData?.extEscortInfo ?: ""
            bundle.putString("extra_info", extra)
            result = RouteGuideApi.getApi().startSafetyEscort2(bundle)
        } else {
            result = RouteGuideApi.getApi().stopSafetyEscort2(null)
        }
        if (LogModule.PRO_NAV.isDebugEnabled) {
            LogModule.PRO_NAV.debug(
                logTag,
                "setStartEscortState2Engine result: $result"
            )
        }
        // Only a successful stop resets the grade to 0. For example, isStart false with result
        // true gives 0, while a failed stop or any start leaves the grade unchanged.
        if (result && !isStart) {
            frameworkContext.getLogicModel(RoadGradeModel::class.java).getGradeData().value = 0
        }
    }

}
