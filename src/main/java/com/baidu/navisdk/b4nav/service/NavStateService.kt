/*
 * Keeps the navigation page's state for the page logic: the pending, started, paused and finished
 * flags, the current and selected route indices, the nav mode, the route scene and several boolean
 * markers. The index setters also push each new value to the global route result model, so other
 * readers of that model see it. getRouteName looks up the brief uid at routeIndex in the route
 * plan model. Arrival at the destination lives in the shared data store under a fixed key. The
 * lifecycle flags are volatile, so a write on one thread is seen by reads on others, while the
 * plain fields carry no such guarantee.
 */
package com.baidu.navisdk.b4nav.service

import androidx.lifecycle.LiveData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.data.model.global.GlobalRouteResultModel
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.service.routeplan.RoutePlanModel

class NavStateService : DataModel<PageLogicContext>() {

    /**
     * Stays -1 until setCurrentIndex is called, and that setter mirrors it to the global model as
     * the ext route index.
     */
    private var currentIndex = -1
    private var routeIndex = 0

    private var needsRefresh = false

    private var navMode = 1

    /**
     * Backed by the same key that setArriveDest writes, so a put there reaches observers of this
     * data; it reads false until first written.
     */
    val arriveDestData: LiveData<Boolean> =
        getDataStore().getLiveDataWithDefault("B4NavEngineGlobalM::is_arrive_dest", false)

    // ==========================================
    // 导航状态标志位
    // ==========================================

    @Volatile
    private var pendingFlag = false

    /**
     * Holds the pending value from before the latest setPendingFlag call.
     */
    @Volatile
    private var previousPendingFlag = false

    @Volatile
    private var startedFlag = false

    @Volatile
    private var pausedFlag = false

    @Volatile
    private var finishedFlag = false

    private var guidanceEnabled = true

    // ==========================================
    // 延迟初始化属性
    // ==========================================

    private val globalDataProvider: GlobalRouteResultModel? by lazy {
        // If the context is null on first access, the null is cached by lazy, and later uses stay
        // null.
        getContext()?.getGlobalModel(GlobalRouteResultModel::class.java)
    }

    private val routePlanProvider: RoutePlanModel? by lazy {
        getContext()?.getLogicModel(RoutePlanModel::class.java)
    }

    fun onStateChanged(changed: Boolean) {}

    /**
     * 设置 Pending 标志位
     */
    fun setPendingFlag(pending: Boolean) {
        // The old value is copied before it is overwritten; swapping these two lines would make
        // both fields equal.
        previousPendingFlag = pendingFlag
        pendingFlag = pending
    }

    /**
     * 设置 Started 标志位
     */
    fun setStartedFlag(started: Boolean) {
        startedFlag = started
    }

    /**
     * 设置 Paused 标志位
     */
    fun setPausedFlag(paused: Boolean) {
        pausedFlag = paused
    }

    /**
     * 设置 Finished 标志位
     */
    fun setFinishedFlag(finished: Boolean) {
        finishedFlag = finished
    }

    fun getNavMode() = navMode

    fun setNavMode(mode: Int) {
        navMode = mode
    }


    fun setArriveDest(arriveDest: Boolean) {
        getDataStore().put("B4NavEngineGlobalM::is_arrive_dest", arriveDest)
    }

    fun setGuidanceEnabled(enabled: Boolean) {
        guidanceEnabled = enabled
    }

    fun getCurrentIndex() = currentIndex

    fun setCurrentIndex(index: Int) {
        currentIndex = index
        // When the global model is null, only the local field changes.
        globalDataProvider?.setExtRouteIndex(index)
    }

    fun getRouteIndex() = routeIndex

    fun setRouteIndex(index: Int) {
        routeIndex = index
        globalDataProvider?.setRouteIndex(index)
    }

    fun getRouteName(): String? {
        val uids = routePlanProvider?.getBriefUids()
        // Gives null for a missing model, empty uids or an out-of-range index; for example, with
        // two uids, routeIndex 1 gives the second uid and routeIndex 2 gives null.
        return if (uids.isNullOrEmpty() || routeIndex < 0 || routeIndex >= uids.size) {
            null
        } else {
            uids[routeIndex]
        }
    }

    /** The route scene the page was loaded for, and whether its route was planned before it. */
    private var routeScene = 0
    private var preCalcRoute = false

    /** Whether the second piece of a long route arrived before the page was hidden. */
    @Volatile
    var isReceiveBuildMsgBeforeHide = false

    fun setRouteScene(scene: Int) {
        routeScene = scene
    }

    fun getRouteScene() = routeScene

    fun setPreCalcRoute(preCalc: Boolean) {
        preCalcRoute = preCalc
    }

    fun isPreCalcRoute() = preCalcRoute

    /** Whether the page's route was bound to the driving flow when it stopped. */
    private var boundRoute = false

    fun setBoundRoute(bound: Boolean) {
        boundRoute = bound
    }

    fun isBoundRoute() = boundRoute

    /** Whether navigation runs (started, not finished), and whether its route changed since the last check. */
    private var routeChanged = false

    /**
     * True only while started is set and finished is not; pausedFlag has no effect on it.
     */
    fun isNavigating() = startedFlag && !finishedFlag

    fun setRouteChanged(changed: Boolean) {
        routeChanged = changed
    }

    fun isRouteChanged() = routeChanged

    fun isNeedsRefresh() = needsRefresh

    fun setNeedsRefresh(refresh: Boolean) {
        needsRefresh = refresh
    }

    // ==========================================
    // Getter 方法（标志位）
    // ==========================================

    fun isPendingFlag() = pendingFlag

    fun isStartedFlag() = startedFlag

    fun isPausedFlag() = pausedFlag

    fun isGuidanceEnabled() = guidanceEnabled

    fun isFinishedFlag() = finishedFlag

}
