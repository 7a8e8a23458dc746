/*
 * Drives the offline-to-online route prompt during guidance. It shows or removes the dialog
 * subview registered under id 110, and it starts an online route request when that subview first
 * appears. Results come in through the two observers set up in registerObservers: recommend
 * messages pass through handleOfflineStatus to handleRouteRecommend, and route-plan results go to
 * handleRoutePlan. Other components can toggle the view through API id 10102. While the subview is
 * up, the bucket group is hidden and the shared GuideHolderHelper.offlineToOnlineShown flag is
 * set. The timeout, cancel and dismiss paths each clear the flag and restore the bucket group,
 * each under its own conditions.
 */
package com.baidu.navisdk.pronavi.ui.offline

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.module.pronavi.ProNaviConfig
import com.baidu.navisdk.pronavi.data.RGRouteRecommendData
import com.baidu.navisdk.pronavi.data.model.HighServicePanelModel
import com.baidu.navisdk.pronavi.data.model.RoutePlanModel as RGRoutePlanModel
import com.baidu.navisdk.pronavi.data.model.RouteRecommendHolder
import com.baidu.navisdk.pronavi.data.model.RoutePlanData
import com.baidu.navisdk.pronavi.data.vm.RouteRecommendViewModel as RouteRecommendVm
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.CommonDialog
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.holder.GuideHolderHelper
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3
import com.baidu.navisdk.ui.util.FastClickGuard
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.util.worker.BNWorkerCenter2
import com.baidu.navisdk.util.worker.BNWorkerTask
import com.baidu.navisdk.util.worker.TaskMessage

/**
 * 离线转在线组件
 */
class RGOfflineComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    override fun getComponentName(): String {
        return "RGOfflineComponent"
    }

    /**
     * Only API id 10102 is handled here, and it reads the show flag from "paramA"; every other id
     * falls through to the base component.
     */
    override fun handleApiCall(request: ApiRequest): ApiResult? {
        when (request.getApiId()) {
            10102 -> {
                val show = request.getBoolean("paramA")
                showOfflineToOnlineView(show)
                return null
            }
            else -> {
                return super.handleApiCall(request)
            }
        }
    }

    /** 更新底部栏状态 */
    private fun updateBottomBarStatus() {
        // Each step of the chain is null-safe, so if the bottom-bar component or its child API is
        // not available, nothing is sent.
        val updateBottomBarStatus = context.apiCenter.execApi("RGBottomBarStatusComponent")?.child(10107)?.withParam("show_type", 4)
        updateBottomBarStatus?.send()
    }

    /**
     * Clears the reroute visibility and refreshes the bottom bar. The bucket route group is
     * restored only when the service panel model allows it.
     */
    private fun hideReRoutePlanView() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logE(TAG, "hideReRoutePlanView: ")
        }
        GuideHolderHelper.getInstance().setReRouteVisible(false)
        updateBottomBarStatus()
        if (isOfflineRouteActive()) {
            setBucketGroupRouteVisible(true)
        }
    }

    private fun isOfflineRouteActive(): Boolean {
        return context.getLogicModel(HighServicePanelModel::class.java).servicePanelCanShow
    }

    /**
     * 重算结果
     */
    private fun handleRouteRecommend(data: RGRouteRecommendData, message: Message) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logE(TAG, "handleRouteRecommend: $data")
        }

        when (message.arg1) {
            11 -> {
                // The view is removed and the progress state is cleared before guidance is reset.
                // The new route then starts with no leftover offline prompt.
                showOfflineToOnlineView(false)
                hideOfflineToOnlineProgress()
                RouteGuideManager.getInstance().resetRouteGuide()
                // Goes back through this component's own API entry (10102) via the API center
                // rather than calling showOfflineToOnlineView directly.
                context.apiCenter.execApi("RGOfflineComponent").child(10102).send()

                BNRoutePlaner.getInstance().setCalcRouteType(3)
                val model = ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
                val endNode = model.getEndNode()
                if (endNode != null) {
                    val routePlanSubResult: ArrayList<Bundle> = ArrayList<Bundle>()
                    val sdkBundle = Bundle()
                    // Fills routePlanSubResult in place. The park type is read from the last
                    // bundle only when there are at least two; for example, with 3 bundles the
                    // value comes from index 2. The key defaults to 0 when absent.
                    BNRoutePlaner.getInstance().getRoutePlanSubResult(routePlanSubResult, sdkBundle)
                    //这里获取在线算路返回的parkType
                    if (routePlanSubResult.size > 1) {
                        val parkType = routePlanSubResult.get(routePlanSubResult.size - 1).getInt("nodeParkType", 0)
                        endNode.setParkType(parkType)
                        if (LogModule.ROUTE_PLAN.isInfoLoggable()) {
                            LogModule.ROUTE_PLAN.logI("RGIndoorParkC", "end node parkType2:$parkType")
                        }
                    }
                }
                RouteGuideController.getInstance()
                    .showTip(JarUtils.getResources().getString(R.string.nsdk_string_rg_offline_to_online_success), true)
            }
            12 -> {
                onOfflineToOnlineFailed(message.arg2)
            }
            else -> {

            }
        }
    }

    /**
     * 获取RoutePlan结果
     */
    private fun handleRoutePlan(planData: RoutePlanData) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logE(TAG, "handleRoutePlan: $planData")
        }

        // Only result type 2 is acted on; any other plan result leaves the view untouched.
        if (planData.getResultType() != 2) {
            return
        }

        if (planData.getSubType() == 2) {
            showOfflineToOnlineView(false)
            RouteGuideController.getInstance().showTip(
                JarUtils.getResources().getString(
                    R.string.nsdk_string_rg_offline_to_online_succeed_tips
                ), true
            )
        }
        // This runs even after the subType-2 branch. If that branch hid the view but the route
        // status is not 2 and the net mode is still 2, the view is requested again right away.
        // With false, the call just removes view 110 again.
        val showOfflineToOnlineView = ProNaviConfig.routeResultStatus != 2 && BNRoutePlaner.getInstance().getCalcRouteNetMode() == 2
        showOfflineToOnlineView(showOfflineToOnlineView)
    }

    /**
     * Re-shows the prompt whenever the component becomes visible while the planner still reports
     * an offline route, unless the route status is 2.
     */
    override fun onShow() {
        super.onShow()
        if (ProNaviConfig.routeResultStatus != 2
            && BNRoutePlaner.getInstance().isOfflineRoute()) {
            showOfflineToOnlineView(true)
        }
    }


    /**
     * 隐藏离线转在线算路中状态
     */
    fun hideOfflineToOnlineProgress() {
        LogUtil.e(TAG, " hideOfflineToOnlineProgress->")
        hideReRoutePlanView()
        setBucketGroupVisible(true)
        if (isOfflineRouteActive()) {
            setBucketGroupRouteVisible(true)
        }
    }

    /**
     * 离线转在线失败处理
     * @param failedType 失败类型
     */
    private fun onOfflineToOnlineFailed(failedType: Int) {
        if (LogUtil.LOGGABLE) {
            LogUtil.e(TAG, "onOfflineToOnlineFailed --> failedType = " + failedType + ", isOfflineToOnlineViewExist = " + RouteGuideController.getInstance().isViewExist(110))
        }
        // Only type 1 schedules a retry, and only while view 110 still exists. The retry task runs
        // after 3 × 1000 ms = 3000 ms. Types 2 and 3 only produce debug toasts when logging is on.
        // Type 4 shows the failure tip and dismisses the common dialog. Any other type does
        // nothing.
        when (failedType) {
            1 -> {
                if (LogUtil.LOGGABLE) {
                    TipTool.onCreateToastDialog(AppContextHolder.getInstance().getContext(), "测试toast: 自动请求在线算路失败!!!")
                }
                if (RouteGuideController.getInstance().isViewExist(110)) {
                    BNWorkerCenter2.getInstance().submit(RetryOnlineRouteTask(), TaskMessage(2, 0), 1000 * 3.toLong())
                }
            }
            2 -> {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(TAG, "onOfflineToOnlineFailed --> 取消自动请求在线算路")
                    TipTool.onCreateToastDialog(
                        AppContextHolder.getInstance().getContext(),
                        "测试toast: 取消自动请求在线算路!!!"
                    )
                }
            }
            3 -> {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(TAG, "onOfflineToOnlineFailed --> 取消自动请求在线算路")
                    TipTool.onCreateToastDialog(
                        AppContextHolder.getInstance().getContext(),
                        "测试toast: 恢复网络自动在线重算失败!!!"
                    )
                }
            }
            4 -> {
                RouteGuideController.getInstance().showTip(ViewUtils.getString(R.string.nsdk_string_rg_offline_to_online_failure), false)
                CommonDialog.getInstance().dismissDialog()
            }
            else -> {
            }
        }
    }

    private fun setBucketGroupVisible(visible: Boolean) {
        val setVisible = context.apiCenter.execApi("RGBucketGroupComponent")?.child(2001)?.withValue(visible)
        setVisible?.send()
    }

    /**
     * Child API 2016 toggles the bucket route group; 2001, used in setBucketGroupVisible, toggles
     * the whole group.
     */
    private fun setBucketGroupRouteVisible(visible: Boolean) {
        val setVisible = context.apiCenter.execApi("RGBucketGroupComponent")?.child(2016)?.withValue(visible)
        setVisible?.send()
    }

    /**
     * 显示离线转在线
     * @param show
     */
    private fun showOfflineToOnlineView(show: Boolean) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logE(TAG, "showOfflineToOnlineView: $show")
        }
        if (show) {
            // Both gates return silently. The controller must allow view 110, and the display mode
            // for the current guide mode must be 1 or 3; any other mode gets no prompt.
            if (!RouteGuideController.getInstance().allowShow(110)) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.logE(TAG, "showOfflineToOnlineView: allowOperableNotificationShow false")
                }
                return
            }
            val displayMode = SettingManager.NaviSettingsInstance.getInstance()
                .getDisplayMode(context.getGuideMode())
            if (displayMode != 1 && displayMode != 3) {
                return
            }
            UserOpStatistics.getInstance().record("3.6.1", "1", null, null)
            // The shared flag is set before the subview exists, so it stays true even if
            // showDialogSubview returns null or a subview that is already showing.
            GuideHolderHelper.offlineToOnlineShown = true
            val subview = RouteGuideController.getInstance().showDialogSubview(
                object : MapModeSubview3.SubViewListener {
                    override fun onTimeout() {
                        val context = AppContextHolder.getInstance().getContext()
                        // A timeout is ignored when it follows a fast click or when no app context
                        // is available. In that case the flag stays set and the online request is
                        // not cancelled.
                        if (!FastClickGuard.isFastClick() && context != null) {
                            UserOpStatistics.getInstance().record("3.6.3.1", null, "1", null)
                            GuideHolderHelper.offlineToOnlineShown = false
                            setBucketGroupVisible(true)
                            BNRouteGuider.getInstance().cancelOffline2OnlineRoute()
                        }
                    }

                    override fun onCancel() {
                        GuideHolderHelper.offlineToOnlineShown = false
                        setBucketGroupVisible(true)
                        BNRouteGuider.getInstance().cancelOffline2OnlineRoute()
                        // The failure tip is shown on cancel only if the planner still considers
                        // the route offline.
                        if (BNRoutePlaner.getInstance().isOfflineRoute()) {
                            RouteGuideController.getInstance().showTip(ViewUtils.getString(R.string.nsdk_string_rg_offline_to_online_failure), false)
                        }
                        UserOpStatistics.getInstance().record("3.6.3.1", null, "2", null)
                    }

                    override fun onDismiss() {
                        // DO Nothing
                    }

                }, {
                    // The dismiss lambda defers to the companion helper, which acts only once view
                    // 110 is actually gone.
                    handleOfflineToOnlineDismiss(this@RGOfflineComponent)
                })
            // Nothing happens for a null subview or one already showing. This keeps a second show
            // call from hiding the bucket group again or firing another online route request.
            if (subview != null && !subview.isShowing()) {
                subview.show()
                setBucketGroupVisible(false)
                UserOpStatistics.getInstance().record("3.6.3.1", "1", null, null)
                // The first automatic online route request is made here with type 3, the same call
                // RetryOnlineRouteTask repeats.
                BNRouteGuider.getInstance()
                    .calcOtherRoute(3)

                if (LogUtil.LOGGABLE) {
                    TipTool.onCreateToastDialog(
                        context.applicationContext,
                        "测试toast: 20s弹窗展示，开始自动请求在线算路!!!"
                    )
                }
            }
        } else {
            // Hiding only removes view 110. The flag and bucket group are restored later through
            // the dismiss callback.
            RouteGuideController.getInstance().removeView(110)
        }
    }

    /** 重新请求在线算路任务 */
    private class RetryOnlineRouteTask : BNWorkerTask<String, String>("-onOfflineToOnlineFailed", null) {
        override fun execute(): String {
            if (LogUtil.LOGGABLE) {
                LogUtil.e("BNWorkerCenter", "onOfflineToOnlineFailed --> 再次自动请求在线算路")
                TipTool.onCreateToastDialog(
                    AppContextHolder.getInstance().getContext(),
                    "测试toast: 再次自动请求在线算路!!!"
                )
            }

            BNRouteGuider.getInstance().calcOtherRoute(3)
            return ""
        }
    }

    /** 回调处理 */
    private companion object {


        /**
         * Only messages of type 0 are forwarded; all other recommend messages are dropped.
         */
        private fun handleOfflineStatus(component: RGOfflineComponent<*>, status: RouteRecommendHolder) {
            if (status.getMessageType() == 0) {
                component.handleRouteRecommend(status.getRecommendData(), status.getMessage())
            }
        }

        private fun handleOfflineToOnlineDismiss(component: RGOfflineComponent<*>) {
            if (LogUtil.LOGGABLE) {
                LogUtil.e(
                    component.TAG,
                    "showOfflineToOnlineView --> onDismiss!!!"
                )
                LogUtil.e(
                    component.TAG,
                    "showOfflineToOnlineView --> isOfflineToOnlineViewExist = " + RouteGuideController.getInstance()
                        .isViewExist(110)
                )
            }

            // The bucket group is restored and the shared flag cleared only if view 110 no longer
            // exists, so a dismiss while the view remains changes nothing.
            if (!RouteGuideController.getInstance().isViewExist(110)) {
                component.setBucketGroupVisible(true)
                GuideHolderHelper.offlineToOnlineShown = false
            }
        }

    }

    /**
     * Both observers use this component as the observe owner. Recommend updates go through the
     * companion filter, while plan results go straight to handleRoutePlan.
     */
    override fun registerObservers() {
        super.registerObservers()
        val component = this
        context.getUiModel(RouteRecommendVm::class.java).getRecommendLiveData().observe(component) { status ->
            handleOfflineStatus(component, status)
        }

        context.getLogicModel(RGRoutePlanModel::class.java).getResultLiveData().observe(component) { planData ->
            component.handleRoutePlanResult(component, planData)
        }
    }

    /**
     * Calls handleRoutePlan on the component passed in; the observer always passes this component
     * itself.
     */
    private fun handleRoutePlanResult(component: RGOfflineComponent<*>, planData: RoutePlanData) {
        component.handleRoutePlan(planData)
    }

}
