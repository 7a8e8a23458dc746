/*
 * Adapts the shared route planning service to this navigation context by hooking each stage of a
 * search. Before a search it prompts for location access when a node is the user's position, and
 * for vehicle type 1 winter mode can intercept a search. At dispatch it fills in network mode,
 * prefer, district ids and bundle flags drawn from NavLoadState. After a route change it records
 * node-change and KPI statistics. The calc-route receiver is built in init, registered in onStart
 * and removed in onStop.
 */
package com.baidu.navisdk.b4nav.service.routeplan

import android.os.Bundle
import android.text.TextUtils
import com.baidu.baidumaps.common.util.AppPermissRequestDialog
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam
import com.baidu.navisdk.api.routeprefer.RoutePreferManager
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.b4nav.NavContext as B4NavContext
import com.baidu.navisdk.b4nav.func.bindroute.BindRouteModel
import com.baidu.navisdk.b4nav.func.calcroute.WinterModeHelper
import com.baidu.navisdk.b4nav.service.NavStateService
import com.baidu.navisdk.b4nav.service.load.NavLoadState
import com.baidu.navisdk.b4nav.utils.RouteNodeUtils
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.trajectory.TrajectoryRecorder
import com.baidu.navisdk.framework.B4Env
import com.baidu.navisdk.framework.NavFrameworkHelper
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.module.routeresultbase.logic.calcroute.msgreceiver.CalcRouteMsgReceiver
import com.baidu.navisdk.module.routeresultbase.view.support.module.longdistance.LongDistanceUtil
import com.baidu.navisdk.service.routeplan.BNRoutePlanService
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.logic.location.LocationUtils
import com.baidu.navisdk.util.statistic.RouteResultStatistics
import com.baidu.navisdk.util.statistic.core.StatisticCore
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import kotlin.math.abs

open class B4NavRoutePlanService<C : B4NavContext>(context: C) : BNRoutePlanService<C>(context) {
    protected val navContext: C
        get() = context
    private var msgReceiver: CalcRouteMsgReceiver? = null
    /**
     * Lazy, so the context's loadState is read at its first use in onSearchDispatched, not during
     * construction.
     */
    private val loadState: NavLoadState by lazy { context.loadState }
    private val bindRoute: BindRouteModel by lazy { context.bindRoute }
    private val navState: NavStateService by lazy { context.navState }

    /**
     * Returns false without searching when there is no previous search param. Otherwise the param
     * gets source 46 and the default prefer: vehicle type 1's in standalone builds, or the
     * context's vehicle type otherwise. The result is whatever searchRoute returns.
     */
    private fun calcRouteByPrefer(): Boolean {
        val searchParam = routePlanModel.getLastSearchParam() ?: return false
        searchParam.source = 46

        val routePreferType = if (FeatureSwitch.isStandalone()) {
            val searchConfig = RoutePreferManager.INSTANCE.getApi()
            searchConfig.getDefaultPrefer(1)
        } else {
            val searchConfig = RoutePreferManager.INSTANCE.getApi()
            searchConfig.getDefaultPrefer(navContext.getVehicleType())
        }
        searchParam.prefer = routePreferType
        return searchRoute(searchParam)
    }

    /**
     * 如果不是我的位置，依次比较 uid、名字、经纬度；经纬度差值均小于 10 认为一致；
     * @return 1 有变化 0 无变化
     * */
    private fun isNodeChanged(curNode: RoutePlanNode?, lastNode: RoutePlanNode?): Int {
        if (LogUtil.LOGGABLE) LogUtil.e(
            tag, "isNodeChanged --> "
                    + "curNode = " + curNode
                    + ", lastNode = " + lastNode
        )
        // Check order: both null means unchanged, one null means changed, and two nodes both named
        // 我的位置 are unchanged. A current node with from 2 compares names only. Equal non-empty uids
        // mean unchanged; otherwise positions decide.
        if (curNode == null && lastNode == null) return 0
        if (curNode == null || lastNode == null) return 1
        // 同为"我的位置"，不判断 uid、经纬度
        if (TextUtils.equals("我的位置", curNode.name)
            && TextUtils.equals("我的位置", lastNode.name)) return 0
        if (curNode.from == 2) return if (!TextUtils.equals(
                curNode.name,
                lastNode.name
            )
        ) 1 else 0
        // uid 任一为空时，走经纬度判断
        if (!TextUtils.isEmpty(curNode.uid) && !TextUtils.isEmpty(lastNode.uid)
            && TextUtils.equals(curNode.uid, lastNode.uid)
        ) return 0

        // 不为"我的位置"、无 uid，比较经纬度
        val curGeoPoint = curNode.geoPoint
        // Different non-empty uids do not count as a change by themselves; they also fall through
        // to the position check.
        val lastGeoPoint = lastNode.geoPoint
        return if (curGeoPoint != null && lastGeoPoint != null) {
            // E6 coordinates must differ by under 10 on both axes to count as the same. For
            // example, latitudes 39900000 and 39900009 differ by 9 and match, while 39900010 would
            // not.
            if (abs((curGeoPoint.latitudeE6 - lastGeoPoint.latitudeE6).toDouble()) < 10 &&
                abs((curGeoPoint.longitudeE6 - lastGeoPoint.longitudeE6).toDouble()) < 10
            ) 0 else 1
        } else {
            // Two missing points count as unchanged, but one missing point counts as changed.
            if (curGeoPoint == null && lastGeoPoint == null) 0 else 1
        }
    }

    /**
     * Null nodes are skipped. A district id of zero or below is replaced with the current district
     * id, and positive ids are kept.
     */
    private fun ensureDistrict(node: RoutePlanNode?) {
        if (node == null) {
            return
        }
        if (node.districtID <= 0) {
            node.districtID = NavFrameworkHelper.getCurrentDistrictId()
        }
    }

    /**
     * Logs event 2.y.2 keyed by the search source. With no previous param the value is ",1";
     * otherwise it is a three-bit change code.
     */
    private fun calcStatistic(curParam: BNRouteSearchParam, lastParam: BNRouteSearchParam?) {
        val routeSource = curParam.source
        if (lastParam == null) {
            UserOpStatistics.getInstance().add("2.y.2", routeSource.toString(), ",1", null)
            return
        }
        /**起点变化类型：0，无变化；1，有变化*/
        val startNodeChangeType = isNodeChanged(curParam.startNode, lastParam.startNode)
        /**途经点变化类型：数量不同或任一途经点变化为 1，否则为 0*/
        val curNodes = curParam.approachNodeList
        val lastNodes = lastParam.approachNodeList
        var approachNodesChangeType = 0
        // Approach nodes are compared index by index, so the same nodes in a new order count as
        // changed.
        if (curNodes.size == lastNodes.size) {
            for (i in 0 until curNodes.size) {
                if (isNodeChanged(curNodes[i], lastNodes[i]) == 1) {
                    approachNodesChangeType = 1
                    break
                }
            }
        } else {
            approachNodesChangeType = 1
        }
        /**终点变化类型：0，无变化；1，有变化*/
        val endNodeChangeType = isNodeChanged(curParam.endNode, lastParam.endNode)

        // The bits are start 4, approaches 2 and end 1. For example, an unchanged start with
        // changed approaches and end gives 0*4 + 1*2 + 1 = 3, and all three changed gives 7.
        val b = startNodeChangeType * 4 + approachNodesChangeType * 2 + endNodeChangeType
        if (LogModule.ROUTE_PLAN.isInfoEnabled()) {
            LogModule.ROUTE_PLAN.info(
                tag,
                "calcStatistic --> " +
                        "startNodeChangeType = " + startNodeChangeType
                        + ", approachNodesChangeType = " + approachNodesChangeType
                        + ", endNodeChangeType = " + endNodeChangeType
                        + ", b = " + b
            )
        }
        UserOpStatistics.getInstance().add(
            "2.y.2", routeSource.toString(),
            b.toString(), null
        )
    }

    override fun onPrepareSearch(param: BNRouteSearchParam) {
    }

    /**
     * Acts only when a node is the user's position. With location service off, it queues a task
     * that opens location settings in standalone builds or shows the service dialog otherwise.
     * With the service on, it returns early if permission is already held; otherwise it queues a
     * permission request.
     */
    override fun onBeforeSearch(param: BNRouteSearchParam) {
        val hasRouteNodeContainMyPosition: Boolean = RouteNodeUtils.containsMyPosition(param)
        val hasSystemLocatePermission: Boolean =
            LocationUtils.isLocationServiceEnabled(context.getActivity())
        if (LogModule.B4NAV.isInfoEnabled()) {
            LogModule.B4NAV.info(
                tag, "called searchRoute --> " +
                        "isLocationEnabled" + " hasRouteNodeContainMyPosition = " + hasRouteNodeContainMyPosition
                        + ", hasSystemLocatePermission = " + hasSystemLocatePermission
            )
        }
        if (hasRouteNodeContainMyPosition) {
            val task: LiteWorkerTask = if (!hasSystemLocatePermission) {
                object : LiteWorkerTask("callSystemLocatePermission") {
                    override fun run() {
                        if (FeatureSwitch.isStandalone()) {
                            NavFrameworkHelper.openLocationSettings()
                        } else {
                            AppPermissRequestDialog.confirmLocationServiceDialog(
                                this@B4NavRoutePlanService.context.getActivity(),
                                null
                            )
                        }
                    }
                }
            } else {
                if (RouteNodeUtils.hasLocationPermission(context.getActivity())) {
                    return
                }
                object : LiteWorkerTask("callLocatePermission") {
                    override fun run() {
                        // The prefer type passed here is getRoutePreferType, which returns the
                        // vehicle type.
                        NavFrameworkHelper.requestLocationPermission(
                            this@B4NavRoutePlanService.getRoutePreferType(),
                            this@B4NavRoutePlanService.getSubVehicleType(),
                            "location_auto"
                        )
                    }
                }
            }
            // The prompt runs as a worker task rather than inline in this hook.
            WorkerCenter.submit(task)
        }
    }

    /**
     * Intercepts only for vehicle type 1, and only when a framework context exists and
     * activateWinterMode returns true for the end node's name, which may be null.
     */
    override fun shouldInterceptSearch(param: BNRouteSearchParam): Boolean {
        if (navContext.getVehicleType() == 1) {
            val context = B4Env.getInstance().getCtx()
            if (context != null && WinterModeHelper.activateWinterMode(
                    context,
                    param.endNode?.name
                )
            ) {
                return true
            }
        }
        return false
    }

    override fun onSearchDispatched(param: BNRouteSearchParam) {
        // 添加算路入参时的相关处理
        param.networkMode = reserveBundleMode(param.networkMode, param.extraData) // 设置算路模式
        param.trafficSync = 0 // 设置路况同步

        param.carDirection = 1 // 设置车展示方向

        param.driveRefTimeInterval = 30 // 设置路线个数

        param.driveRefTimeDuration = 1440 // 设置超时时间
        var bundle = param.extraData
        if (bundle == null) {
            bundle = Bundle()
            param.extraData = bundle
        }
        // 外部未传 permit_info_id 时，清空 RoutePlanModel 中的值
        if (!bundle.containsKey("permit_info_id")) {
            val planModel = ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
            planModel.setPermitInfoId(null)
        }
        if (FeatureSwitch.shouldFillDistrict()) {
            ensureDistrict(param.startNode)
            ensureDistrict(param.endNode)
            for (node in param.approachNodeList) {
                ensureDistrict(node)
            }
        }
        var prefer = 0
        // Sources 43 and 1044 always take the vehicle type's default prefer, overwriting any given
        // value. Other sources keep a non-zero prefer. A zero prefer becomes vehicle type 1's
        // default in standalone builds, or the current prefer value for the vehicle type
        // otherwise.
        if (param.source == 43 || param.source == 1044) {
            prefer = RoutePreferManager.INSTANCE.getApi().getDefaultPrefer(navContext.getVehicleType())
            param.prefer = prefer
        } else if (param.prefer == 0) {
            if (FeatureSwitch.isStandalone()) {
                prefer = RoutePreferManager.INSTANCE.getApi().getDefaultPrefer(1)
                param.prefer = prefer
            } else {
                prefer = RoutePreferManager.INSTANCE.getApi().getCurrentPreferValue(navContext.getVehicleType())
                param.prefer = prefer
            }
        }
        // These two flags and the two vehicle types are written on every search and overwrite
        // caller values, unlike the keys below, which are set only when absent.
        bundle.putBoolean("extra_key_enter_routeguide", false)
        bundle.putBoolean("force_clear_last_route_plan_node", true)

        bundle.putInt("calc_route_vehicle_type", navContext.getVehicleType())
        bundle.putInt("calc_route_sub_vehicle_type", navContext.getSubVehicleType())
        // 途经点排序标记，不覆盖外部设回的情况
        if (!bundle.containsKey("smart_sort_via")) {
            bundle.putBoolean("smart_sort_via", loadState.isViaSorted())
        }

        // 第三方点算路打标，不覆盖外部设回的情况
        if (!bundle.containsKey(
                "is_rp_by_third_point"
            ) && loadState.isThirdPointRoute()
        ) {
            bundle.putBoolean("is_rp_by_third_point", true)
        }

        // 来源打标，不覆盖外部设回的情况
        if (!bundle.containsKey(
                "from_baidumap"
            ) && loadState.isFromMapApp()
        ) {
            bundle.putBoolean("from_baidumap", true)
        }

        // Any incoming restore id is removed first, so only the check below can put one back.
        if (bundle.containsKey("trajectory_restore_id")) {
            if (LogModule.ROUTE_PLAN.isWarnEnabled()) {
                LogModule.ROUTE_PLAN.warn(tag, "containsKey EXTRA_KEY_TRAJECTORY_RESTORE_ID")
            }
            bundle.remove("trajectory_restore_id")
        }

        // 轨迹恢复算路时带上恢复参数，否则清空
        val isTrajectoryRestoreParams = param.source == 58
        val sequence: CharSequence? = loadState.getPermitInfoId()
        // Both conditions are needed: a non-empty permit id together with source 58 adds the id
        // and the type. Any other case clears both in loadState, so a later restore search needs
        // them set again.
        if ((sequence != null && sequence.isNotEmpty()) && isTrajectoryRestoreParams) {
            bundle.putString(
                "trajectory_restore_id",
                loadState.getPermitInfoId()
            )
            bundle.putInt(
                "trajectory_restore_type",
                loadState.getTrajectoryType()
            )
        } else {
            loadState.setPermitInfoId(null)
            loadState.setTrajectoryType(0)
        }
    }

    override fun getRoutePreferType(): Int {
        return context.getVehicleType()
    }

    override fun getDefaultRouteMode(): Int {
        return 4
    }

    protected open fun getSubVehicleType(): Int {
        return context.getSubVehicleType()
    }

    override fun onStart() {
        super.onStart()
        // msgReceiver is created in init, so there is always a receiver to register here;
        // deleteObserver in onStop undoes this.
        BNRoutePlaner.getInstance().setObserver(msgReceiver)
    }

    override fun onStop() {
        super.onStop()
        BNRoutePlaner.getInstance().deleteObserver(msgReceiver)
        // The bound route is copied into the nav state only when a route result exists.
        if (routePlanModel.hasRouteResult()) {
            navState.setBoundRoute(bindRoute.getBoundRoute())
        }
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        when (api.getApiId()) {
            1 -> {
                // resultA is calcRouteByPrefer's outcome, which is false when no previous search
                // exists. Other ids go to the superclass.
                return ApiResult.create().put("resultA", calcRouteByPrefer())
            }
        }
        return super.handleApi(api)
    }

    override fun onRouteChanged(curParam: BNRouteSearchParam, lastParam: BNRouteSearchParam?) {
        // Statistics run first; then LongDistanceUtil is disabled, the current trajectory is
        // marked as route planned, and the statistics sub type becomes 5 for sub vehicle type 1,
        // or 0 otherwise.
        calcStatistic(curParam, lastParam)
        LongDistanceUtil.setEnabled(false)
        TrajectoryRecorder.getInstance().getCurrent().getStatus().setRoutePlanned(true)
        //每次算路完成时，设置统计的 subType
        if (navContext.getSubVehicleType() == 1) {
            RouteResultStatistics.getInstance().setSubType(5)
        } else {
            RouteResultStatistics.getInstance().setSubType(0)
        }
        RouteResultStatistics.getInstance().setPageSource(navContext.getPageSource())
        if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
            LogModule.ROUTE_RESULT.debug(
                tag,
                "RouteResult core log, search route by server, engine request intelli drive card data when route plan success!"
            )
        }

        // Any exception here, such as a failed cast of the RoutePlanModel, is only logged and does
        // not escape the callback.
        try {
            val carKind: Int =
                if (navContext.getSubVehicleType() == 1
                ) 2 else 0
            val planModel: RoutePlanModel = ModelFactory.getInstance()
                .getModel("RoutePlanModel") as RoutePlanModel
            StatisticCore.getInstance().recordRoutePlan(
                curParam.startNode,
                curParam.endNode,
                "route_plan",
                planModel.getSessionId(),
                "", navContext.getVehicleType(), carKind
            )
        } catch (e: Exception) {
            if (LogUtil.LOGGABLE) {
                LogUtil.e(
                    tag,
                    "kpi 统计 exception = $e"
                )
            }
        }
    }

    /**
     * netMode 为 -1 时，依次取 bundle 中的 net_mode、强制离线标记（离线为 2）
     *
     * @return 以实际调用算路时传入为准
     */
    protected open fun reserveBundleMode(netMode: Int, param: Bundle?): Int {
        var netMode: Int = netMode
        // Any value other than -1 passes through unchanged. For example, -1 with net_mode 1 in the
        // bundle gives 1, while -1 without the key gives 2 if forceOffline is set and stays -1
        // otherwise.
        if (netMode == -1) {
            netMode =
                if (param != null && param.containsKey("net_mode")) {
                    val netModeFromParam: Int = param.getInt("net_mode", -1)
                    netModeFromParam
                } else if (BNRoutePlaner.forceOffline) 2 else -1
        }
        return netMode
    }

    init {
        msgReceiver = CalcRouteMsgReceiver(this)
    }
}
