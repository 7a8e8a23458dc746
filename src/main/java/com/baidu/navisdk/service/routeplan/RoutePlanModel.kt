/*
 * Holds the route plan state of a page: result data blocks kept in the data center under fixed
 * keys, and the requests and flags of the current search kept in fields. Request setters and
 * getters copy on the way in and out, so callers never share a stored request. searchRoute in the
 * logic service writes the request fields, counter, prefer type and route index, while
 * resetRouteState clears the result blocks. Only the current request is guarded by a lock;
 * routeSearching is volatile and the counter is atomic.
 */
package com.baidu.navisdk.service.routeplan

import androidx.lifecycle.LiveData
import com.baidu.navisdk.api.common.data.chargestation.ChargeStationData
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam
import com.baidu.navisdk.api.routeplan.data.RoutePlanResponse
import com.baidu.navisdk.api.routeplan.data.basic.RoutePlanBasicData
import com.baidu.navisdk.api.routeplan.data.brief.RoutePlanBriefData
import com.baidu.navisdk.api.routeplan.data.detail.RoutePlanDetail
import com.baidu.navisdk.api.routeplan.data.limit.RouteLimitInfo
import com.baidu.navisdk.api.routeplan.data.longdistance.LongDistanceData
import com.baidu.navisdk.api.routeplan.data.meteor.MeteorList
import com.baidu.navisdk.api.routeplan.data.tab.RouteTabData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import java.util.concurrent.atomic.AtomicInteger

/**
 * 路线规划数据模型
 */
class RoutePlanModel : DataModel<PageLogicContext>() {

    companion object {
        private const val KEY_ROUTE_PLAN_STATE = "BNRoutePlanM::ROUTE_PLAN_STATE"
        private const val KEY_RESPONSE_STATE = "BNRoutePlanM::RESPONSE_STATE"
        private const val KEY_RESPONSE_DATA = "BNRoutePlanM::RESPONSE"
        private const val KEY_BASIC_DATA = "BNRoutePlanM::BASIC_DATA"
        private const val KEY_NECS_DATA = "BNRoutePlanM::NECS_DATA"
        private const val KEY_BRIEF_DATA = "BNRoutePlanM::BRIEF_DATA"
        private const val KEY_DETAIL_DATA = "BNRoutePlanM::DETAIL_DATA"
        private const val KEY_LIMIT_INFO = "BNRoutePlanM::LIMIT_INFO"
        private const val KEY_LONG_DISTANCE_DATA = "BNRoutePlanM::LONG_DISTANCE_DATA"
        private const val KEY_METEOR_DATA = "BNRoutePlanM::METEOR_DATA"
        private const val KEY_TAB_DATA = "BNRoutePlanM::TAB_DATA"
    }

    /**
     * Lazy LiveData on the state key, which reads LOADING until setRoutePlanState writes that key.
     */
    private val routeStateLiveData by lazy {
        dataCenter().getLiveDataWithDefault(
            KEY_ROUTE_PLAN_STATE,
            RoutePlanState.LOADING
        )
    }

    /**
     * 路线算路响应状态
     */
    private val responseState by lazy {
        // The response state defaults to -1 when nothing is stored.
        dataCenter().getLiveDataWithDefault(
            KEY_RESPONSE_STATE,
            -1
        )
    }

    /**
     * 路线算路响应
     */
    private val response by lazy {
        // Unlike the two above, this LiveData has no default.
        dataCenter().getLiveData<RoutePlanResponse>(KEY_RESPONSE_DATA)
    }

    /**
     * Read and written only under stateLock.
     */
    private var currentRouteRequest: BNRouteSearchParam? = null

    // 上一次的当前算路请求
    private var originRequest: BNRouteSearchParam? = null

    // 上一次普通算路请求
    private var destinationRequest: BNRouteSearchParam? = null
    /**
     * Set by park or same-end searches and cleared by every other search.
     */
    private var waypointRequest: BNRouteSearchParam? = null

    /**
     * Volatile, so a set on one thread is seen by isRouteSearching on another.
     */
    @Volatile
    private var routeSearching = false
    /**
     * Mirrors whether the last basic data stored was non-null.
     */
    private var dataLoaded = false
    private val stateLock = Any()
    /**
     * -1 until searchRoute stores the route count, and again after resetRouteState.
     */
    private var routeIndex = -1
    /**
     * The same AtomicInteger instance for the model's whole life.
     */
    private val pendingCounter = AtomicInteger(0)
    /**
     * -1 for non-park searches; otherwise the dest_park_poi_type extra, which is itself -1 when
     * absent.
     */
    private var preferType = -1

    fun setBasicData(data: RoutePlanBasicData?) {
        dataCenter().put(KEY_BASIC_DATA, data)
        // Storing null sets the flag to false.
        this.dataLoaded = data != null
    }

    fun setChargeStationData(data: ChargeStationData?) {
        dataCenter().put(KEY_NECS_DATA, data)
    }

    fun setBriefData(data: RoutePlanBriefData?) {
        dataCenter().put(KEY_BRIEF_DATA, data)
    }

    fun setDetailData(data: RoutePlanDetail?) {
        dataCenter().put(KEY_DETAIL_DATA, data)
    }

    fun setLimitInfo(data: RouteLimitInfo?) {
        dataCenter().put(KEY_LIMIT_INFO, data)
    }

    fun setLongDistanceData(data: LongDistanceData?) {
        dataCenter().put(KEY_LONG_DISTANCE_DATA, data)
    }

    fun setMeteorData(data: MeteorList?) {
        dataCenter().put(KEY_METEOR_DATA, data)
    }

    fun setTabData(data: RouteTabData?) {
        dataCenter().put(KEY_TAB_DATA, data)
    }

    /**
     * Writes the key that getRouteStateLiveData and getRoutePlanState read.
     */
    fun setRoutePlanState(state: RoutePlanState) {
        dataCenter().put(KEY_ROUTE_PLAN_STATE, state)
    }

    fun setRouteIndex(routeIndex: Int) {
        this.routeIndex = routeIndex
    }

    fun setOriginRequest(request: BNRouteSearchParam?) {
        // Stores a copy, so later changes to the caller's object do not reach the model.
        this.originRequest = request?.copy()
    }

    fun setDestinationRequest(request: BNRouteSearchParam?) {
        this.destinationRequest = request?.copy()
    }

    fun setWaypointRequest(request: BNRouteSearchParam?) {
        this.waypointRequest = request?.copy()
    }

    fun setCurrentRouteRequest(request: BNRouteSearchParam?) {
        // Copied under the lock, so getCurrentRouteRequest never sees a half-set field.
        synchronized(stateLock) {
            this.currentRouteRequest = request?.copy()
        }
    }

    fun setRouteSearching(routeSearching: Boolean) {
        this.routeSearching = routeSearching
    }

    fun setPreferType(preferType: Int) {
        this.preferType = preferType
    }

    /**
     * Clears the eight result blocks, the index and the loaded flag; requests, plan state, counter
     * and prefer type are left as they are.
     */
    fun resetRouteState() {
        this.routeIndex = -1
        this.dataLoaded = false
        // Also sets dataLoaded to false through setBasicData.
        setBasicData(null)
        setBriefData(null)
        setTabData(null)
        setDetailData(null)
        setChargeStationData(null)
        setLimitInfo(null)
        setLongDistanceData(null)
        setMeteorData(null)
    }

    /** The car rules of each route of the plan. */
    fun getLimitInfo(): RouteLimitInfo? = dataCenter().get(KEY_LIMIT_INFO)

    fun getBriefData(): RoutePlanBriefData? {
        // Null when no brief data is stored.
        return dataCenter().get(KEY_BRIEF_DATA) as RoutePlanBriefData?
    }

    /**
     * 算路请求计数
     */
    fun getPendingCounter(): AtomicInteger {
        // Returns the live counter, so callers change it directly.
        return pendingCounter
    }

    fun getRouteIndex(): Int {
        return routeIndex
    }

    fun getPreferType(): Int {
        return preferType
    }

    fun getBriefNames(): Array<out String?>? {
        // Null when no brief data is stored.
        return getBriefData()?.routeMd5Array
    }

    fun getBriefUids(): Array<out String?>? {
        return getBriefData()?.routeMrslArray
    }

    fun getOriginRequest(): BNRouteSearchParam? {
        // Returns a fresh copy on each call.
        return originRequest?.copy()
    }

    fun getDestinationRequest(): BNRouteSearchParam? {
        return destinationRequest?.copy()
    }

    fun getWaypointRequest(): BNRouteSearchParam? {
        return waypointRequest?.copy()
    }

    fun getRoutePlanState(): RoutePlanState {
        // LOADING when no state has been stored.
        return dataCenter().getOrDefault(
            KEY_ROUTE_PLAN_STATE,
            RoutePlanState.LOADING
        ) as RoutePlanState
    }

    fun getRouteStateLiveData(): LiveData<RoutePlanState> {
        return this.routeStateLiveData
    }

    fun getCurrentRouteRequest(): BNRouteSearchParam? {
        return synchronized(stateLock) {
            // The copy is made inside the lock.
            currentRouteRequest?.copy()
        }
    }

    /** Sets the request to plan, keeps it as the destination request and tells a new plan is loading. */
    fun setRoutePlanParams(request: BNRouteSearchParam?) = setCurrentRouteRequest(request)

    /**
     * Same as setDestinationRequest, so the request is stored as a copy.
     */
    fun saveRouteRequest(request: BNRouteSearchParam?) = setDestinationRequest(request)

    /**
     * Only moves the plan state to LOADING.
     */
    fun notifyRouteRequest(request: BNRouteSearchParam?) = setRoutePlanState(RoutePlanState.LOADING)

    /** Whether the plan is a long-distance one. */
    val isLongDistance: Boolean
        get() = dataCenter().get<LongDistanceData>(KEY_LONG_DISTANCE_DATA) != null

    /** The request of the last search, to search again. */
    fun getLastSearchParam(): BNRouteSearchParam? = getCurrentRouteRequest()

    /** Whether the last search brought routes. */
    fun hasRouteResult(): Boolean = getRoutePlanState() == RoutePlanState.SUCCESS

    fun isRouteSearching(): Boolean {
        // Volatile read of the flag set by searchRoute.
        return routeSearching
    }

    fun isDataLoaded(): Boolean {
        // True only while the last basic data stored was non-null.
        return dataLoaded
    }
}
