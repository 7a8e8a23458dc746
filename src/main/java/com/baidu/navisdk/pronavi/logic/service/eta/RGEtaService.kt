/*
 * Keeps the shared NavEventData model current with the figures route guidance reports: total
 * remaining distance and time, distance and time to the closest via point, remaining traffic
 * lights and via-point state. Three listener objects are built lazily and registered with
 * RouteGuideApi in onCreate, and the same instances are removed in onDestroy. Each total-remaining
 * callback writes to the model and re-arms a 60-second RefreshTask. That task re-reads the totals
 * from the guide bundle in dataModel.etaData and re-arms itself, so the model is refreshed once a
 * minute even when no callback arrives. Via points are resolved by asking the native guidance
 * layer for coordinates and matching them in ViaPointManager.
 */
package com.baidu.navisdk.pronavi.logic.service.eta

import android.os.Bundle
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.eta.interfaces.EtaListener
import com.baidu.navisdk.api.routeguide.eta.interfaces.RemainLightsListener
import com.baidu.navisdk.api.routeguide.eta.interfaces.ViaRemainListener
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.module.nearbysearch.model.ViaPointManager
import com.baidu.navisdk.pronavi.data.model.NavEventData
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.control.RouteGuideControl
import com.baidu.navisdk.util.common.Clock
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.statistic.ProNaviStatItem
import com.baidu.navisdk.util.worker.BNWorkerCenter2
import com.baidu.navisdk.util.worker.BNWorkerTask
import com.baidu.navisdk.util.worker.TaskMessage
import java.lang.ref.WeakReference

/**
 * 剩余总距离和剩余总时间服务
 */
class RGEtaService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * Shared model that every listener and the refresh task write into; it is fetched once, when
     * the service is constructed.
     */
    private val dataModel = context.getModel(NavEventData::class.java)
    /**
     * Lazy, so it is created at its first use in onCreate; onDestroy must pass this same instance
     * to removeEtaListener for the removal to match.
     */
    private val routeListener by lazy {
        object : EtaListener {

            /**
             * Only types 1, 2 and 5 are handled; any other type returns at once. Types 1 and 5
             * store the resolved node, which may be null, and then call updateViaState with flag 0
             * for type 1 or 986112 for type 5. Type 2 returns early and never reaches
             * updateViaState.
             */
            override fun onRouteCommonInfo(type: Int, index: Int) {
                var stateFlag = 0
                when (type) {
                    1 -> {
                        val node: RoutePlanNode? = getViaPointNode(index)
                        dataModel.setViaNode(node)
                    }

                    2 -> {
                        getViaPointNode(index)
                        // When ViaPointManager holds no via points (count below 1), the via
                        // display is made visible again and the via-point data is reset.
                        if (ViaPointManager.getCount() < 1) {
                            dataModel.setViaVisible(true)
                            dataModel.resetViaPoint()
                        }
                        // Safe call: if no navStatusInterface is registered, the index is not
                        // reported anywhere.
                        InterfaceManager.getInstance().navStatusInterface?.setCurrentViaIndex(index)
                        return
                    }

                    5 -> {
                        val node: RoutePlanNode? = getViaPointNode(index)
                        dataModel.setViaNode(node)
                        stateFlag = 986112
                    }

                    else -> return
                }
                // Reached only by types 1 and 5, because type 2 and unknown types return before
                // this line.
                dataModel.updateViaState(index, stateFlag)
            }

            /**
             * This is not an EtaListener override; it is reached through
             * remainDistListener.onViaRemainHide.
             */
            fun onViaPointHide() {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(TAG, "onViaPointHide-> ")
                }
                dataModel.resetViaPoint()
                dataModel.setViaVisible(true)
            }

            override fun onRemainInfoUpdate(nDist: Int, nTime: Int) {
                val logModule = LogModule.PRO_NAV
                if (logModule.isEnabled()) {
                    logModule.log(TAG, "onTotalRemainDistAndTimeUpdate= dist=${nDist}time=${nTime}")
                }

                // The model is updated before the refresh timer is re-armed, so the stored values
                // are fresh when the next minute starts counting.
                updateTotalRemainDistAndTime2(nDist, nTime)

                // Removing the task before posting it keeps at most one pending run, so the
                // 60-second countdown restarts with each callback. obtainRefreshTask creates the
                // task on the first callback.
                BNWorkerCenter2.getInstance().removeTask(obtainRefreshTask(), false) // 先移除再添加
                BNWorkerCenter2.getInstance().postDelayed(
                    obtainRefreshTask(), TaskMessage(2, 0), 60 * 1000L
                )

                // RouteGuideControl receives the raw remaining time as well, alongside the model
                // update.
                RouteGuideControl.updateTime(nTime)
            }
        }
    }
    private val remainDistListener by lazy {
        object : ViaRemainListener {

            /**
             * Hiding the closest-via display shares the reset logic of
             * routeListener.onViaPointHide.
             */
            override fun onViaRemainHide() = routeListener.onViaPointHide()

            override fun onViaRemainUpdate(remainDistance: Int, remainTime: Int) {
                val logModule = LogModule.PRO_NAV
                if (logModule.isEnabled()) {
                    logModule.log(
                        TAG,
                        "onClosetViaRemainDistTimeUpdate remainDistance=${remainDistance}remainTime=${remainTime}"
                    )
                }

                dataModel.updateClosestViaRemain(remainDistance, remainTime)
            }
        }
    }
    private val trafficLightListener by lazy {
        object : RemainLightsListener {

            override fun onRemainLightsUpdate(
                destTrafficLights: Int,
                closeViaTrafficLights: Int
            ) {
                val logModule = LogModule.PRO_NAV
                if (logModule.isEnabled()) {
                    logModule.log(
                        TAG,
                        "onDestAndCloseViaTrafficLightsUpdate destTrafficLights=${destTrafficLights}closeViaTrafficLights=${closeViaTrafficLights}"
                    )
                }

                // Both counts are stored separately, with no check of their values.
                dataModel.setDestTrafficLights(destTrafficLights)
                dataModel.setCloseViaTrafficLights(closeViaTrafficLights)
            }
        }
    }

    /**
     * Stays null until the first onRemainInfoUpdate. RefreshTask and onDestroy read this field
     * directly instead of going through obtainRefreshTask.
     */
    private var refreshTask: BNWorkerTask<String, String>? = null

    // 按需创建刷新任务
    private fun obtainRefreshTask(): BNWorkerTask<String, String>? {
        if (refreshTask == null) {
            refreshTask = RefreshTask(this)
        }
        return refreshTask
    }

    override fun getFuncName(): String {
        return "RGEtaService"
    }

    fun getGuideBundle(): Bundle? {
        return dataModel.etaData.bundle
    }

    /**
     * Type 1 clears the current via node and returns null; every other type goes to the base
     * class.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        return when (api.type) {
            1 -> {
                val logModule = LogModule.PRO_NAV
                if (logModule.isEnabled()) {
                    logModule.log(TAG, "execute->REMOVE_CUR_VIA_NODE")
                }
                dataModel.setViaNode(null)
                null
            }

            else -> super.handleApi(api)
        }
    }

    /**
     * Holds the service weakly so a queued task does not keep it alive. If the service has been
     * collected, execute does nothing and does not re-arm, which ends the cycle.
     */
    private class RefreshTask(service: RGEtaService<*>) :
        BNWorkerTask<String, String>("refreshTotalRemainDistTimeTask", null) {

        private val serviceRef = WeakReference<RGEtaService<*>>(service)

        override fun execute(): String? {
            serviceRef.get()?.let { service ->
                val bundle = service.getGuideBundle()
                // Bundle.getInt returns 0 for a missing key, so the Clock defaults apply only when
                // the bundle itself is null. Example: with a null bundle, both values come from
                // Clock; with a bundle lacking "totaldist", nDist is 0.
                val nDist = bundle?.getInt("totaldist")
                    ?: Clock.getDefaultTotalDist()
                val nTime = bundle?.getInt("totaltime")
                    ?: Clock.getDefaultTotalTime()
                service.updateTotalRemainDistAndTime2(nDist, nTime)

                // Re-arms itself every 60 seconds, using the same task instance, until the service
                // is gone or onDestroy removes the task.
                BNWorkerCenter2.getInstance()
                    .removeTask(service.refreshTask, false) // 先移除再添加
                BNWorkerCenter2.getInstance().postDelayed(
                    service.refreshTask, TaskMessage(2, 0), 60 * 1000L
                )
            }

            return null
        }

    }

    /**
     * Besides the model, the distance (not the time) is recorded in ProNaviStatItem; callbacks and
     * the refresh task both go through here.
     */
    fun updateTotalRemainDistAndTime2(nDist: Int, nTime: Int) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.log(TAG, "updateTotalRemainDistAndTime() nDist=$nDist, nTime=$nTime")
        }
        ProNaviStatItem.getInstance().setTotalRemainDist(nDist)
        dataModel.updateRemainDistAndTime(nDist, nTime)
    }

    /**
     * The native call fills a Bundle. The x and y doubles are scaled by 100000 and truncated to
     * Int: x = 1.234567 gives 123456. The result is null if the native call returns false or both
     * scaled values are 0. A point such as (0, 5) is still looked up.
     */
    fun getViaPointNode(index: Int): RoutePlanNode? {
        val viaPoint = Bundle()
        if (JNIGuidanceControl.getInstance().getViaPoint(index, viaPoint)) {
            LogUtil.e(TAG, "onArriveViaPoint: index --> $index, bundle: $viaPoint")
            val viaPathedX = (viaPoint.getDouble("x") * 100000).toInt()
            val viaPathedY = (viaPoint.getDouble("y") * 100000).toInt()
            if (viaPathedX != 0 || viaPathedY != 0) {
                return ViaPointManager.findNode(GeoPoint(viaPathedX, viaPathedY))
            } else {
                LogUtil.e(TAG, "onArriveViaPoint: Error --> x or y is 0")
            }
        } else {
            LogUtil.e(TAG, "onArriveViaPoint: Error --> GetViaPoint returns false")
        }

        return null
    }

    /**
     * The base setup runs first, then the three listeners are added; registering here is what
     * first creates the lazy listener instances.
     */
    override fun onCreate() {
        super.onCreate()
        RouteGuideApi.getApi().addEtaListener(routeListener)
        RouteGuideApi.getApi().addViaRemainListener(remainDistListener)
        RouteGuideApi.getApi().addRemainLightsListener(trafficLightListener)
    }

    override fun onDestroy() {
        // Cancels any pending refresh before unregistering, so no refresh is queued once the
        // listeners are gone.
        BNWorkerCenter2.getInstance().removeTask(refreshTask, false)
        RouteGuideApi.getApi().removeEtaListener(routeListener)
        RouteGuideApi.getApi().removeViaRemainListener(remainDistListener)
        RouteGuideApi.getApi().removeRemainLightsListener(trafficLightListener)
        super.onDestroy()
        if (refreshTask != null) {
            BNWorkerCenter2.getInstance().removeTask(refreshTask, false)
        }
    }

}
