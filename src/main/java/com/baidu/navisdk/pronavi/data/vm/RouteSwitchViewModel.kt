/*
 * Turns taps on routes drawn on the map during guidance into highlight, statistics and
 * route-switch actions, and turns navigation message bundles into route-switch panel data. onStart
 * connects liveData to NaviMessageModel's bundle stream and converts each bundle with
 * RGRoutePanelSwitchRouteData.createFromBundle. onClickRoute runs a chain of guards on search
 * mode, readiness, a feature switch, a dialog, route-finished and data-ready flags, the guide
 * state machine's top state and a showing panel. Any failing guard ends the tap early. Otherwise
 * it highlights the tapped route, then either handles a tap on the current route or records the
 * switch and calls RGSwitchRouteService.
 */
package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.MediatorLiveData
import com.baidu.navisdk.comapi.base.MapEventSource
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.poisearch.model.PoiSearchModel
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.RGRoutePanelSwitchRouteData
import com.baidu.navisdk.pronavi.data.model.NaviMessageModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.CommonDialog
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.holder.GuideHolderHelper
import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.nplatform.comapi.MapItem

/**
 * 路线切换 ViewModel，处理地图上点击路线的事件。
 */
class RouteSwitchViewModel : ProNaviIndoorParkModel() {

    /**
     * Created on first access. It gets no values until onStart finds a bundle source, and it holds
     * null whenever that source emits null.
     */
    val liveData by lazy { MediatorLiveData<RGRoutePanelSwitchRouteData>() }

    override fun onStart() {
        super.onStart()
        val uiContext = getAttachedUiContext<RouteGuideUiContext>()
        val naviMessageModel = uiContext?.getLogicModel(NaviMessageModel::class.java)
        // Without a UI context, model or bundle stream, onStart returns before wiring, so liveData
        // keeps no source.
        val source = naviMessageModel?.bundleLiveData ?: return
        // addSource throws if the same source is already attached with a different observer, and
        // each call builds a new lambda, so removing first lets onStart run again.
        liveData.removeSource(source)
        liveData.addSource(source) { bundle ->
            this.liveData.value = if (bundle != null) {
                RGRoutePanelSwitchRouteData.createFromBundle(bundle)
            } else {
                null
            }
        }
    }

    fun onClickRoute(event: MapEventSource, p1: Int, p2: Int, obj: Any?) {
        // A missing UI context counts as not finished.
        val isGuideRouteFinished: Boolean = getAttachedUiContext<RouteGuideUiContext>()?.isGuideRouteFinished() ?: false
        val isRouteSearchMode = PoiSearchModel.getInstance().isRouteSearchMode()
        val isNaviReady = GuideHolderHelper.getInstance().isNaviReady()
        val isYawing = isGuideRouteFinished
        val isEnable = FunctionSwitch.FUNC_CLICK_SWITCH_ROUTE.isEnable()
        val isLocalLimitPanelShow = CommonDialog.getInstance().isLocalLimitPanelShow
        // This is nullable, and the != true check below treats null (no UI context) the same as
        // not ready.
        val hasCalcRouteOk = getAttachedUiContext<RouteGuideUiContext>()?.isGuideDataReady()
        // One true condition is enough to drop the tap; for example, a disabled
        // FUNC_CLICK_SWITCH_ROUTE ignores it even when everything else allows it.
        if (isRouteSearchMode || isNaviReady || isYawing || !isEnable || isLocalLimitPanelShow || hasCalcRouteOk != true) {
            if (LogModule.PRO_NAV.isLogOpen()) {
                LogModule.PRO_NAV.e(
                    "RGSwitchRouteVM",
                    "EVENT_CLICKED_ROUTE return by " +
                            "isRouteSearchMode = " + isRouteSearchMode +
                            " isNaviReady = " + isNaviReady +
                            " isYawing = " + isYawing +
                            " isEnable = " + isEnable +
                            " isLocalLimitPanelShow = " + isLocalLimitPanelShow +
                            " hasCalcRouteOk = " + getAttachedUiContext<RouteGuideUiContext>()?.isGuideDataReady()
                )
            }
            return
        }
        if (RouteGuideFSM.getInstance().topState != null && RouteGuideFSM.getInstance().topState == "OnWaySearch") {
            if (LogModule.PRO_NAV.isLogOpen()) {
                LogModule.PRO_NAV.e("RGSwitchRouteVM", "EVENT_CLICKED_ROUTE return by ON_WAY_SEARCH")
            }
            return
        }
        // In the DynamicLayer state the tap's two int arguments go to the route-click controller
        // instead of the logic below. Nothing happens if the navi center or controller is null.
        if (RouteGuideFSM.getInstance().topState != null && RouteGuideFSM.getInstance().topState == "DynamicLayer") {
            val routeGuideManager = RouteGuideManager.getInstance()
            val naviCenter = routeGuideManager.getNaviCenter()
            naviCenter?.getRouteClickController()?.onRouteClicked(p1, p2)
            return
        }
        // 路线推荐面板显示时不处理点击
        if (RouteGuideController.getInstance().isShowing(149)) {
            if (LogModule.PRO_NAV.isLogOpen()) {
                LogModule.PRO_NAV.e(
                    "RGSwitchRouteVM",
                    "TYPE_ROUTE_RECOMMEND is showing"
                )
            }
            return
        }
        // From here obj must be a non-null MapItem, or the cast throws.
        val mapItem = obj as MapItem
        if (LogModule.PRO_NAV.isLogOpen()) {
            LogModule.PRO_NAV.e(
                "RGSwitchRouteVM",
                "EVENT_CLICKED_ROUTE item= $mapItem"
            )
        }
        val selectRouteIndex = mapItem.mItemID
        val preSelectIndex = mapItem.mCurRouteIdx
        // The map highlight is set before the indices are compared, so the tapped route is
        // highlighted in both branches.
        BNMapController.getInstance().setHighLightRoute(mapItem.mItemID)
        highlightRoute(mapItem)
        // Equal values mean the current route was tapped, e.g. mItemID 0 and mCurRouteIdx 0. Then
        // the state machine gets the touch event and only the click statistic is recorded.
        // Different values report the switch and request it.
        if (selectRouteIndex == preSelectIndex) {
            RouteGuideFSM.getInstance().run("触碰地图")
            RouteGuideController.getInstance().onCurrentRouteClicked()
            recordRouteClickStat(mapItem)
        } else {
            reportRouteSwitch(mapItem)
        }
    }

    private fun highlightRoute(obj: MapItem) {
        // The model is notified only while active. Otherwise only the map-level highlight from
        // onClickRoute applies.
        if (RouteGuideModel.getInstance().isActive()) {
            RouteGuideModel.getInstance()
                .onRouteSelected(getAttachedUiContext<RouteGuideUiContext>()?.getContext(), obj.mItemID, null)
        }
    }

    /**
     * It uses the same op codes as reportRouteSwitch, but the second argument is null and the
     * third is empty, the reverse of the switch report.
     */
    private fun recordRouteClickStat(obj: MapItem) {
        // mClickType 1 selects the first op code, and any other value selects the second.
        if (obj.mClickType == 1) {
            UserOpStatistics.getInstance().addOp(
                "3.s.1",
                null as String?,
                "",
                obj.mItemID.toString()
            )
        } else {
            UserOpStatistics.getInstance().addOp(
                "3.s.2",
                null as String?,
                "",
                obj.mItemID.toString()
            )
        }
    }

    private fun reportRouteSwitch(obj: MapItem) {
        if (obj.mClickType == 1) {
            UserOpStatistics.getInstance().addOp(
                "3.s.1",
                "",
                null as String?,
                obj.mItemID.toString()
            )
        } else {
            UserOpStatistics.getInstance().addOp(
                "3.s.2",
                "",
                null as String?,
                obj.mItemID.toString()
            )
        }
        // If the logic context is absent this is null and the switch request is skipped, though
        // the statistic above was already recorded.
        val bizContext = getAttachedUiContext<RouteGuideUiContext>()?.logicFrame?.getLogicContext() as PageLogicContext?
        if (bizContext != null) {
            // Sends action 10001 with the tapped route's mItemID to RGSwitchRouteService.
            bizContext.getServiceCaller().target("RGSwitchRouteService")
                .withAction(10001).withParam(obj.mItemID).call()
        }
    }
}
