/*
 * Keeps RouteRemainInfoModel in step with route summary data from one DrivingModule. On creation
 * it pushes the module's latest data once, then registers a listener, starts the module and
 * schedules updates with a delay of 3000. Each later callback with valid data replaces the remain
 * info, while null or invalid data is only logged. onDestroy removes the listener and stops the
 * module, reversing registerDrivingListener.
 */
package com.baidu.navisdk.pronavi.logic.service.driving

import com.baidu.navisdk.listeners.DrivingDataListener
import com.baidu.navisdk.model.datastruct.RouteSummaryData
import com.baidu.navisdk.module.driving.DrivingModule
import com.baidu.navisdk.pronavi.data.model.RouteRemainInfoModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

/**
 * 更新剩余里程时间
 */
class RGDrivingDistanceTimeService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    private val distanceTimeModel by lazy {
        frameworkContext.getLogicModel(RouteRemainInfoModel::class.java)
    }

    /**
     * One module belongs to each service instance and is created on first use, which is the
     * scheduleUpdate call in onCreate.
     */
    private val drivingModule by lazy { DrivingModule() }

    private val dataListener: DrivingDataListener by lazy {
        object : DrivingDataListener {
            override fun onDataChanged(data: RouteSummaryData?) {
                if (LogModule.PRO_NAV.isDebugEnabled) {
                    LogModule.PRO_NAV.debug(
                        logTag,
                        "handlerData: $data"
                    )
                }
                // Both the null check and isValid must pass. Otherwise the previously stored
                // remain info stays as it was.
                if (data != null && data.isValid) {
                    distanceTimeModel.updateRemainInfo(data)
                } else {
                    if (LogModule.PRO_NAV.isWarnEnabled) {
                        LogModule.PRO_NAV.warn(logTag, "handlerData data not valid")
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        scheduleUpdate(3000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is detached before stop is called.
        drivingModule.removeDataListener(dataListener)
        drivingModule.stop()
    }

    override fun getServiceName(): String {
        return "RGDrivingDistanceTimeService"
    }

    private fun registerDrivingListener() {
        drivingModule.addDataListener(dataListener)
        drivingModule.start()
    }

    private fun scheduleUpdate(delay: Long) {
        // 立即通知观察者一次
        distanceTimeModel.updateRemainInfo(drivingModule.latestData)
        // Registration and start happen before schedule, so scheduled updates already have a
        // listener to reach.
        registerDrivingListener()
        drivingModule.schedule(delay)
    }

}
