/*
 * Shows a card offering more free stalls at the destination when another component sends api id
 * 10001. onApiCall takes an optional RoutePlanNode from the "paramA" parameter. showMoreStallCard
 * falls back to the RoutePlanModel end node, then replaces any shown card with a MoreStallCard. It
 * also speaks a prompt chosen by the node's park type. Close and quit call quitNavi with false and
 * true, and enter calls enterIndoorPark.
 */
package com.baidu.navisdk.pronavi.ui.indoor

import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.pronavi.data.model.indoorpark.IndoorParkModel
import com.baidu.navisdk.pronavi.data.vm.indoorpark.IndoorParkBottomViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.control.RGDialogController
import com.baidu.navisdk.ui.routeguide.mapmode.subview.parkinglot.MoreStallCard
import com.baidu.navisdk.util.common.Clock
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RGIndoorParkMoreStallCardComponent<C: RouteGuideUiContext>(context: C) : RGUiModuleGroup<C>(
    context) {

    private val viewModel by lazy { context.getUiModel(IndoorParkBottomViewModel::class.java) }
    private fun showMoreStallCard(routeNode : RoutePlanNode? ) {
        val log = LogModule.PRO_NAV
        if (log.isEnabled()) {
            log.e(tag, "showMoreStallCard-> endNode = $routeNode")
        }
        // 展示更多空闲车位界面
        var newRouteNode = routeNode
        // A null parameter, or one that is not a RoutePlanNode (the as? cast yields null), falls
        // back to the route plan end node; if that is also null, only a log line is written.
        if (routeNode == null) {
            val routeModel =
                ModelFactory.getInstance()
                    .getModel("RoutePlanModel") as RoutePlanModel
            newRouteNode = routeModel.getEndNode()
            if (log.isEnabled()) {
                log.e(tag, "showMoreStallCard-> routeNode = $newRouteNode")
            }
        }
        if (newRouteNode != null) {
            // Dismissing first makes this card replace whatever card is currently shown.
            RGDialogController.getInstance().dismissCard()
            val dialog = MoreStallCard(newRouteNode.name,getUiContext().getLogicModel(
                IndoorParkModel::class.java).getRouteGuide())
            dialog.setListener(object : MoreStallCard.Listener {
                // Unlike the other two buttons, close does not dismiss the card here.
                override fun onCloseClick() {
                    viewModel?.quitNavi(false)
                    UserOpStatistics.getInstance().addUserOp("3.p.2", null, null, "")
                }

                override fun onEnterParkClick() {
                    RGDialogController.getInstance().dismissCard()
                    viewModel?.enterIndoorPark(false)
                    UserOpStatistics.getInstance().addUserOp("3.y.7", null, "2", null)
                }

                override fun onQuitClick() {
                    RGDialogController.getInstance().dismissCard()
                    viewModel?.quitNavi(true)
                    UserOpStatistics.getInstance().addUserOp("3.y.7", null, "1", null)
                }
            })
            RGDialogController.getInstance().showCard(dialog)


            // The reserved check runs first, so a type matching both gets only the message that
            // the booked stall is taken; a type matching neither speaks nothing.
            if (Clock.isReservedPark(newRouteNode.parkType)) {
                viewModel?.speakText("预订车位已被占用，点击更多车位，查看空闲车位")
            } else if (Clock.isStallPark(newRouteNode.parkType)) {
                viewModel?.speakText("点击更多车位，查看空闲车位")
            }
        } else if (log.isEnabled()) {
            log.e(tag, "showMoreStallCard-> endNode == null !!")
        }
    }

    /**
     * Returns null for every request, and any id other than 10001 is ignored.
     */
    override fun onApiCall(api: ApiRequest): ApiResult? {
        if (api.getApiId() == 10001) {
            val param: Any? = api.getParam("paramA")
            showMoreStallCard(param as? RoutePlanNode)
        }
        return null
    }

    override fun getComponentName() = "IndoorParkMoreStallComponent"


}
