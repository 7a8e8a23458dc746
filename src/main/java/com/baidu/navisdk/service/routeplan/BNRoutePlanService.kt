/*
 * Base logic service that turns API requests and refreshes into route searches and keeps
 * RoutePlanModel in step with each one. handleApi maps request types to searchRoute or
 * refreshRoute, and refreshRoute reuses the stored current request with a new entry and prefer
 * value before passing it back to searchRoute. searchRoute runs the debug check and the subclass
 * hooks, records which kind of search this is in the model, then calls calcRoute and reports
 * through onRouteChanged. The listeners built in init are added to the route plan API in onCreate
 * and removed in onDestroy, so those two calls must pair up.
 */
package com.baidu.navisdk.service.routeplan

import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.routeplan.RoutePlanApi
import com.baidu.navisdk.api.routeplan.RoutePlanService
import com.baidu.navisdk.api.routeplan.interfaces.RoutePlanCalcMode
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam
import com.baidu.navisdk.api.routeprefer.RoutePreferManager
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pageframe.logic.BNLogicService
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.ui.widget.debug.BNDebugUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

/**
 * 路线规划逻辑服务
 */
abstract class BNRoutePlanService<C : PageLogicContext> protected constructor(context: C) : BNLogicService<C>(context) {

    companion object {
        /**
         * Task name given to RouteDebugTask when it is posted to WorkerCenter.
         */
        private const val BN_WORKER_SHOW_DEBUG_DIALOG = "BNWorkerCenterShowDebugDialog"
    }

    // 规划路线信息模型
    private lateinit var routePlanModelLazy: Lazy<RoutePlanModel>

    // 算路接口
    private lateinit var routePlanApiLazy: Lazy<RoutePlanService>

    // 算路监听器
    private lateinit var searchListener: RouteEventListener
    private lateinit var routeObserver: RouteObserver
    private lateinit var routeNodeObserver: RouteNodeObserver
    private lateinit var routeCallback: RouteCallback

    /**
     * Guarded by its own monitor, as onStop shows.
     */
    private lateinit var pendingTasks: ArrayList<Any>

    init {
        // Lazy, so context.getLogicModel is not called until routePlanModel is first read.
        routePlanModelLazy = lazy { context.getLogicModel(RoutePlanModel::class.java) }
        routePlanApiLazy = lazy { RoutePlanApi.getInstance() }
        // Each listener gets a lambda that reads routePlanModel through its getter, not the model
        // value itself.
        searchListener = RouteEventListener { routePlanModel }
        routeObserver = RouteObserver { routePlanModel }
        routeNodeObserver = RouteNodeObserver { routePlanModel }
        routeCallback = RouteCallback { routePlanModel }
        pendingTasks = ArrayList()
    }

    /**
     * Type 0 refreshes with the default mode, type 2 searches or refreshes depending on "paramA",
     * and any other type returns null.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        when (api.getType()) {
            0 -> return ApiResult.create().put("resultA", refreshRoute())
            2 -> {
                val requestData = api.get<Any>("paramA")
                if (requestData is BNRouteSearchParam) {
                    return ApiResult.create().put("resultA", searchRoute(requestData))
                }
                // Any paramA that is neither a search param, an Int nor null is rejected with
                // null.
                if (requestData != null && requestData !is Int) {
                    return null
                }
                // Example: paramA = 3 calls refreshRoute(3); a missing paramA calls
                // refreshRoute(getDefaultRouteMode()).
                val routeMode = if (requestData is Int) requestData else getDefaultRouteMode()
                return ApiResult.create().put("resultA", refreshRoute(routeMode))
            }
            else -> return null
        }
    }

    protected abstract fun getRoutePreferType(): Int
    protected abstract fun getDefaultRouteMode(): Int
    protected abstract fun onPrepareSearch(request: BNRouteSearchParam)
    protected abstract fun onSearchDispatched(request: BNRouteSearchParam)
    /**
     * searchRoute calls shouldInterceptSearch first, then onBeforeSearch, then onPrepareSearch;
     * onSearchDispatched runs only after the model holds the new request kind and the counter is
     * raised, just before calcRoute.
     */
    protected abstract fun onBeforeSearch(request: BNRouteSearchParam)
    protected abstract fun shouldInterceptSearch(request: BNRouteSearchParam): Boolean

    /**
     * The first read calls RoutePlanApi.getInstance(); later reads reuse that instance.
     */
    protected val routePlanApi: RoutePlanService
        get() = routePlanApiLazy.value

    protected val routePlanModel: RoutePlanModel
        get() = routePlanModelLazy.value

    /**
     * 是否显示Debug对话框
     */
    private fun shouldShowDebugDialog(request: BNRouteSearchParam): Boolean {
        // With the cloud flag off no task is posted and the search goes on.
        if (CloudConfigManager.getInstance().config.isDebugDialogEnabled) {
            WorkerCenter.post(RouteDebugTask(request, BN_WORKER_SHOW_DEBUG_DIALOG))
            // The posted task acts on its own; the return is true only when the end node name
            // equals this fixed text, which makes searchRoute stop and report success without
            // calculating. A null end node gives false.
            return "智能语音导航" == request.endNode?.name
        }
        return false
    }

    /**
     * 算路
     */
    fun searchRoute(request: BNRouteSearchParam): Boolean {
        if (LogModule.ROUTE_PLAN.isEnabled) {
            LogModule.ROUTE_PLAN.write(logTag, "searchRoute --> param = $request")
            LogModule.ROUTE_PLAN.flush()
        }
        if (shouldShowDebugDialog(request)) {
            return true
        }
        // An intercepted search returns false before any hook runs or the model changes.
        if (shouldInterceptSearch(request)) {
            return false
        }
        onBeforeSearch(request)
        onPrepareSearch(request)
        if (LogModule.ROUTE_PLAN.isRecordEnabled) {
            getLogicContext().recordStart(logTag, "searchRoute")
        }
        // A copy taken before the model is overwritten; it becomes the origin request and the old
        // param of onRouteChanged.
        val previousRequest = routePlanModel.getCurrentRouteRequest()
        val requestExtraData = request.extraData
        // Missing extras give false and -1.
        val isDestPark = requestExtraData?.getBoolean("dest_park", false) ?: false
        val destParkPoiType = requestExtraData?.getInt("dest_park_poi_type", -1) ?: -1
        val lastDestRquest = routePlanModel.getWaypointRequest()
        val lastDestRceCalcEndNodeUid = lastDestRquest?.endNode?.uid
        // True only when the last waypoint request had a non-empty end uid equal to the new one,
        // e.g. last "a" and new "a"; a null last request gives false.
        val isCurEndNodeUidEqualsLastDestRecCalcEndNodeUid =
            (!lastDestRceCalcEndNodeUid.isNullOrEmpty()
                    && lastDestRceCalcEndNodeUid == request.endNode?.uid)
        if (LogModule.ROUTE_PLAN.isEnabled) {
            LogModule.ROUTE_PLAN.write(
                logTag, "searchRoute --> isDestRceCalc = " + isDestPark
                        + ", isCurEndNodeUidEqualsLastDestRecCalcEndNodeUid = " + isCurEndNodeUidEqualsLastDestRecCalcEndNodeUid
                        + ", lastDestRecCalcEndNodeUid = " + lastDestRceCalcEndNodeUid
                        + ", curDestRecCalcEndNodeUid = " + request.endNode?.uid
            )
        }
        // Park or same-end searches keep the waypoint request and take the park POI type as prefer
        // type; every other search stores the destination and clears the waypoint request, so the
        // next search cannot match on end uid.
        if (isDestPark || isCurEndNodeUidEqualsLastDestRecCalcEndNodeUid) {
            // 终点停车场算路 || 终点不变多点算路重算
            routePlanModel.setRouteSearching(true)
            routePlanModel.setWaypointRequest(request)
            routePlanModel.setPreferType(destParkPoiType)
        } else {
            // 其它算路
            routePlanModel.setRouteSearching(false)
            routePlanModel.setDestinationRequest(request)
            routePlanModel.setWaypointRequest(null)
            routePlanModel.setPreferType(-1)
        }
        routePlanModel.setOriginRequest(previousRequest)
        // Raised once per dispatched search; searches stopped by the debug check or the intercept
        // are not counted.
        routePlanModel.getPendingCounter().incrementAndGet()
        onSearchDispatched(request)
        // The stored current request is a reset copy, while calcRoute gets the request as passed.
        val currentRequest = request.copy()
        currentRequest.reset()
        routePlanModel.setCurrentRouteRequest(currentRequest) // 更新当前算路请求
        val hasRoute = routePlanApi.calcRoute(request, RoutePlanCalcMode.CALC)
        // The route index is set from routeCount after calcRoute has run.
        routePlanModel.setRouteIndex(routePlanApi.routeCount)
        // Called even when calcRoute returned false.
        onRouteChanged(request, previousRequest)
        return hasRoute
    }

    /**
     * 路线变化回调
     */
    protected abstract fun onRouteChanged(newParam: BNRouteSearchParam, oldParam: BNRouteSearchParam?)

    /**
     * 算路
     */
    fun refreshRoute(entry: Int = getDefaultRouteMode()): Boolean {
        // With no current request nothing is searched and false is returned; the request is a
        // copy, so these edits reach the model only when searchRoute stores it.
        val currentRequest = routePlanModel.getCurrentRouteRequest() ?: return false
        currentRequest.entry = entry
        // With the feature switch on, prefer type 1 is used instead of getRoutePreferType().
        if (FeatureSwitch.isEnabled()) {
            currentRequest.prefer = RoutePreferManager.INSTANCE.getApi().getCurrentPreferValue(1)
        } else {
            currentRequest.prefer = RoutePreferManager.INSTANCE.getApi().getCurrentPreferValue(getRoutePreferType())
        }
        // Goes through the full searchRoute path, so a refresh can still be stopped by the debug
        // check or the intercept.
        return searchRoute(currentRequest)
    }

    /**
     * 清理
     */
    override fun onStop() {
        super.onStop()
        synchronized(pendingTasks) {
            pendingTasks.clear()
        }
    }

    /**
     * 工厂模式下显示Debug对话框
     */
    class RouteDebugTask(
        private val request: BNRouteSearchParam,
        name: String
    ) : LiteWorkerTask(name) {

        /**
         * Runs on the worker thread; it shows the dialog only for a non-null end node whose name
         * passes checkFactoryMode.
         */
        override fun run() {
            if (request.endNode != null
                && BNDebugUtils.checkFactoryMode(request.endNode?.name)) {
                if (LogModule.B4NAV.isEnabled) {
                    LogModule.B4NAV.write("BNWorkerCenter", "searchRoute --> show debug dialog!")
                }
                AccountManager.showDebugDialog()
            }
        }
    }

    /**
     * 服务名
     */
    override fun serviceName(): String {
        return "RoutePlanService"
    }

    override fun onCreate() {
        super.onCreate()
        // The first access here creates the API instance through the lazy.
        routePlanApi.addInterceptor(searchListener)
        routePlanApi.addDataListener(routeObserver)
        routePlanApi.addDataListener(routeNodeObserver)
        routePlanApi.registerCallback(routeCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the same instances that onCreate added.
        routePlanApi.removeInterceptor(searchListener)
        routePlanApi.removeDataListener(routeObserver)
        routePlanApi.removeDataListener(routeNodeObserver)
        routePlanApi.unregisterCallback(routeCallback)
    }
}
