/*
 * Shows car restriction rules for the selected route on the map. A sticky car-rules listener
 * delivers rule results, which are cached in limitInfoList. A route listener reports route changes
 * and updates currentIndex. requestLayerData reads the entry at currentIndex and either applies
 * its rule ids or shows its first-hit limitation directly. onStart registers both listeners and
 * requests layer data at once, and onStop removes them and resets the state.
 */
package com.baidu.navisdk.b4nav.service.limit

import com.baidu.navisdk.api.limit.LimitApiHolder
import com.baidu.navisdk.api.routeplan.data.limit.RouteLimitInfo
import com.baidu.navisdk.api.routeplan.RouteListenerAdapter
import com.baidu.navisdk.api.routeplan.RoutePlanApi
import com.baidu.navisdk.api.routeplan.RoutePlanService
import com.baidu.navisdk.b4nav.NavContext as B4NavContext
import com.baidu.navisdk.b4nav.func.limit.LimitService
import com.baidu.navisdk.b4nav.func.maplayer.MapLayerFunc
import com.baidu.navisdk.util.common.LogModule

class ResultLimitService<C : B4NavContext>(context: C) : LimitService<C>(context) {
    /**
     * Collected car rule results, read by the selected route index. A non-empty new result replaces
     * the earlier entries, and onDestroy clears the list.
     */
    private val limitInfoList = ArrayList<RouteLimitInfo>()
    /**
     * Index of the selected route in limitInfoList, starting at 0 until a route is selected.
     */
    private var currentIndex = 0

    private val routeListener = object : RouteListenerAdapter() {
        override fun onRouteSetChanged(routeIndex: Int, isSuccess: Boolean) {
            super.onRouteSetChanged(routeIndex, isSuccess)
            // A successful route change is passed on as silent, so it only updates currentIndex
            // without requesting layer data.
            if (isSuccess) {
                onRouteSelected(routeIndex, true)
            }
        }
    }

    private val carRulesListener = object : RoutePlanService.DataListener {
        override fun onGetCarRulesByCarNum(requestId: Int, carNum: String?, limitInfos: ArrayList<RouteLimitInfo>?) {
            // Null or empty results are ignored, so the previously cached rules stay in place.
            if (limitInfos != null && limitInfos.isNotEmpty()) {
                limitInfoList.clear()
                limitInfoList.addAll(limitInfos)
            }
        }
    }

    override fun onRouteSelected(index: Int, silent: Boolean) {
        super.onRouteSelected(index, silent)
        currentIndex = index
        if (!silent) {
            requestLayerData()
        }
    }

    override fun requestLayerData() {
        super.requestLayerData()
        if (limitInfoList.size > 0) {
            // An index past the end is skipped without a log. For example, with 2 entries and
            // currentIndex 2, nothing happens.
            if (limitInfoList.size > currentIndex) {
                // Only the route's first rule group is checked; an empty group list gives null,
                // which leads to the "hit and avoid is null" branch.
                val cityHitAvoidID = limitInfoList[currentIndex].limitRules.firstOrNull()
                if (!cityHitAvoidID?.hitCarRuleIds.isNullOrEmpty() || !cityHitAvoidID?.avoidCarRuleIds.isNullOrEmpty()) {
                    // Without cached first-hit rules the ids go to applyLimitIds, otherwise the
                    // cached limitation is shown as is.
                    if (limitInfoList[currentIndex].firstHitCarRules == null) {
                        // Prefer the hit rule ids, fall back to the avoid rule ids
                        val ids = if (cityHitAvoidID?.hitCarRuleIds.isNullOrEmpty()) {
                            cityHitAvoidID!!.avoidCarRuleIds
                        } else {
                            cityHitAvoidID!!.hitCarRuleIds
                        }
                        applyLimitIds(ArrayList(ids), false)
                    } else {
                        LogModule.B4NAV.e(tag, "requestLayerData has mFirstHitCarRules")
                        if (limitInfoList[currentIndex].firstHitCarRules!!.limitation.size > 0) {
                            // The limitation is shown within getBounds(), and then MapLayerFunc,
                            // if it is found, refreshes the limit layer.
                            LimitApiHolder.instance.showLimitation(0, limitInfoList[currentIndex].firstHitCarRules!!.limitation, getBounds())
                            (findLogicFunc<MapLayerFunc<*>>("MapLayerFunc"))?.refreshLimitLayer()
                        } else {
                            LogModule.B4NAV.e(tag, "mFirstHitCarRules mLimitation null")
                        }
                    }
                } else {
                    LogModule.B4NAV.e(tag, "requestLayerData, hit and avoid is null")
                }
            }
        } else {
            LogModule.B4NAV.e(tag, "requestLayerData, routeLimitArrayInfo size 0")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cache is cleared on destroy rather than on stop, so cached rules survive a stop and
        // restart.
        limitInfoList.clear()
    }

    override fun onStart() {
        super.onStart()
        RoutePlanApi.getInstance().addDataListener(routeListener)
        RoutePlanApi.getInstance().addResultListenerSticky(carRulesListener)
        // Called right after registration, so rules cached from an earlier start show without
        // waiting for a route change.
        requestLayerData()
    }

    override fun onStop() {
        super.onStop()
        updateState(0)
        RoutePlanApi.getInstance().removeDataListener(routeListener)
        RoutePlanApi.getInstance().unregisterCallback(carRulesListener)
    }

    override fun getName(): String {
        return "ResultLimitService"
    }
}
