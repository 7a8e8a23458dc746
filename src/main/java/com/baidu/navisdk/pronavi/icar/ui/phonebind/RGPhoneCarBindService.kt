/*
 * Handles a phone-sent route request during guidance and reports matching route-plan results
 * through PhoneCarBindModel. handleApi passes the request to sendNewRouteRequest. That method
 * saves the route in use before the first such request. It compares the new route with it, which
 * sets refreshType, then starts planning through RGRoutePlanFunc. The calc type is written to
 * GuideHolderHelper.calcRouteType. The persistent listener later reads it back to decide whether
 * to post a PhoneCarBindData. cancelRoutePlan replans the saved route and forgets it.
 */
package com.baidu.navisdk.pronavi.icar.ui.phonebind

import android.os.Bundle
import android.text.TextUtils
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.pronavi.icar.ui.phonebind.data.PhoneCarBindData
import com.baidu.navisdk.pronavi.icar.ui.phonebind.model.PhoneCarBindModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.func.routeplan.RGRoutePlanFunc
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.holder.GuideHolderHelper
import com.baidu.navisdk.util.common.LogModule

class RGPhoneCarBindService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * Resolved once at construction; onRoutePlan posts every accepted result to its liveData.
     */
    private var bindModel = context.getLogicModel(PhoneCarBindModel::class.java)
    /**
     * Set by isSameRoute (1 or 2) or by sendNewRouteRequest (3). requestRoutePlan reads it to
     * choose the planning argument, and it is copied into each posted result.
     */
    private var refreshType = 3
    /**
     * End-node name of the latest phone request, copied into each posted result.
     */
    private var curEndNodeName = ""

    /**
     * Route in use before the first phone request since the last clear; it is the baseline for
     * isSameRoute and the route cancelRoutePlan restores.
     */
    private var lastRouteData: BNRouteSearchParam? = null

    /**
     * Returns the squared distance in E6 coordinate units, without a square root. Each Int
     * difference is widened before multiplying: a longitude difference of 100000 squares to 10^10,
     * which would overflow Int.
     */
    private fun getDistances(
        point1: GeoPoint,
        point2: GeoPoint
    ): Long {
        return (point1.longitudeE6 - point2.longitudeE6).toLong() * (point1.longitudeE6 - point2.longitudeE6) +
                (point1.latitudeE6 - point2.latitudeE6).toLong() * (point1.latitudeE6 - point2.latitudeE6)
    }

    private fun requestRoutePlan(curRouteData: BNRouteSearchParam, curCalcRouteType: Int) {
        BNRoutePlaner.getV2Planer().setRoutePlanFlag(0)
        GuideHolderHelper.calcRouteType = curCalcRouteType
        // refreshType 1 plans with 0, and 2 or 3 plans with -1.
        val paramE = if (refreshType == 1) 0 else -1
        findLogicFunc<RGRoutePlanFunc>("RGRoutePlanFunc")?.let {
            (it as RGRoutePlanFunc).startRoutePlan(
                curRouteData,
                paramE
            )
        }
    }

    private fun sendNewRouteRequest(
        curRouteParam: BNRouteSearchParam?,
        sessionId: String,
        mrsl: String,
        otherMrslList: Array<String?>?,
    ) {
        // A request without route parameters is ignored.
        curRouteParam ?: return

        // The baseline is captured only once, so later phone requests still compare against the
        // pre-phone route until clearLastRoute runs.
        if(lastRouteData == null) {
            this.lastRouteData =
                findLogicFunc<RGRoutePlanFunc>("RGRoutePlanFunc")?.let {
                    (it as RGRoutePlanFunc).getCurRouteParam()
                }
        }

        // Throws if the incoming route has no end node.
        curEndNodeName = curRouteParam.endNode!!.name
        curRouteParam.entry = 56
        if (curRouteParam.extraData == null) {
            curRouteParam.extraData = Bundle()
        }
        curRouteParam.extraData?.let {
            it.putString("route_plan_mrsl", mrsl)
            // The extra-route list is stored only when non-empty; the mrsl and session id are
            // always stored.
            if (otherMrslList?.isNotEmpty() == true) {
                it.putStringArray("otherMrslList", otherMrslList)
            }
            it.putString("route_plan_session_id", sessionId)
        }
        val bundle = Bundle()
        bundle.putString("source", "new_route_from_phone")
        RouteGuideController.getInstance().handleAction(
            144,
            bundle
        )
        // 是否同一条路线
        val sameRoute = isSameRoute(curRouteParam, lastRouteData)
        val curCalcRouteType = if (sameRoute) {
            refreshType = 3
            18
        } else {
            17
        }
        requestRoutePlan(curRouteParam, curCalcRouteType)
    }

    /**
     * Nodes match when both uids are non-empty and equal. Otherwise they must share a name and
     * have geo points that are both invalid or that approximate each other. A missing geo point
     * counts as an empty GeoPoint.
     */
    private fun isSameNode(node1: RoutePlanNode, node2: RoutePlanNode): Boolean {
        if (!TextUtils.isEmpty(node1.uid)
            && !TextUtils.isEmpty(node2.uid)
            && TextUtils.equals(node1.uid, node2.uid)
        ) {
            return true
        }
        val geo1 = node1.geoPoint ?: GeoPoint()
        val geo2 = node2.geoPoint ?: GeoPoint()
        val isGeoDataEmpty = !geo1.isValid() && !geo2.isValid()

        val isSameName = TextUtils.equals(node1.name, node2.name)
        if (!isSameName) {
            return false
        }

        val isSameGeoData = if (isGeoDataEmpty) {
            true
        } else {
            geo2.approximate(geo1)
        }

        if (!isSameGeoData) {
            return false
        }

        var distance = if (!isGeoDataEmpty) {
            getDistances(geo1, geo2)
        } else {
            0L
        }
        if (isSameName) {
            distance = Long.MIN_VALUE
        } else if (isGeoDataEmpty) {
            distance = Long.MAX_VALUE
        }
        return distance <= Long.MAX_VALUE
    }


    /**
     * Sets refreshType as it exits. Either route missing or a different end node gives 1. A
     * different start node, via-point count or via-point gives 2. A full match leaves it as it
     * was. Two start nodes carrying the same fixed literal name count as equal without comparing
     * positions.
     */
    private fun isSameRoute(
        curRouteData: BNRouteSearchParam?,
        lastRouteData: BNRouteSearchParam?,
    ): Boolean {
        if (curRouteData == null || lastRouteData == null) {
            refreshType = 1
            return false
        }
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.log(TAG + ":", "isSameRoute: lastRouteData = $lastRouteData")
            LogModule.PRO_NAV.log(TAG + ":", "isSameRoute: curRouteData = $curRouteData")
        }
        val curStartName = curRouteData.startNode!!.name
        val isSameStartNode =
            (curStartName == "我的位置" && lastRouteData.startNode!!.name == "我的位置") || isSameNode(
                curRouteData.startNode!!,
                lastRouteData.startNode!!
            )
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.log(TAG + ":", "isSameRoute: isSameStartNode = $isSameStartNode")
        }
        if (!isSameStartNode) {
            refreshType = 2
            return false
        }

        val isSameEndNode = isSameNode(curRouteData.endNode!!, lastRouteData.endNode!!)
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.log(TAG + ":", "isSameRoute : isSameEndNode = $isSameEndNode")
        }
        if (!isSameEndNode) {
            refreshType = 1
            return false
        }

        val isSameApproachNode = curRouteData.approachNodeList.size == lastRouteData.approachNodeList.size
        if (!isSameApproachNode) {
            refreshType = 2
            return false
        }
        if ((curRouteData.approachNodeList?.size ?: 0) > 0) {
            // Via-points are compared by index, so the same points in another order count as a
            // different route.
            for (i in 0 until (curRouteData.approachNodeList?.size ?: 0)) {
                val isSame = isSameNode(curRouteData.approachNodeList[i], lastRouteData.approachNodeList[i])
                if (!isSame) {
                    refreshType = 2
                    return false
                }
            }
        }
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.log(TAG + ":", "isSameRoute : isSameApproachNode = $isSameApproachNode")
        }
        return isSameStartNode && isSameEndNode && isSameApproachNode
    }

    /**
     * Only calc types 17, 18 and 19 combined with result codes 1 to 4 are reported to the bind
     * model.
     */
    private fun isBindableRouteType(resultMsg: Int, calcRouteType: Int): Boolean {
        return (calcRouteType == 19 || calcRouteType == 17 || calcRouteType == 18)
                && (resultMsg == 1 || resultMsg == 2 || resultMsg == 3 || resultMsg == 4)
    }

    override fun getServiceName() = "RGPhoneCarBindService"

    /**
     * Only API type 589825 is acted on, and the result is always null. The route, session id, mrsl
     * and extra list come from fixed parameter keys, and string params default to empty.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        val apiType = api.getApiType()
        when (apiType) {
            589825 -> {
                val curRouteParam = api.getParam("cur_route_param") as BNRouteSearchParam?
                val sessionId = api.getParamOrDefault("paramA", "") as String
                val mrsl = api.getParamOrDefault("paramB", "") as String
                val otherMrslList = api.getParamOrDefault<Array<String?>?>("paramC", null)
                if (LogModule.PRO_NAV.isOpen()) {
                    LogModule.PRO_NAV.log(
                        TAG + ":", " execute : curRouteParam = $curRouteParam, sessionId = $sessionId," +
                                " mrsl = $mrsl"
                    )
                }
                sendNewRouteRequest(curRouteParam, sessionId, mrsl, otherMrslList)
            }

        }
        return null
    }

    override fun createRoutePlanListener(): RoutePlanListener = object : RoutePlanListener {

        override fun getName(): String = TAG

        // Stays registered across planning runs and may be called off the main thread, so the
        // result is delivered with postValue.
        override fun isPersist(): Boolean = true

        override fun mustOnMainThread(): Boolean = false

        override fun onRoutePlan(resultMsg: Int, subType: Int, info: RoutePlanResult?, extraData: Bundle?) {
            // Read from the shared GuideHolderHelper field, so the type from the latest
            // requestRoutePlan call decides whether this result is posted.
            val calcRouteType = GuideHolderHelper.calcRouteType
            if (LogModule.PRO_NAV.isOpen()) {
                LogModule.PRO_NAV.log(
                    TAG + ":",
                    "resultMsg = $resultMsg, calcRouteType = $calcRouteType,refreshType =$refreshType, subType = $subType, extraData = $extraData"
                )
            }
            if (!isBindableRouteType(resultMsg, calcRouteType)) {
                if (LogModule.PRO_NAV.isOpen()) {
                    LogModule.PRO_NAV.log(TAG + ":", "don't send car bind data = $calcRouteType")
                }
                return
            }
            bindModel.liveData.postValue(
                PhoneCarBindData(resultMsg, refreshType, calcRouteType, curEndNodeName)
            )
        }
    }

    /**
     * Replans the saved baseline as type 19 with entry 2 and then forgets it; with no baseline it
     * only clears. refreshType is left as is, so it still selects the planning argument.
     */
    fun cancelRoutePlan() {
        val lastRouteData = this.lastRouteData
        if(lastRouteData != null) {
            lastRouteData.entry = 2
            requestRoutePlan(lastRouteData, 19)
        }
        clearLastRoute()
    }

    /**
     * The next phone request then captures a fresh baseline from RGRoutePlanFunc.
     */
    fun clearLastRoute() {
        this.lastRouteData = null
    }
}
