package com.baidu.navisdk.pronavi.logic.func.routeplan

import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams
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
            setPrefer(last.getPrefer())
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "refreshRoutePlan: ${params.endNode}")
        }
        BNRoutePlaner.getInstance().calcRoute(params, true)
    }
}
