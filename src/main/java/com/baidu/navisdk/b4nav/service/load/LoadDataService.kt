/*
 * Turns the bundle a page is loaded with into load state, then decides whether and how route
 * planning runs. parseLoadBundle builds a LoadParams, copies its fields into loadService and
 * clears stale poi data. handleLoadData then adjusts the shared route search node (toNode) and
 * writes it back with setFromNode. It also decides the search and refresh flags, and stores a
 * numeric routePlanType. handleRouteSearchType reads that type and starts a search with car data,
 * a search from engine pb, a second-pb replay, or nothing. Each stage reads what the previous one
 * stored, so the bundle must be parsed before handleLoadData, and handleLoadData must run before
 * handleRouteSearchType.
 */
package com.baidu.navisdk.b4nav.service.load

import android.os.Bundle
import android.text.TextUtils
import com.baidu.baidunavis.maplayer.CoordUtils
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeexttab.RouteExtTabManager
import com.baidu.navisdk.api.routeplan.RoutePlanApi
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam
import com.baidu.navisdk.api.routeplan.interfaces.RoutePlanCalcMode
import com.baidu.navisdk.api.routeprefer.RoutePreferManager
import com.baidu.navisdk.b4nav.B4NavCallbackService as CallbackService
import com.baidu.navisdk.b4nav.NavContext
import com.baidu.navisdk.b4nav.framework.service.CoreService
import com.baidu.navisdk.b4nav.func.bindroute.BindRouteModel
import com.baidu.navisdk.b4nav.func.idss.IdssFunc
import com.baidu.navisdk.b4nav.func.idss.IdssRepository
import com.baidu.navisdk.b4nav.func.limit.LimitFunc
import com.baidu.navisdk.b4nav.func.virtualhuman.VirtualHumanFunc
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.RoutePlanCallbacks
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.service.routeplan.RoutePlanState
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.RoutePlanStatistics
import com.baidu.navisdk.util.statistic.core.StatisticCore
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

/**
 * Open class with a protected constructor, so instances come only from subclasses. Subclasses may
 * override the open hooks: addApproachNode, applyLimitPrefer, applyLimitRoutePrefer,
 * shouldSearchRoute, handleRouteSearchType and isPreloadEnabled.
 */
open class LoadDataService<C : NavContext> protected constructor(context: C) : CoreService<C>(context) {
    
    /**
     * Set in onInit and cleared in onDestroy. Every use goes through a safe call, so a missing
     * service skips the callback or falls back to defaults: page not showing, page active.
     */
    protected var callbackService: CallbackService? = null
    /**
     * Lazy, so navContext.bindRoute is first read inside the worker tasks posted by the search
     * methods. The instance read then is kept for the life of the service.
     */
    protected val bindRouteModel: BindRouteModel by lazy {
        navContext.bindRoute
    }

    override fun onInit() {
        // A missing service leaves the field null. An object of another type would make the cast
        // throw.
        callbackService = navContext.getService("b4nav_callback_service") as CallbackService?
    }

    override fun onDestroy() {
        callbackService = null
    }

    override fun onStart() {
        // Parses as a first load (isReload false), so the end-point check compares against the
        // current to-node, not loadService.lastToNode.
        parseLoadBundle(loadService.getBundle(), false)
    }

    override fun getServiceName(): String {
        return SERVICE_NAME
    }

    override fun onPreReallyStart() {
        // Reads the params that parseLoadBundle stored. If none were stored, handleLoadData
        // returns at once and routePlanType keeps its old value.
        handleLoadData(loadService.currentLoadParams)
    }

    override fun onPostReallyStart() {
        // Dispatches on the routePlanType that handleLoadData stored, so it depends on that step
        // having run first.
        handleRouteSearchType()
    }

    /**
     * 解析载入参数，并写入载入状态中
     */
    private fun parseLoadBundle(loadBundle: Bundle?, isReload: Boolean) {
        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.d(tag, "parseLoadBundle --> isReload = $isReload, loadBundle = $loadBundle")
        }
        // A fresh LoadParams on every call, so fields the bundle lacks take LoadParams defaults
        // rather than values from the previous load.
        val loadParams = LoadParams()
        loadParams.parseBundle(loadBundle)
        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.d(tag, "parseLoadBundle --> loadParams = $loadParams")
        }
        loadService.currentLoadParams = loadParams
        loadService.isBackFromNav = isFromNavPage(loadParams)
        loadService.setPageShowing(callbackService?.isPageShowing() ?: false)
        // Without a callback service the page counts as not showing but active, so the two
        // defaults differ on purpose.
        loadService.setPageActive(callbackService?.isPageActive() ?: true)
        loadService.setBackPageType(loadParams.backPageType)
        loadService.setPageFrom(loadParams.pageFrom)
        loadService.setPoiInfo(loadParams.poiInfo)
        loadService.setPoiUid(loadParams.poiUid)
        loadService.setSearchKey(loadParams.searchKey)
        loadService.setEntry(loadParams.entry)
        loadService.setSceneParams(loadParams.sceneParams)
        loadService.setSceneInfo(loadParams.sceneInfo)
        loadService.setSceneType(loadParams.sceneType)
        loadService.setMrsl(loadParams.mrsl)
        loadService.setRouteIndex(loadParams.routeIndex)
        loadService.setSessionId(loadParams.sessionId)
        loadService.setOtherMrslList(loadParams.otherMrslList)
        loadService.setPushType(loadParams.pushType)
        loadService.setSourceTag(loadParams.sourceTag)
        loadService.setEntryPoiInfo(loadParams.entryPoiInfo)
        navService.setRouteScene(loadParams.routeScene)

        // On a reload the node from the previous load is used, so poi data is checked against the
        // end point the user had before.
        val toNode = if (isReload) loadService.lastToNode else loadService.getToNode()
        if (toNode?.endNode != null) {
            // 入口为 7 时保留终点对应的 poi 信息，其他入口在终点变化时清除
            if (loadParams.entry == 7) {
                // For entry 7 the poi survives only when keepEntryPoi is set and the end node has
                // a uid. Then poiInfo is replaced by entryPoiInfo and poiUid by the end node's
                // uid. In every other case both are cleared.
                if (loadParams.keepEntryPoi) {
                    if (!TextUtils.isEmpty(toNode.endNode!!.mUID)) {
                        loadService.setPoiInfo(loadParams.entryPoiInfo)
                        loadService.setPoiUid(toNode.endNode!!.mUID)
                    } else {
                        loadService.setPoiInfo(null)
                        loadService.setPoiUid(null)
                    }
                } else {
                    loadService.setPoiInfo(null)
                    loadService.setPoiUid(null)
                }
            } else {
                // Example: stored uid "a" and end node uid "b" clears both poi fields, while
                // matching uids keep them. An empty stored uid skips the check.
                val poiUid = loadService.poiUid
                if (!TextUtils.isEmpty(poiUid)) {
                    if (!TextUtils.equals(poiUid, toNode.endNode!!.mUID)) {
                        loadService.setPoiInfo(null)
                        loadService.setPoiUid(null)
                    }
                }
            }
        }
        // Ext state is copied only when the bundle carried it and it passed validation. Otherwise
        // loadService keeps its earlier ext state.
        if (loadParams.hasExtState && loadParams.isExtStateValid) {
            loadService.setExtState(loadParams.extState)
            loadService.setExtStateData(loadParams.extStateData)
        }
    }

    /**
     * 处理载入信息，包括起/终点信息等
     */
    private fun handleLoadData(loadParams: LoadParams?) {
        if (loadParams == null) {
            return
        }

        if (LogModule.B4NAV.isTraceEnabled()) {
            navContext.recordStart(tag, "handleLoadData")
        }

        // The same node object is changed in place by the steps below, and several of them write
        // it back with setFromNode.
        val toNode = loadService.getToNode()
        // 限行策略是否发生变化
        val isLimitChanged = isLimitChanged()
        // 是否切换成人格化
        val isChangeToVirtualHuman = applyVirtualHumanChange(toNode)
        val isBackFromNavPage = loadService.isBackFromNav
        // The local starts from needRefresh. It is cleared when applyRouteUniqId returns true and
        // set when a pre-calculated route exists. loadService.isHasUpdate, further down, is taken
        // from loadParams.hasUpdate instead.
        var isHasUpdate = loadParams.needRefresh
        // 是否需要重新算路
        var isNeedSearch = shouldSearchRoute(loadParams, isLimitChanged, isChangeToVirtualHuman)

        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.d(tag, "handleLoadData --> isBackFromOtherPage = " + loadService.isFromOtherPage())
            LogModule.B4NAV.d(tag, "handleLoadData --> loadParams $loadParams")
            LogModule.B4NAV.d(tag, "handleLoadData --> isLimitChanged $isLimitChanged")
            LogModule.B4NAV.d(tag, "handleLoadData --> isChangeToVirtualHuman $isChangeToVirtualHuman")
        }

        // 自动应用策略
        if (isLimitChanged) {
            // On a return from any page other than a nav page, and only when a LimitFunc exists,
            // the node's prefer is reset to the current prefer for the vehicle type. The
            // statistics event fires on every limit change.
            if (loadService.isBack && !isBackFromNavPage) {
                val limitFunc = findLogicFunc<LimitFunc<*, *>>("LimitFunc")
                if (limitFunc != null && toNode != null) {
                    toNode.prefer = RoutePreferManager.INSTANCE.getApi().getCurrentPreferValue(context.getVehicleType())
                }
            }
            UserOpStatistics.getInstance().onEvent("2.n.4")
        }

        applyLimitPrefer(loadParams)
        // The bundle's entry is set here, but applyRouteUniqId runs next and may overwrite it with
        // 47 or 29. The uniq-id entry wins because of this order.
        applyLoadParamsToPlan(loadParams, toNode)
        // Returns true for a non-empty routeUniqId, or for an empty one when the node already has
        // approach nodes. In both cases the update flag is dropped.
        if (applyRouteUniqId(loadParams, toNode)) {
            isHasUpdate = false
        }
        if (loadService.isAddApproach) {
            // The result replaces isNeedSearch outright. A failed add (already 15 approach nodes,
            // or no node built) turns a search requested by shouldSearchRoute back off.
            isNeedSearch = addApproachNode(loadParams, toNode)
        }
        // 是否重新计算路线
        if (!isBackFromNavPage && !isNeedSearch && loadService.isBack) {
            // A returning page with no other reason to search still searches when b4nav's route
            // index differs from the planner's count. The prefer is then refreshed before
            // searching.
            isNeedSearch = isEngineRoutePlanChanged()
            if (isNeedSearch) {
                applyRoutePreferToPlan()
            }
        }
        // 预先算路
        val preCalcFlag = preCalcRouteIfNeeded(loadParams)
        // Example: a first load with entry 6 where preCalc succeeds makes isHasUpdate true, and
        // computeLoadType then returns 2.
        if (preCalcFlag) {
            isHasUpdate = true
        }
        applyBundleParams(loadParams, toNode)
        // Runs after applyBundleParams. When back from a nav page, the guidance engine's selected
        // index overrides any index from the bundle.
        applyRouteIndex(loadParams)

        // Gets the local isHasUpdate, which may differ from loadParams.hasUpdate after the uniq-id
        // and pre-calc steps.
        updateRouteState(loadParams, isNeedSearch, isHasUpdate)

        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.d(
                tag, "handleLoadData --> isBack = " + loadService.isBack
                        + ", isBackFromNav = " + isBackFromNavPage
                        + ", isHasUpdate = " + loadParams.hasUpdate
                        + ", isNeedSearch = " + isNeedSearch
                        + ", curRouteIndex = " + navService.getCurrentIndex()
            )
        }
        loadService.isHasUpdate = loadParams.hasUpdate
        loadService.isNeedSearch = isNeedSearch
        // Receives the local isHasUpdate, but its own checks also read loadParams.hasUpdate
        // directly.
        loadService.routePlanType =
            computeLoadType(loadParams, isNeedSearch, isHasUpdate)
        // 记录用户算路启动时间戳
        if (!loadService.isBack || (loadParams.entry == 4
                    || loadParams.entry == 6 || loadParams.entry == 20
                    || loadParams.entry == 21 || loadParams.entry == 33
                    || loadParams.entry == 23 || loadParams.entry == 24
                    || loadParams.entry == 25)
        ) {
            // The start time is recorded on every first load. On a return it is recorded only for
            // the listed entry values.
            RoutePlanStatistics.getInstance().setStartTime(System.currentTimeMillis())
        }

        if (LogModule.B4NAV.isTraceEnabled()) {
            navContext.recordEnd(tag, "handleLoadData")
        }

    }

    /**
     * 判断路线是否已预先计算
     */
    private fun isRoutePreCalculated(loadParams: LoadParams?): Boolean {
        val toNode = loadService.getToNode()
        if (toNode == null || loadParams == null) {
            return false
        }
        val startNode = toNode.startNode
        val endNode = toNode.endNodeList
        // The bundle is filled by preCalc and released after the call, on the success path and the
        // failure path alike.
        val param = Bundle()

        // With no end nodes the planner is not asked and the result is false.
        if (endNode.isEmpty()) {
            return false
        }
        val ret =
            BNRoutePlaner.getInstance().preCalc(startNode, endNode, loadParams.entry, param)
        if (ret) {
            // Any failure while recording the KPI, including a failed model cast, is only logged,
            // so it never changes the returned result.
            try {
                val routePlanModel =
                    ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
                StatisticCore.getInstance().record(
                    routePlanModel.routeIndex,
                    routePlanModel.prefer, "route_plan", routePlanModel.source, ""
                )
            } catch (e: Exception) {
                if (LogModule.B4NAV.isEnabled()) LogModule.B4NAV.d(
                    tag,
                    "kpi 统计 exception = $e"
                )
            }
        }
        BNRoutePlaner.getInstance().releaseBundle(param)
        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.d(tag, "isAlreadyPreCalcRoute -->  ret = $ret")
        }
        return ret
    }

    /**
     * True when backPageType equals one of the four nav-page markers. A null backPageType never
     * matches.
     */
    private fun isFromNavPage(loadParams: LoadParams): Boolean {
        return TextUtils.equals(loadParams.backPageType, "from_pro_nav_page")
                || TextUtils.equals(loadParams.backPageType, "from_light_nav_page")
                || TextUtils.equals(loadParams.backPageType, "from_simulation_nav_page")
                || TextUtils.equals(loadParams.backPageType, "from_commute_nav_page")
    }

    /**
     * Only indexes 0 to 2 from the bundle are applied. For example, -1 or 3 is ignored and the
     * current index stays.
     */
    private fun applyRouteIndex(loadParams: LoadParams) {
        val routeIndex = loadParams.routeIndex
        if (routeIndex >= 0 && routeIndex <= 2) {
            navService.setRouteIndex(loadParams.routeIndex)
        }
        if (loadService.isBackFromNav) {
            navService.setRouteIndex(JNIGuidanceControl.getInstance().getSelectRouteIdx())
        }
    }

    private fun refreshRouteExtTab() {
        // Passes whether the current load used a pre-calculated route. It is called only from the
        // car-search task.
        RouteExtTabManager.getInstance().preRequestExtTab(navService.isPreCalcRoute())
    }

    private fun isLimitChanged(): Boolean {
        val limitFunc = findLogicFunc<LimitFunc<*, *>>("LimitFunc")
        // False when no LimitFunc is registered.
        return limitFunc?.isLimitChanged ?: false
    }

    /**
     * Any difference between the stored route index and the planner's count counts as a change.
     * Example: 3 against 4 gives true.
     */
    private fun isEngineRoutePlanChanged(): Boolean {
        val rpID = routePlanService.getRouteIndex()
        val engineRpID = BNRoutePlaner.getInstance().count
        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.d(tag, "b4nav rp id:$rpID")
            LogModule.B4NAV.d(tag, "engine rp id  $engineRpID")
        }
        return rpID != engineRpID
    }

    /**
     * Resets the planner, marks statistics as loaded and flushes them. searchRouteWithCars calls
     * it only while the nav service is not started.
     */
    private fun resetRoutePlanState() {
        BNRoutePlaner.getInstance().reset()
        RoutePlanStatistics.getInstance().dataLoaded = true
        RoutePlanStatistics.getInstance().flush()
    }

    private fun applyRoutePreferToPlan() {
        val toNode = loadService.getToNode()
        val limitFunc = findLogicFunc<LimitFunc<*, *>>("LimitFunc")
        // Skipped when there is no node, no LimitFunc, or the node already carries a non-empty
        // mrsl. In those cases the node's prefer is left as it is.
        if (toNode == null || limitFunc == null || 1 <= (toNode.mrsl?.length ?: 0)) {
            return
        }
        toNode.prefer = RoutePreferManager.INSTANCE.getApi().getCurrentPreferValue(context.getVehicleType())
    }

    /**
     * Returns whether virtual-human mode is on. When it is, the node's prefer is reset and the
     * node is written back. The returned flag feeds shouldSearchRoute, so this mode always forces
     * a search.
     */
    private fun applyVirtualHumanChange(toNode: BNRouteSearchParam?): Boolean {
        val virtualHumanFunc = findLogicFunc<VirtualHumanFunc<*>>("VirtualHuman")
        val ret = virtualHumanFunc?.isVirtualHuman ?: false
        if (ret && toNode != null) {

            toNode.prefer = RoutePreferManager.INSTANCE.getApi().getCurrentPreferValue(context.getVehicleType())
            loadService.setFromNode(toNode)

        }
        return ret
    }

    /**
     * 计算载入后的算路方式，取值对应 handleRouteSearchType 中的类型
     */
    protected fun computeLoadType(
        loadParams: LoadParams,
        isNeedSearch: Boolean,
        hasUpdate: Boolean
    ): Int {

        // Result codes match the when branches in handleRouteSearchType: 1 limit prefer, 2 cars, 3
        // pb, 4 second pb, 0 nothing.
        var loadType = 0
        var needSelect = false
        // This branch covers a return from a non-nav page with no update and no search needed.
        // While planning is not loading it yields 4 for a long distance and 0 otherwise.
        if (loadService.isBack && !loadService.isBackFromNav && !loadParams.hasUpdate && !isNeedSearch) {
            needSelect = true
            if (routePlanService.getRoutePlanState() != RoutePlanState.LOADING) {
                if (routePlanService.isLongDistance) {
                    loadType = 4
                }
            } else {
                val routeRet = BNRoutePlaner.getInstance().routeResult
                // While loading, a result with exactly 2 routes yields 3; a missing result or any
                // other count yields 1.
                loadType =
                    if (routeRet != null && routeRet.routeCount == 2) 3 else 1
            }
        }

        // Remaining cases are checked in order. A first load gives 2 with an update and 1 without.
        // A needed search gives 1, a return from nav gives 3, and an update on a restored page
        // gives 1.
        if (!needSelect) {
            if (!loadService.isBack) {
                return if (hasUpdate) {
                    2
                } else {
                    1
                }
            }
            if (isNeedSearch) {
                return 1
            }
            if (loadService.isBackFromNav) {
                return 3
            }
            if (loadParams.hasUpdate && loadService.isRestored()) {
                return 1
            }
        }
        // Example: back from another page, no update, no search, planning idle and short distance
        // leaves 0, so nothing is searched.
        return loadType
    }

    /**
     * 计算路线信息等
     */
    open fun handleRouteSearchType() {
        val routeSearchType = loadService.routePlanType
        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.d(tag, "handleRouteSearchType --> routeSearchType = $routeSearchType")
        }
        val toNode = loadService.getToNode()
        when (routeSearchType) {
            // Code 0 and any unknown value fall through to handleNoSearch, which does nothing.
            1 -> applyLimitRoutePrefer(toNode)
            2 -> searchRouteWithCars()
            3 -> searchRouteWithPb()
            4 -> parseSecondPbWithoutSearch()

            else ->
                handleNoSearch()
        }
    }

    /**
     * 载入时是否预先算路，结果记录到导航状态中
     */
    protected fun preCalcRouteIfNeeded(loadParams: LoadParams): Boolean {
        // Only a first load with entry 6 tries pre-calculation. The result is always stored, so a
        // true from an earlier load is cleared.
        val ret = if (!loadService.isBack && loadParams.entry == 6) {
            isRoutePreCalculated(loadParams)
        } else {
            false
        }
        navService.setPreCalcRoute(ret)
        return ret
    }

    protected open fun addApproachNode(
        loadParams: LoadParams,
        toNode: BNRouteSearchParam?
    ): Boolean {
        // Checked again even though handleLoadData tests the flag first, because subclasses may
        // call or override this method.
        if (!loadService.isAddApproach) {
            return false
        }
        if (toNode == null) {
            return false
        }
        // At 15 existing nodes the add is refused with a toast. A node list of 14 can still grow
        // to 15.
        if (15 <= toNode.approachNodeList.size) {
            if (LogModule.B4NAV.isEnabled()) {
                LogModule.B4NAV.d(tag, "handleLoadData --> approach node count is more than 15 !!!")
            }
            navContext.showToast("途经点最多可添加15个")
            return false
        }
        // Returns null only when loadParams is null, so with params from handleLoadData a node is
        // always built.
        val approachNode = buildRoutePlanNode(loadParams)

        if (approachNode == null) {
            if (LogModule.ROUTE_RESULT.isEnabled()) {
                LogModule.ROUTE_RESULT.d(
                    tag,
                    "doOnLoadData --> approach node is null!!!"
                )
            }
            return false
        }
        toNode.addApproachNode(approachNode)
        // Written back so loadService holds the node that includes the new approach point.
        loadService.setFromNode(toNode)

        val approachSize = toNode.approachNodeList.size
        callbackService?.onApproachNodeAdded(approachNode)
        // The statistics event reports the node count after the add.
        UserOpStatistics.getInstance().onEvent("2.a", "5", approachSize.toString(), null)
        return true
    }

    /**
     * 存在限行功能时，将当前城市的偏好重新设置一次
     */
    protected open fun applyLimitPrefer(loadParams: LoadParams) {
        // The && binds tighter than ||. The condition is: a first load, or an update on a restored
        // page, and in both cases a LimitFunc must exist. The current prefer value is then set
        // again as the current prefer for the vehicle type.
        if ((!loadService.isBack || loadParams.hasUpdate && loadService.isRestored())
            && findLogicFunc<LimitFunc<*, *>>("LimitFunc") != null
        ) {
            RoutePreferManager.INSTANCE.getApi().setCurrentPrefer(
                context.getVehicleType(),
                RoutePreferManager.INSTANCE.getApi().getCurrentPreferValue(context.getVehicleType())
            )
        }
    }

    /**
     * 路线类型为 1 时，通知 RoutePlanService 按当前参数更新
     */
    protected open fun applyLimitRoutePrefer(toNode: BNRouteSearchParam?) {
        if (toNode == null) {
            return
        }
        // Sends message 2 to RoutePlanService with the node under "paramA". A null node sends
        // nothing.
        navContext.getApiCenter()
            .target("RoutePlanService")
            .setWhat(2)
            .put("paramA", toNode)
            .send()
    }

    /**
     * 根据载入参数中的路线唯一 id 设置算路入口
     */
    protected fun applyRouteUniqId(
        loadParams: LoadParams,
        toNode: BNRouteSearchParam?
    ): Boolean {
        var ret = false
        // With the flag off nothing changes and the result is false.
        if (loadParams.useRouteUniqId) {
            if (!TextUtils.isEmpty(loadParams.routeUniqId)) {
                // A non-empty id replaces extraData with a new bundle holding only route_uniq_id,
                // which drops earlier extras. It sets entry 47 and returns true even without a
                // node.
                val bundle = Bundle()
                bundle.putString("route_uniq_id", loadParams.routeUniqId)
                if (toNode != null) {
                    toNode.extraData = bundle
                    toNode.entry = 47
                    loadService.setFromNode(toNode)
                }
                return true
            }
            if (toNode != null) {
                // An empty id sets entry 29. The result is true only when approach nodes already
                // exist.
                toNode.entry = 29
                loadService.setFromNode(toNode)
                if (toNode.approachNodeList.size > 0) {
                    ret = true
                }
            }
        }
        return ret
    }

    /**
     * 判断是否可以重新计算路线
     */
    protected open fun shouldSearchRoute(
        loadParams: LoadParams, isLimitChanged: Boolean,
        isHumanChange: Boolean
    ): Boolean {
        // Any one of the four conditions is enough to search.
        return loadService.isFromOtherPage() || loadParams.forceSearch || isLimitChanged || isHumanChange
    }

    /**
     * 利用预发起终点中的参数构造出路线中的点
     */
    protected fun buildRoutePlanNode(loadParams: LoadParams?): RoutePlanNode? {
        if (loadParams == null) {
            return null
        }
        // Despite the local name, this builds the approach point that addApproachNode appends.
        val toNode = RoutePlanNode()
        toNode.setName(loadParams.name)
        toNode.setUID(loadParams.uid)
        toNode.setCityName(loadParams.cityName)
        toNode.setDistrictID(loadParams.districtId)
        // From and node type are always 1 for nodes built from load params.
        toNode.setFrom(1)
        toNode.setNodeType(1)
        toNode.setUserPokingPoint(loadParams.userPokingPoint)

        // Longitude is passed first and latitude second, each converted with toInt.
        toNode.geoPoint =
            CoordUtils.geo2Pixel(loadParams.lng.toInt(), loadParams.lat.toInt())
        return toNode
    }

    /**
     * 将载入参数中的附加信息写入算路参数的 extraData
     */
    protected fun applyBundleParams(
        loadParams: LoadParams?,
        toNode: BNRouteSearchParam?
    ) {
        if (toNode == null) {
            return
        }
        if (loadParams != null && !TextUtils.isEmpty(loadParams.srcOpenApi)) {
            // extraData is created only when missing. An existing bundle, such as the one set by
            // applyRouteUniqId, is extended rather than replaced.
            if (toNode.extraData == null) {
                toNode.extraData = Bundle()
            }
            toNode.extraData!!.putString(
                "src_open_api",
                loadParams.srcOpenApi
            )
        }
        if (loadParams != null && loadParams.pushType != 0) {
            if (toNode.extraData == null) {
                toNode.extraData = Bundle()
            }
            toNode.extraData!!.putInt("push_type", loadParams.pushType)
        }
        if (loadParams != null && !TextUtils.isEmpty(loadParams.mrsl)) {
            if (toNode.extraData == null) {
                toNode.extraData = Bundle()
            }
            toNode.extraData!!.putString("route_plan_mrsl", loadParams.mrsl)
        }
        // Index 0 is written and negative values are skipped. Unlike applyRouteIndex, indexes
        // above 2 are also written here.
        if (loadParams != null && 0 <= loadParams.routeIndex) {
            if (toNode.extraData == null) {
                toNode.extraData = Bundle()
            }
            toNode.extraData!!.putInt("route_index", loadParams.routeIndex)
        }

        if (loadParams != null && !TextUtils.isEmpty(loadParams.sessionId)) {
            if (toNode.extraData == null) {
                toNode.extraData = Bundle()
            }
            toNode.extraData!!.putString(
                "route_plan_session_id",
                loadParams.sessionId
            )
        }

        if (loadParams != null && !loadParams.otherMrslList.isNullOrEmpty()) {
            if (toNode.extraData == null) {
                toNode.extraData = Bundle()
            }
            toNode.extraData!!.putStringArray(
                "otherMrslList",
                loadParams.otherMrslList
            )
        }

        if (loadParams != null && loadParams.isFromLlm) {
            if (toNode.extraData == null) {
                toNode.extraData = Bundle()
            }
            toNode.extraData!!.putBoolean(
                "is_from_llm",
                loadParams.isFromLlm
            )
        }

        // Stores asrText under asr_to_service only when asrToService is set.
        if (loadParams != null && loadParams.asrToService) {
            if (toNode.extraData == null) {
                toNode.extraData = Bundle()
            }

            toNode.extraData!!.putString("asr_to_service", loadParams.asrText)
        }

        // The node is written back even when no extra was added.
        loadService.setFromNode(toNode)
    }

    /**
     * 更新导航状态中的刷新标记
     */
    protected fun updateRouteState(
        loadParams: LoadParams,
        isNeedSearch: Boolean,
        isHasUpdate: Boolean
    ) {
        // Any earlier refresh flag is cleared first, so it stays false unless the condition below
        // sets it.
        if (navService.isNeedsRefresh()) {
            navService.setNeedsRefresh(false)
        }
        // Same precedence as applyLimitPrefer. Example: back from a non-nav page, no search and no
        // update leaves the flag false.
        if (!loadService.isBack || loadService.isBackFromNav || isNeedSearch ||
            loadParams.hasUpdate && loadService.isRestored()
        ) {
            navService.setNeedsRefresh(isHasUpdate)
        }
    }

    /**
     * 将入口、偏好信息设置到toNode中。
     */
    protected fun applyLoadParamsToPlan(
        loadParams: LoadParams,
        bnRouteSearchParam: BNRouteSearchParam?
    ) {
        if (bnRouteSearchParam == null) {
            return
        }
        // Each field is copied only when its has-flag is set. Otherwise the node keeps its current
        // entry, prefer or subPrefer.
        if (loadParams.hasEntry) {
            bnRouteSearchParam.entry = loadParams.entry
        }
        if (loadParams.hasPrefer) {
            bnRouteSearchParam.prefer = loadParams.prefer
        }
        if (loadParams.hasSubPrefer) {
            bnRouteSearchParam.subPrefer = loadParams.subPrefer
        }
        loadService.setFromNode(bnRouteSearchParam)
    }

    /**
     * 带车辆信息发起算路
     */
    protected fun searchRouteWithCars() {
        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.d(tag, "searchRouteWithCars!!!")
        }
        // These steps run on the calling thread before the task: set the params, bump the pending
        // counter, then save and notify the current request.
        routePlanService.setRoutePlanParams(loadService.getToNode())
        routePlanService.getPendingCounter().incrementAndGet()
        val routeRequest = routePlanService.getCurrentRouteRequest()
        routePlanService.saveRouteRequest(routeRequest)
        routePlanService.notifyRouteRequest(routeRequest)

        val task = object : LiteWorkerTask(TAG_SEARCH_ROUTE_WITH_CARS) {
            override fun run() {
                // The task looks up the callback service again. If it is missing, the task stops
                // before changing any route state.
                val callbackService = navContext.getService("b4nav_callback_service") as CallbackService?
                val idssFunc = findLogicFunc<IdssFunc<*>>("IdssFunc")
                val idssRepository = idssFunc?.repository as IdssRepository?
                callbackService ?: return
                routePlanService.setRoutePlanState(RoutePlanState.SUCCESS)
                bindRouteModel.setBuildRouteState(false)
                bindRouteModel.setSelectRouteSuccess(false)
                routePlanService.resetRouteState()
                if (navService.isStartedFlag()) {
                    callbackService.onRouteSearchFinished()
                }

                idssRepository?.apply {
                    setIdssReady(false)
                    setIdssRequested(false)
                }
                refreshRouteExtTab()

                // The request is read again inside the task, so the request current at run time is
                // sent.
                val request = routePlanService.getCurrentRouteRequest()
                if (request != null) { // 开始算路
                    RoutePlanApi.getInstance().calcRoute(
                        request,
                        RoutePlanCalcMode.WITH_CARS
                    );
                }
                idssFunc?.requestIdss()
            }
        }
        WorkerCenter.post(task, 10002)

        // Called right after posting, on the calling thread. Inside the task,
        // onRouteSearchFinished is also gated on the same started flag.
        if (!navService.isStartedFlag()) {
            resetRoutePlanState()
        }
    }

    /**
     * 使用引擎中的 pb 数据发起算路
     */
    protected fun searchRouteWithPb() {
        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.d(tag, "searchRouteWithPb!!!")
        }
        // Same preparation as searchRouteWithCars, including the pending counter increment.
        routePlanService.setRoutePlanParams(loadService.getToNode())
        routePlanService.getPendingCounter().incrementAndGet()
        val routeRequest = routePlanService.getCurrentRouteRequest()
        routePlanService.saveRouteRequest(routeRequest)
        routePlanService.notifyRouteRequest(routeRequest)

        val task = object : LiteWorkerTask(TAG_SEARCH_ROUTE_WITH_PB) {
            override fun run() {
                val data = BNRoutePlaner.getInstance().enginePb
                // With null or empty engine pb the task does nothing. Unlike the car path, it
                // never sets the SUCCESS state, calls the callback service or refreshes the ext
                // tab.
                if (data != null && data.isNotEmpty()) {
                    val idssFunc = findLogicFunc<IdssFunc<*>>("IdssFunc")
                    val repository = idssFunc?.repository as IdssRepository?
                    bindRouteModel.setBuildRouteState(false)
                    bindRouteModel.setSelectRouteSuccess(false)
                    routePlanService.resetRouteState()
                    // The route index is reset to -1 before the new calculation.
                    navService.setRouteIndex(-1);

                    repository?.apply {
                        setIdssReady(false)
                        setIdssRequested(false)
                    }

                    val request = routePlanService.getCurrentRouteRequest()

                    if (request != null) { // 开始算路
                        RoutePlanApi.getInstance().calcRoute(
                            request,
                            RoutePlanCalcMode.WITH_ENGINE_PB
                        );
                    }

                    idssFunc?.requestIdss()
                }
            }
        }
        WorkerCenter.post(task, 10002)

    }

    /**
     * Exits early when the route is not long distance, when the build message already arrived
     * before the page was hidden, or when the route build is not ready.
     */
    protected fun parseSecondPbWithoutSearch() {
        val isLongDistance = routePlanService.isLongDistance
        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.d(tag, "notSearchRouteButParseSecondPb --> isLongDistance = $isLongDistance")
        }
        if (!isLongDistance) {
            return
        }
        val isReceiveBuildMsgBeforeHide = navService.isReceiveBuildMsgBeforeHide
        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.d(tag, "notSearchRouteButParseSecondPb --> isReceiveBuildMsgBeforeHide = $isReceiveBuildMsgBeforeHide")
        }
        if (isReceiveBuildMsgBeforeHide) {
            return
        }
        val isBuilder = BNRoutePlaner.getInstance().isBuildRouteReady(false, navService.getRouteName())
        if (!isBuilder) {
            if (LogModule.B4NAV.isEnabled()) {
                LogModule.B4NAV.d(tag, "notSearchRouteButParseSecondPb --> is not build route ready!!!")
            }
            return
        }

        routePlanService.setRoutePlanParams(loadService.getToNode())
        // The task is posted with the extra argument 500L after the params are set.
        WorkerCenter.post(ParseSecondPbTask(TAG_PARSE_SECOND_PD), 10002, 500L)
    }

    /**
     * Sends the planner's current route result with message 18 through RoutePlanCallbacks and
     * through the planner's own dispatch, the latter with -1.
     */
    private class ParseSecondPbTask(taskName: String) : LiteWorkerTask(taskName) {
        override fun run() {
            if (LogModule.B4NAV.isEnabled()) {
                LogModule.B4NAV.d("BNWorkerCenter", "notSearchRouteButParseSecondPb --> 在驾车页隐藏之前没有收到二片消息，模拟发送一个二片成功消息!!!")
            }
            RoutePlanCallbacks.notifyRouteMessage(BNRoutePlaner.getInstance().routeResult, 18)
            BNRoutePlaner.getInstance().dispatchRouteMessage(BNRoutePlaner.getInstance().routeResult, 18, -1)
        }
    }

    /**
     * Empty and final, so code 0 and unknown codes leave route state untouched.
     */
    protected fun handleNoSearch() {
    }

    /**
     * Returns false here; only subclasses can enable it by overriding.
     */
    open fun isPreloadEnabled(): Boolean {
        return false
    }


    /**
     * The three tags name the worker tasks posted by the search and second-pb methods.
     */
    companion object {
        private const val TAG_SEARCH_ROUTE_WITH_CARS = "BNWorkerCenter::searchRouteWithCars";
        private const val TAG_SEARCH_ROUTE_WITH_PB = "BNWorkerCenter::searchRouteWithPb";
        private const val TAG_PARSE_SECOND_PD = "BNWorkerCenter::notSearchRouteButParseSecondPb";
        private const val SERVICE_NAME = "LoadDataService"
    }

}
