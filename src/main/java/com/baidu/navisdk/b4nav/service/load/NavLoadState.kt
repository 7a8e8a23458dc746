/*
 * Holds the state a route page loads with: where it came from, the host bundle, the start and end
 * nodes, a marker, and flags for via sorting, third-party points, map-app origin, smart sort,
 * restore and locating. The route plan service reads the via-sort, third-point, map-app, permit id
 * and trajectory type values when it dispatches a search. It also resets the permit id and
 * trajectory type whenever a search is not a trajectory restore. Readiness depends only on
 * currentLoadParams being set. Completeness also needs the page's RoutePlanModel to report
 * SUCCESS.
 */
package com.baidu.navisdk.b4nav.service.load

import android.os.Bundle
import android.text.TextUtils
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.service.routeplan.RoutePlanModel
import com.baidu.navisdk.service.routeplan.RoutePlanState

/**
 * Plain holder: every setter only assigns a field or does nothing, and no method notifies
 * observers, so readers must poll the getters.
 */
class NavLoadState : DataModel<PageLogicContext>() {
    /**页面来源*/
    private var pageFrom = "from_none"

    /**透传参数*/
    private var bundle: Bundle? = null

    /**路线规划参数*/
    private var fromNode: BNRouteSearchParam? = null
    /**
     * Changed only through setToNode, which first moves the old value into lastToNode.
     */
    private var toNode: BNRouteSearchParam? = null

    private var marker: LoadParams? = null

    /**true 途经点分类排序*/
    private var isViaSorted = false
    /**
     * Starts at 3 until setPreferType changes it.
     */
    private var preferType = 3

    private var cityName: String? = null
    /**
     * Sent with a search only when the search source is 58. Any other search resets it to null,
     * together with trajectoryType.
     */
    private var permitInfoId: String? = null
    private var thirdPointRoute = false

    private var fromMapApp = false

    private var smartSort = false

    private var restored = false

    /** 恢复类型*/
    private var trajectoryType = 0

    private var needLocate = false

    /** The load params of the page's last load; null before the first. */
    var currentLoadParams: LoadParams? = null

    /** Whether the page came back from a navigation page, has an update, must search, and how (1 to 4, 0 none). */
    var isBackFromNav = false
    var isHasUpdate = false
    var isNeedSearch = false
    var routePlanType = 0

    /** The destination before the current one. */
    var lastToNode: BNRouteSearchParam? = null
        /**
         * Written only by setToNode, so it holds the node that the latest setToNode call replaced,
         * and stays null after the first call.
         */
        private set

    /**
     * Backing field for the read-only poiUid property; setPoiUid is its only writer.
     */
    private var poiUidValue: String? = null

    /** The uid of the poi the page shows. */
    val poiUid: String?
        get() = poiUidValue

    fun setPoiUid(poiUid: String?) {
        poiUidValue = poiUid
    }

    /** Whether the page came back to, and whether it adds the load's point as an approach. */
    val isBack: Boolean
        get() = currentLoadParams?.isBack ?: false

    /**
     * Both isBack and isAddApproach read false until currentLoadParams is set.
     */
    val isAddApproach: Boolean
        get() = currentLoadParams?.isAddApproach ?: false

    /** Loaded once the load params are read; complete once their plan brought routes. */
    fun isLoadReady(): Boolean = currentLoadParams != null

    /**
     * A null context or a missing RoutePlanModel makes the safe-call chain yield null, which is
     * not SUCCESS, so this returns false.
     */
    fun isLoadComplete(): Boolean = isLoadReady() &&
            getContext()?.getLogicModel(RoutePlanModel::class.java)?.getRoutePlanState() == RoutePlanState.SUCCESS

    /**
     * Defaults to from_none, which matches none of the isFrom checks below.
     */
    fun getPageFrom(): String = pageFrom

    /** The host's load bundle and the route request it opens the page with. */
    fun setBundle(bundle: Bundle?) {
        this.bundle = bundle
    }

    fun setToNode(toNode: BNRouteSearchParam?) {
        // Order matters: reading this.toNode after the assignment would make lastToNode equal the
        // new node.
        lastToNode = this.toNode
        this.toNode = toNode
    }

    fun getPermitInfoId(): String? {
        return permitInfoId
    }

    fun setPermitInfoId(permitInfoId: String?) {
        this.permitInfoId = permitInfoId
    }

    fun getTrajectoryType(): Int {
        return trajectoryType
    }

    fun setTrajectoryType(trajectoryType: Int) {
        this.trajectoryType = trajectoryType
    }

    fun isViaSorted(): Boolean {
        return isViaSorted
    }

    fun setViaSorted(viaSorted: Boolean) {
        isViaSorted = viaSorted
    }

    fun isThirdPointRoute(): Boolean {
        return thirdPointRoute
    }

    fun setThirdPointRoute(thirdPointRoute: Boolean) {
        this.thirdPointRoute = thirdPointRoute
    }

    fun setPageFrom(pageFrom: String) {
        this.pageFrom = pageFrom
    }

    fun isFromNavResultPage(): Boolean {
        // TextUtils.equals compares by content, and pageFrom itself is never null.
        return TextUtils.equals("from_nav_result_page", pageFrom)
    }

    fun isFromOtherPage(): Boolean {
        return TextUtils.equals("from_other_page", pageFrom)
    }

    fun isFromProNavPage(): Boolean {
        return TextUtils.equals("from_pro_nav_page", pageFrom)
    }

    fun isFromSelectPointPage(): Boolean {
        return TextUtils.equals("from_select_point_page", pageFrom)
    }

    fun getBundle(): Bundle? {
        return bundle
    }

    fun isFromMapApp(): Boolean {
        return fromMapApp
    }

    fun isSmartSort(): Boolean {
        return smartSort
    }

    fun isRestored(): Boolean {
        return restored
    }

    fun setRestored(restored: Boolean) {
        this.restored = restored
    }

    fun isNeedLocate(): Boolean {
        return needLocate
    }

    fun setNeedLocate(needLocate: Boolean) {
        this.needLocate = needLocate
    }

    fun getCityName(): String? {
        return cityName
    }

    fun setCityName(cityName: String?) {
        this.cityName = cityName
    }

    fun setFromMapApp(fromMapApp: Boolean) {
        this.fromMapApp = fromMapApp
    }

    fun getPreferType(): Int {
        return preferType
    }

    fun setPreferType(preferType: Int) {
        this.preferType = preferType
    }

    fun setSmartSort(smartSort: Boolean) {
        this.smartSort = smartSort
    }

    fun getFromNode(): BNRouteSearchParam? {
        return fromNode
    }

    fun setFromNode(fromNode: BNRouteSearchParam?) {
        this.fromNode = fromNode
    }

    fun getToNode(): BNRouteSearchParam? {
        return toNode
    }

    fun getMarker(): LoadParams? {
        return marker
    }

    fun setMarker(marker: LoadParams?) {
        this.marker = marker
    }

    // 以下参数仅被接收，不做保存
    fun setEntryType(entryType: Int) {}

    fun setEnterMode(enterMode: Int) {}

    fun setCarType(carType: Int) {}

    fun setExtraKeys(extraKeys: Array<String>?) {}

    fun setStartName(startName: String?) {}

    fun setEndName(endName: String?) {}

    fun setStartUid(startUid: String?) {}

    fun setEndUid(endUid: String?) {}

    fun setSessionId(sessionId: String?) {}

    fun setSourceName(sourceName: String?) {}

    fun setExtraInfo(extraInfo: String?) {}

    fun setAutoCalc(autoCalc: Boolean) {}

    fun setShowLoading(showLoading: Boolean) {}

    fun setOffline(offline: Boolean) {}

    fun setFromVoice(fromVoice: Boolean) {}

    fun setPageShowing(pageShowing: Boolean) {}

    fun setPageActive(pageActive: Boolean) {}

    fun setBackPageType(backPageType: String?) {}

    fun setPoiInfo(poiInfo: Bundle?) {}

    fun setSearchKey(searchKey: String?) {}

    fun setEntry(entry: Int) {}

    fun setSceneParams(sceneParams: Bundle?) {}

    fun setSceneInfo(sceneInfo: String?) {}

    fun setSceneType(sceneType: Int) {}

    fun setMrsl(mrsl: String?) {}

    fun setRouteIndex(routeIndex: Int) {}

    fun setOtherMrslList(otherMrslList: Array<String>?) {}

    fun setPushType(pushType: Int) {}

    fun setSourceTag(sourceTag: String?) {}

    fun setEntryPoiInfo(entryPoiInfo: Bundle?) {}

    fun setExtState(extState: Int) {}

    fun setExtStateData(extStateData: Bundle?) {}
}
