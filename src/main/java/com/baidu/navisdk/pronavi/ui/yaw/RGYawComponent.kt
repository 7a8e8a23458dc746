/*
 * Reacts to route-deviation data from the trans-cloud explain view model. Explain data goes to
 * handleYawPanelData only when message 2 has not yet been shown and its type is 1. That method
 * either shows an on-bridge or under-bridge tip for elevated scenes, or falls back to a
 * notification with TTS. Status codes 65 and 66 clear or set the yaw-failed flag kept in both
 * RouteGuideManager and CommonDialog. On success, a convoy route with a pending request also opens
 * the settings page.
 */
package com.baidu.navisdk.pronavi.ui.yaw

import android.text.TextUtils
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.pronavi.data.ProNavData.ExplainInfoState
import com.baidu.navisdk.pronavi.data.vm.TransCloudExplainViewModel
import com.baidu.navisdk.pronavi.logic.service.mab.RGMabService
import com.baidu.navisdk.pronavi.logic.service.vdr.VdrService
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.CommonDialog
import com.baidu.navisdk.ui.routeguide.control.EventDispatcher
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.module.convoy.ConvoyConstants
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * 处理偏航数据的驾驶组件
 *
 */
class RGYawComponent<C : RouteGuideUiContext>(context: C): RGUiModuleGroup<C>(context) {
    override fun getComponentName() = "RGYawComponent"

    override fun observeViewModel() {
        super.observeViewModel()
        val vm = context.getViewModel(TransCloudExplainViewModel::class.java)
        vm.explainData.observe(this) {
            it?.let { data ->
                val hasShowLocalMsg = RouteGuideController.getInstance().hasShownMsg(2)
                val logModule = LogModule.PRO_NAV
                if (logModule.isEnabled()) {
                    logModule.log(tag, "yawTransPanelData : hasShowLocalMsg = $hasShowLocalMsg, data = $data")
                }
                // Both checks must pass; for example, a type 2 payload, or any payload after
                // message 2 was shown, is only logged.
                if (!hasShowLocalMsg && data.type() == 1) {
                    handleYawPanelData(data)
                }
            }
        }

        // Null statuses are ignored; codes other than 65 and 66 reach handleYawStatus but change
        // nothing.
        vm.statusData.observe(this) {
            it?.let { status ->
                handleYawStatus(status)
            }
        }
    }

    /**
     * 处理偏航面板数据，高架桥上/桥下场景直接提示，其余显示偏航通知
     */
    private fun handleYawPanelData(data: ExplainInfoState) {
        // 处于VDR时不处理
        if (VdrService.isVdrMode(context)) {
            return
        }

        // The cast assumes the factory returns a RoutePlanModel for this key.
        val routePlanModel = ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.log("handleYawPanelData high,${routePlanModel.isElevatedScene()}, state:${routePlanModel.getSceneState()}")
        }
        val rpStatus = routePlanModel.getSceneState()
        val message: String
        // Only scene states 3 and 4 on an elevated scene get a short tip and a switch
        // announcement; every other case, including elevated scenes in another state, shows the
        // full notification.
        if (routePlanModel.isElevatedScene() && rpStatus == 3) {
            UserOpStatistics.getInstance().recordOp("3.6.4.2")
            message = ViewUtils.getString(R.string.nsdk_yawing_success_on_bridge)
            (context.getService("RGMabService") as RGMabService<*>?)?.announceSwitch(3)
        } else if (routePlanModel.isElevatedScene() && rpStatus == 4) {
            UserOpStatistics.getInstance().recordOp("3.6.4.3")
            message = ViewUtils.getString(R.string.nsdk_yawing_success_under_bridge)
            (context.getService("RGMabService") as RGMabService<*>?)?.announceSwitch(4)
        } else {
            // The return skips showTip, because the notification already carries the message.
            showYawNotification(data)
            return
        }

        RouteGuideController.getInstance().showTip(message, true)
    }

    /**
     * 显示偏航通知
     */
    private fun showYawNotification(data: ExplainInfoState) {
        // Style 1 selects the deviation look, meaning a priority of 300 and the yaw icon; any
        // other style uses the success icon and a priority of 100.
        val isYaw = data.info().style() == 1
        val title = data.info().title()
        val content = data.info().content()
        val routeTitle = data.info().ttsText()
        val priority = if (isYaw) 300 else 100
        val iconRes = ViewUtils.getDrawable(if (isYaw) R.drawable.nsdk_notification_yaw else R.drawable.nsdk_notification_success)
        var yawTitle = title
        var yawContent = content
        var yawRouteTitle = routeTitle
        // For non-yaw styles the server title and spoken text are always replaced by the local
        // success string, while the server content is kept as is.
        if (TextUtils.isEmpty(yawTitle) || !isYaw) {
            yawTitle = ViewUtils.getString(R.string.nsdk_route_result_yawing_success)
        }
        if (TextUtils.isEmpty(yawRouteTitle) || !isYaw) {
            yawRouteTitle = ViewUtils.getString(R.string.nsdk_route_result_yawing_success)
        }

        TTSPlayerControl.playTTS(yawRouteTitle, 1)

        val notification = CommonDialog.getInstance().createNotification(112).setPriority(priority).setIcon(iconRes).setTitle(yawTitle).setContent(yawContent)
        // showSeconds is in seconds; for example, 8 becomes 8000 ms.
        notification.setShowTime(data.info().showSeconds() * 1000L)
        notification.show()

        // Records "2" for a deviation-style notice and "1" for a success-style notice.
        UserOpStatistics.getInstance()
            .addOp("11.0.19.1702", if (isYaw) "2" else "1")
    }

    /**
     * 处理偏航状态
     */
    private fun handleYawStatus(status: Int) {
        when (status) {
            // Logged as YAWING_SUCCESS.
            65 -> {
                val logModule = LogModule.PRO_NAV
                if (logModule.isEnabled()) {
                    logModule.log(tag, "handleYawStatus : YAWING_SUCCESS")
                }
                EventDispatcher.getInstance().dispatch(10, true)
                CommonDialog.getInstance().updateYawFailed(false)
                // The statistic is recorded only on the first success after a failure, because the
                // flag is cleared here before being reported.
                if (RouteGuideManager.getInstance().isYawFailed()) {
                    RouteGuideManager.getInstance().setYawFailed(false)
                    UserOpStatistics.getInstance().addOp("3.6.4.1", null, "1", null)
                }
                RouteGuideManager.getInstance().onYawSuccess()

                // The pending flag is reset before the request is sent, so the settings page opens
                // once per pending request.
                if (BNRoutePlaner.getInstance().isConvoyRoute() && ConvoyConstants.pendingSettingPage) {
                    ConvoyConstants.pendingSettingPage = false
                    context.apiCenter.target("RGSettingPageComponent").api(10001).send()
                }

            }
            // Logged as YAWING_FAILED; the failed state is stored in both places so the next
            // success can clear and report it.
            66 -> {
                val logModule = LogModule.PRO_NAV
                if (logModule.isEnabled()) {
                    logModule.log(tag, "handleYawStatus : YAWING_FAILED")
                }
                RouteGuideManager.getInstance().setYawFailed(true)
                CommonDialog.getInstance().updateYawFailed(true)
            }
        }

    }
}
