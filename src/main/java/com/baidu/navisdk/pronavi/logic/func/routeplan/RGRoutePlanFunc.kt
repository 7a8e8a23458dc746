package com.baidu.navisdk.pronavi.logic.func.routeplan

import android.os.Bundle
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam
import com.baidu.navisdk.api.routeprefer.RoutePreferManager
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams
import com.baidu.navisdk.module.nearbysearch.model.ViaPointManager
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicFunc
import com.baidu.navisdk.util.common.LogModule

/**
 * 导航中的算路功能：当前路线的终点，以及按当前设置重新规划当前路线
 */
class RGRoutePlanFunc(context: BaseLogicContext) : RGBaseLogicFunc<BaseLogicContext>(context) {

    override fun getFuncName(): String = "RGRoutePlanFunc"

    /**
     * 当前路线的终点：最近一次算路请求的终点，没有算路时为 null
     */
    fun getEndNode(): RoutePlanNode? = BNRoutePlaner.getInstance().getRoutePlanParams()?.endNode

    /**
     * 以最近一次算路的起点、途经点和终点重新算路，算路时读取当前的偏好设置；没有算过路时不做任何事
     */
    fun refreshRoutePlan() {
        val last = BNRoutePlaner.getInstance().getRoutePlanParams() ?: return
        val params = RoutePlanParams().apply {
            startNode = last.startNode
            endNode = last.endNode
            approachNodes = ArrayList(last.approachNodes ?: emptyList())
            extraData = last.extraData
            entry = last.entry
            source = last.source
            setPrefer(RoutePreferManager.INSTANCE.getApi().getCurrentPreferValue(context.vehicleType))
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "refreshRoutePlan: ${params.endNode}")
        }
        BNRoutePlaner.getInstance().calcRoute(params, true)
    }

    /**
     * Plans anew from where the car is now to the given end, through the via points still ahead
     * (a route left by yawing, a new destination); entry is the plan's reason. Nothing happens
     * without an end.
     */
    fun reRoutePlan(endNode: RoutePlanNode?, entry: Int, extraData: Bundle?) {
        endNode ?: return
        val last = BNRoutePlaner.getInstance().getRoutePlanParams()
        val params = RoutePlanParams().apply {
            startNode = getCarNode() ?: last?.startNode
            this.endNode = endNode
            approachNodes = ArrayList(ViaPointManager.INSTANCE.unPassedApproachPoiList)
            this.extraData = extraData
            this.entry = entry
            source = last?.source ?: 0
            setPrefer(last?.getPrefer() ?: 0)
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "reRoutePlan: $entry, ${params.startNode} -> $endNode")
        }
        BNRoutePlaner.getInstance().calcRoute(params, true)
    }

    /** The same plan under the name the panels call it by. */
    fun calcRoute(endNode: RoutePlanNode?, entry: Int, extraData: Bundle?) = reRoutePlan(endNode, entry, extraData)

    /** Adds a via point on the way to the current end and plans through it. */
    fun addApproachPoint(point: GeoPoint?, name: String?, uid: String?, entry: Int, extraData: Bundle?) {
        val via = RoutePlanNode(point, 1, name, uid)
        if (!ViaPointManager.INSTANCE.containsUid(uid) && !ViaPointManager.INSTANCE.containsPoint(point)) {
            ViaPointManager.INSTANCE.addApproachPoi(via, false)
        }
        reRoutePlan(getEndNode(), entry, extraData)
    }

    /** Plans the route another device handed over; refreshType is kept with the request's extras. */
    fun startRoutePlan(param: BNRouteSearchParam, refreshType: Int) {
        val params = RoutePlanParams().apply {
            startNode = param.startNode ?: getCarNode()
            endNode = param.endNode
            approachNodes = ArrayList(param.approachNodeList)
            extraData = (param.extraData ?: Bundle()).apply { putInt("refresh_type", refreshType) }
            entry = param.entry
            source = param.source
            subPrefer = param.subPrefer
            carPlate = param.carPlate
            mrsl = param.mrsl
            setPrefer(param.prefer)
        }
        BNRoutePlaner.getInstance().calcRoute(params, true)
    }

    /** The current route's request, or null before a plan. */
    fun getCurRouteParam(): BNRouteSearchParam? {
        val last = BNRoutePlaner.getInstance().getRoutePlanParams() ?: return null
        return BNRouteSearchParam().apply {
            startNode = last.startNode
            approachNodeList = ArrayList(last.approachNodes ?: emptyList())
            endNode = last.endNode
            entry = last.entry
            prefer = last.getPrefer()
            subPrefer = last.subPrefer
            carPlate = last.carPlate
            mrsl = last.mrsl
            extraData = last.extraData
            source = last.source
        }
    }

    /** Where the car is now, as a start node ("my location"); null without a fix. */
    private fun getCarNode(): RoutePlanNode? {
        val point = LocationApi.getApi().getGeoPoint()
        return if (point.isValid()) RoutePlanNode(point, 3, "我的位置", null) else null
    }
}
