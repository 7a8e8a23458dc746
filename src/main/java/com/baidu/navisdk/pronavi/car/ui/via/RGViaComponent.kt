/*
 * Handles via-point updates during guidance. When a via update event arrives, it stamps the view
 * model's current via node with the model's POI type. It then passes that node to the navigation
 * centre's route node handler.
 */
package com.baidu.navisdk.pronavi.car.ui.via

import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.pronavi.data.model.NavEventData
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.RouteNodeHandler

class RGViaComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(uiContext = context) {

    private val viaModel = context.getViewModel(NavEventData::class.java)

    override fun getComponentName(): String {
        return "RGViaComponent"
    }

    /**
     * The via observer is added after the base observers, with this component passed to `observe`
     * as the owner.
     */
    override fun observeViaData() {
        super.observeViaData()
        context.getViewModel(NavEventData::class.java).viaUpdateEvent
            .observe(this) {
                updatePoiType(it, viaModel.viaNode.value)
            }
    }

    /**
     * The event value is used only as a null check. A null event, a null navigation centre or a
     * null node makes this return without effect. If only the handler is null, the node still gets
     * its POI type but is not updated.
     */
    private fun updatePoiType(integer: Int?, node: RoutePlanNode?) {
        if (integer == null) return;
        val naviCenter = RouteGuideManager.getInstance().naviCenter
        naviCenter?.let {
            val routeNodeHandler: RouteNodeHandler? = naviCenter.routeNodeHandler
            val poiType = viaModel.poiType
            node?.let { routePlanNode ->
                routePlanNode.setPoiType(poiType)
                routeNodeHandler?.updateNode(routePlanNode)
            }
        }
    }
}
