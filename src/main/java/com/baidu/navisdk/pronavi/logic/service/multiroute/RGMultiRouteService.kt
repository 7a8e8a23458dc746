/*
 * Keeps two logic models, MultiRouteModel for the route-state label and RouteListModel for the
 * route tabs, in step with events from the route guidance API. onCreate registers five observers
 * and onDestroy cancels the pending state task before removing them. Each observer calls back into
 * the private helpers. updateTabData copies the engine's route list into the tab model, and
 * initOverviewState resets the state fields to the overview label. updateStateData reads the
 * engine's multi-route state after five seconds, while updateStateDataWithoutDelay reads it at
 * once. routeModel's search state moves from 1 while detecting back to 0 once that state has been
 * read.
 */
package com.baidu.navisdk.pronavi.logic.service.multiroute

import android.os.Message
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.eta.interfaces.EtaListener
import com.baidu.navisdk.api.routeguide.multiroute.interfaces.MultiRouteListener
import com.baidu.navisdk.api.routeguide.refreshroad.RefreshRoadListener
import com.baidu.navisdk.api.routeguide.roadchange.RoadChangeListener
import com.baidu.navisdk.api.routeguide.roadcondition.data.RoadConditionData
import com.baidu.navisdk.api.routeguide.roadcondition.interfaces.RoadConditionListener
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.multiroute.MultiRouteModel
import com.baidu.navisdk.pronavi.data.model.multiroute.RouteListModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

/**
 * 多路线逻辑service
 */
class RGMultiRouteService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * Both models are looked up from the logic context on first use, so the context must already
     * hold them before any observer or API request touches them.
     */
    private val routeModel by lazy { context.getLogicModel(MultiRouteModel::class.java) }
    private val tabModel by lazy { context.getLogicModel(RouteListModel::class.java) }

    /**
     * Each observer holds this service, and the same lazy instance is passed to both the add and
     * the remove calls, so removal matches what was registered.
     */
    private val multiRouteListener by lazy { MultiRouteObserver(this) }
    private val etaListener by lazy { EtaObserver(this) }
    private val roadChangeListener by lazy { RoadChangeObserver(this) }
    private val refreshRoadListener by lazy { RouteRefreshListener(this) }
    private val roadConditionListener by lazy { RoadConditionObserver(this) }

    /**
     * A single task instance is reused, so the cancel calls here and in onDestroy can reach a
     * pending delayed submission. When it runs, it resets the search state to 0 and then copies
     * the engine's prefer-route flag, recommendation text and route count into routeModel.
     */
    private val requestStateInfoTask = object :
        LiteWorkerTask("BNWorkerCenterrequestStateInfo") {
        override fun run() {
            routeModel.setSearchState(0)
            val mapModeState = RouteGuideApi.holder.getApi().getMultiRouteState()
            routeModel.setPreferRoute(mapModeState.isHasPreferRoute)
            routeModel.setResultContent(mapModeState.preferRouteRecommend)
            routeModel.setRouteNum(mapModeState.preferRouteCount)
        }
    }

    /**
     * 处理api请求
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        // Only request type 69633 has any effect, and every request returns null whether or not it
        // was handled.
        when (api.getType()) {
            69633 -> {
                // 初始显示全览状态
                initOverviewState()
            }
        }
        return null
    }

    override fun getFuncName(): String = "RGMultiRouteService"

    override fun getRouteGuideMsgTypes(): IntArray {
        // Only this message is subscribed, and it is the only case that handleRouteGuideMsg acts
        // on.
        return intArrayOf(
            // MSG_NAVI_TYPE_DrivingRoute_HasHide
            4404
        )
    }

    /**
     * 处理路线隐藏消息,刷新tab数据
     */
    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            4404 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(logTag, "handel MSG_NAVI_TYPE_DrivingRoute_HasHide arg2 = ${msg.arg2}")
                }
                updateTabData()
                // When arg2 is 0 only the tab list is refreshed. Any other value also reads the
                // route state immediately and drops any delayed read that is still pending.
                if (msg.arg2 != 0) {
                    updateStateDataWithoutDelay()
                }
            }
        }
    }

    /**
     * 添加全量观察者
     */
    override fun onCreate() {
        super.onCreate()
        RouteGuideApi.holder.getApi().addMultiRouteListener(multiRouteListener)
        RouteGuideApi.holder.getApi().addEtaListener(etaListener)
        RouteGuideApi.holder.getApi().addRefreshRoadListener(refreshRoadListener)
        RouteGuideApi.holder.getApi().addRoadChangeListener(roadChangeListener)
        RouteGuideApi.holder.getApi().addRoadConditionListener(roadConditionListener)
    }

    /**
     * 解除全量观察者
     */
    override fun onDestroy() {
        super.onDestroy()
        // The pending task is cancelled first, so a read scheduled by the multi-route observer
        // cannot write into the models after the service is gone.
        WorkerCenter.cancel(requestStateInfoTask)
        RouteGuideApi.holder.getApi().removeMultiRouteListener(multiRouteListener)
        RouteGuideApi.holder.getApi().removeEtaListener(etaListener)
        RouteGuideApi.holder.getApi().removeRefreshRoadListener(refreshRoadListener)
        RouteGuideApi.holder.getApi().removeRoadChangeListener(roadChangeListener)
        RouteGuideApi.holder.getApi().removeRoadConditionListener(roadConditionListener)
    }

    /**
     * 初始化状态
     */
    private fun initOverviewState() {
        //初始为全览显示
        routeModel.setSearchState(0)
        // The prefer flag and count are cleared, and the label comes from a string resource, so
        // the overview text shows whatever state the engine last reported.
        routeModel.setPreferRoute(false)
        routeModel.setResultContent(ViewUtils.getString(R.string.nsdk_string_btn_over_view))
        routeModel.setRouteNum(0)
    }

    /**
     * 延时更新路线状态
     */
    private fun updateStateData() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(logTag, "updateStateData")
        }
        // For example, a multi-route change at time t shows search state 1 with the detect label.
        // At t plus 5000 ms on the main thread, requestStateInfoTask sets the state back to 0 with
        // the engine's text, unless it is cancelled first.
        WorkerCenter.submitDelayed(requestStateInfoTask, WorkerCenter.MAIN, 5000)
    }

    /**
     * 更新路线状态
     */
    private fun updateStateDataWithoutDelay() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(logTag, "updateStateDataWithoutDelay")
        }
        // Cancelling first stops the delayed task from running again after this immediate read.
        WorkerCenter.cancel(requestStateInfoTask)
        routeModel.setSearchState(0)
        val mapModeState = RouteGuideApi.holder.getApi().getMultiRouteState()
        routeModel.setPreferRoute(mapModeState.isHasPreferRoute)
        routeModel.setResultContent(mapModeState.preferRouteRecommend)
        routeModel.setRouteNum(mapModeState.preferRouteCount)
    }

    /**
     * 更新tab数据
     */
    private fun updateTabData() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(logTag, "updateTabData")
        }
        // The tab model's list is replaced as a whole with the engine's current route list.
        tabModel.setRouteList(RouteGuideApi.holder.getApi().getMultiRouteInfoList())
    }

    /**
     * Reacts to the engine reporting a change in alternative routes.
     */
    class MultiRouteObserver(private val service: RGMultiRouteService<*>) :
        MultiRouteListener {

        override fun onMultiRouteChanged() {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(service.logTag, "onSearch MultiRoute")
            }
            // 更新检测到其它路线的数据
            UserOpStatistics.getInstance().add("11.0.16.1630")
            // Search state 1 with the detect label marks the detecting phase. updateStateData then
            // schedules the switch back to state 0 with the engine's result.
            service.routeModel.setSearchState(1)
            service.routeModel.setResultContent(service.routeModel.getDetectLabel())
            service.updateStateData()
        }
    }

    class EtaObserver(private val service: RGMultiRouteService<*>) :
        EtaListener {

        override fun onRemainInfoUpdate(remainDistance: Int, remainTime: Int) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(service.logTag, "handel MSG_NAVI_REMAIN_INFO_UPDATE")
            }
            // The remaining distance and time arguments are not used. Every remaining-info update
            // simply reloads the tab list.
            service.updateTabData()
        }

        fun onRemainInfoRefresh(remainDistance: Int, remainTime: Int) {
        }

        fun onRemainInfoClear() {
        }
    }

    class RoadChangeObserver(private val service: RGMultiRouteService<*>) :
        RoadChangeListener {

        override fun onRoadChange(changeType: Int) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(service.logTag, "onDrivingRoadChanged")
            }
            // A road change resets the label to overview and then reloads the tabs. The refresh
            // observer below follows the same two steps.
            service.initOverviewState()
            service.updateTabData()
        }
    }

    class RouteRefreshListener(private val service: RGMultiRouteService<*>) :
        RefreshRoadListener {

        override fun onRefreshRoad(msg: Message) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(service.logTag, "onCheckOtherRoute")
            }
            // A route refresh is handled exactly like a road change: overview state first, then
            // the tab list.
            service.initOverviewState()
            service.updateTabData()
        }
    }

    class RoadConditionObserver(private val service: RGMultiRouteService<*>) :
        RoadConditionListener {

        override fun onRoadConditionUpdated(roadConditionData: RoadConditionData, state: Int) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(service.logTag, "handel MSG_NAVI_UpdateRoadCondition")
            }
            // Only state 1 reloads the tab list. Other states and the condition data itself are
            // ignored.
            if (state == 1) {
                service.updateTabData()
            }
        }

        fun onRoadConditionProgress(value: Double) {
        }

        /**
         * Clearing the road conditions leaves both models unchanged.
         */
        override fun onRoadConditionCleared() {
        }
    }
}
