/*
 * Runs the entry tips shown when route guidance starts, triggered by API code 10001. It first
 * tries a time-limited BeiDou guide. If the guide appears, it postpones the direct-entry yellow
 * tip and the dialogs component by 4000 ms; otherwise it shows them at once. When the satellite
 * signal is not yet good enough, it watches the satellite LiveData and retries when the signal
 * improves. It also retries after the user leaves the indoor-park pages. The enabled flag of the
 * toggle view model keeps the guide from showing twice, and onRelease cancels both delayed tasks.
 */
package com.baidu.navisdk.pronavi.ui.entertips

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.asr.query.AsrQueryManager
import com.baidu.navisdk.asr.query.QueryConfig
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.module.pronavi.ProNaviConfig
import com.baidu.navisdk.pronavi.data.vm.devicestate.RGDeviceStateViewVM
import com.baidu.navisdk.pronavi.data.vm.devicestate.SatelliteSignalData
import com.baidu.navisdk.pronavi.data.vm.ToggleViewModel
import com.baidu.navisdk.pronavi.logic.service.indoorpark.IndoorParkMessenger
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.holder.GuideHolderHelper
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.ui.routeguide.model.RGTipState
import com.baidu.navisdk.ui.routeguide.module.diyspeak.DiySpeakManager
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.PanelVisibilityChecker
import com.baidu.navisdk.util.common.PermissionChecker
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import com.baidu.navisdk.api.yellowtip.YellowTipManager
import com.baidu.voicesquare.interfaces.VoiceInterfaceImplProxy

class RGEnterTipsComponent<C : RouteGuideUiContext> constructor(
    context: C
) : RGUiComponent<C>(context) {

    /**
     * In this view model, enabled records that the BeiDou guide was already triggered, and
     * stateData drives whether the guide is visible.
     */
    private val rgEnterTipsVM = context.getUiModel(ToggleViewModel::class.java)
    private val deviceStateVM = uiContext.getUiModel(RGDeviceStateViewVM::class.java)

    /**
     * The observer is kept in a field so that tryBeiDouGuide can remove this exact instance once
     * the guide has shown.
     */
    private val satelliteObserver = Observer<SatelliteSignalData> {
        onSatelliteDataChanged(it)
    }

    /**
     * Checks run from cheapest to most stateful: the repeat flag, the cloud switch, car mode, the
     * frequency limit, the indoor-park state, and finally the live satellite signal.
     */
    private fun shouldShowBeiDouGuide(): Boolean {
        // 避免重复弹出
        if (rgEnterTipsVM.enabled) return false
        //是否打开北斗云控命令
        if (!CloudConfig.getInstance().getBoolean("open_bei_dou_guide", true)) return false
        // 如果当前车机全览则不弹北斗引导
        if (uiContext.isCarMode()) return false
        // 受频控限制
        val context = uiContext.getContext()
        // The cap comes from cloud config and defaults to 2. The query is registered again on
        // every call before matches decides whether another showing is allowed.
        val maxCount = CloudConfig.getInstance().getInt("bei_dou_guide_count", 2)
        AsrQueryManager.getInstance(context)
            .add("local_guide_bei_dou", QueryConfig(Int.MAX_VALUE, maxCount, 1))
        if (!AsrQueryManager.getInstance(context).matches("local_guide_bei_dou")) {
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log("matchFreq not match")
            return false
        }
        val guideParam = RouteGuideManager.getInstance().getGuideParam()
        if (IndoorParkMessenger.isStateThree(guideParam)) {
            return false
        }
        // 当前卫星信号好且支持北斗才引导
        val signalData = deviceStateVM.getSatelliteLiveData().value
        // Both conditions must hold, and a null value counts as not ready; in that case the method
        // subscribes for later changes instead of showing anything now.
        if (signalData?.supportBeiDou == true && signalData.gpsSignal == 2) {
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log("canShowBeiDouGuide")
            return true
        } else {
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log("observerSatelliteData")
            // The subscription is tied to this component's lifecycle, and tryBeiDouGuide removes
            // it once the guide has shown.
            observeSatelliteData()
            return false
        }
    }

    private fun observeSatelliteData() {
        deviceStateVM.getSatelliteLiveData().observe(this, satelliteObserver)
    }

    private fun cleanup() {
    }

    /**
     * Sends command 10004 to RGDialogsComponent so that it can show its own pending dialogs.
     */
    private fun showRGDialogsComponent() {
        uiContext.forComponent("RGDialogsComponent")
            .sendCommandId(10004)
            .send()
    }

    /**
     * 处理诱导区进入tips
     */
    private fun handleFirstGuideNotification2(): Boolean {
        // Only entries counted as direct ones, with no mrsl entry, read the native yellow-bar
        // message. The method returns true only when that message was consumed here.
        val entry =
            BNRoutePlaner.getInstance().getRoutePlanParams().getEntryInfo().entry
        val isEnterWithMrsl = !TextUtils.isEmpty(ProNaviConfig.mrslEntry)
        // The double negation means entry must be one of 5, 39, 15, 22, 35 or 103. For example,
        // entry 15 gives true, and with an empty mrslEntry isDirectToNav is also true.
        val isDirectEntry =
            !(entry != 5 && entry != 39 && entry != 15 && entry != 22 && entry != 35 && entry != 103)
        //是否是直接进入导航
        val isDirectToNav = !isEnterWithMrsl && isDirectEntry
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                "handleFirstGuideNotification() --> isEnterWithMrsl = $isEnterWithMrsl, isDirectEntry = $isDirectEntry, " + "isDirectToNav = $isDirectToNav, entry= $entry"
            )
        }
        if (isDirectToNav) {
            // The tip is marked as shown before the message is read. It stays marked even when the
            // bundle turns out empty, and only the tipId 46 branch resets it.
            RGTipState.getInstance().setTipShown(true)
            val bundle = Bundle()
            val childList: ArrayList<Bundle> = ArrayList<Bundle>()
            JNIGuidanceControl.getInstance().getNotificationYBarMsg(bundle, childList)
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(tag, "handleFirstGuideNotification() --> outBundle=$bundle")
                for (b in childList) {
                    LogModule.PRO_NAV.log(tag, "handleFirstGuideNotification() --> childList b:$b")
                }
            }
            // An empty bundle from the native call means there is no tip, so the method falls
            // through to false.
            if (!bundle.isEmpty) {
                //如果需要直接显示面板，则不处理诱导区进入Tips
                if (bundle.getBoolean("showPanel", false)) return false
                val tipId = bundle.getInt("tipId", -1)
                val tip = YellowTipManager.getInstance().getTip(tipId) ?: return false

                // The order of checks matters: tip 48 is handled before the child-tip type check,
                // so tip 48 never goes through showChildTip.
                if (tipId == 48) {
                    RouteGuideController.getInstance().showTip48(bundle)
                } else if (2 == tip.item?.type) {
                    RouteGuideController.getInstance().showChildTip(bundle, childList)
                } else if (tipId == 46) {
                    RGTipState.getInstance().clearTip()
                    RGTipState.getInstance().setTipShown(false)
                } else if (tipId != 33 || !ProNaviConfig.tip33Enabled) {
                    // Tip 3 is shown only if the feature switch is on and tip 1 is already
                    // showing; otherwise the method returns false without showing it.
                    if (tipId == 3 && (!FeatureSwitch.isEnabled() || !RouteGuideController.getInstance()
                            .isTipShown(1))
                    ) return false
                    RouteGuideController.getInstance().showTip(bundle)
                }
                return true
            }
        }
        return false
    }

    private fun scheduleGuideDisplay() {
        // While the BeiDou guide is on screen, both follow-up steps wait 4000 ms in
        // delayShowRunnable. They run immediately when the guide does not show.
        if (tryBeiDouGuide()) {
            // 北斗引导会显示一段时间（现设置4s），这个过程需要空出来
            WorkerCenter.postDelayed(delayShowRunnable, 4000)
        } else {
            // 显示诱导/直接导航入口的引导
            showDirectGuide()
            // 显示其它引导框中业务
            showRGDialogsComponent()
        }
    }

    /**
     * Hides the guide by clearing stateData. tryBeiDouGuide posts it 4000 ms after showing, and
     * onRelease cancels it.
     */
    private val hideBeiDouRunnable: LiteWorkerTask =
        object : LiteWorkerTask("hideBeiDouRunnable") {
            override fun run() {
                rgEnterTipsVM.stateData.value = false
            }
        }

    /**
     * Runs the same two steps as the else branch of scheduleGuideDisplay, just after the BeiDou
     * guide's display time has passed.
     */
    private val delayShowRunnable: LiteWorkerTask = object : LiteWorkerTask("delayShowRunnable") {
        override fun run() {
            showDirectGuide()
            showRGDialogsComponent()
        }
    }

    private fun onSatelliteDataChanged(signal: SatelliteSignalData) {
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
            "satelliteObserver supportBeiDou " + signal.supportBeiDou + " , gpsSignal " + signal.gpsSignal
        )
        // This mirrors the signal check in shouldShowBeiDouGuide; any other signal value keeps the
        // observer waiting.
        if (signal.supportBeiDou && signal.gpsSignal == 2) {
            tryBeiDouGuide()
        }
    }

    override fun onApi(api: ApiRequest): ApiResult? {
        // Only code 10001 is handled here and passed on to the parent; every other code is
        // answered with null.
        if (api.code == 10001) {
            scheduleGuideDisplay()
            return super.onApi(api)
        }
        return null
    }

    override fun onStateChanged(fromState: String?, toState: String?, bundle: Bundle?) {
        super.onStateChanged(fromState, toState, bundle)
        // Leaving any of the three indoor-park states for a state outside them retries the BeiDou
        // guide. Moving between two indoor-park states does not.
        if (isIndoorParkPage(fromState) && !isIndoorParkPage(toState)) {
            tryBeiDouGuide()
        }
    }

    private fun showDirectGuide() {
        // The parking dialog is dismissed only when the panel checker reports the panel as not
        // visible.
        if (!PanelVisibilityChecker.getInstance()
                .isVisible(AppContextHolder.getInstance().getApplication())
        ) RouteGuideController.getInstance()
            .dismissParkingDialog()
        //处理诱导区进入tips
        val showDirectYB = handleFirstGuideNotification2()
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(tag, "showDirectYB: $showDirectYB")
        // The offline component gets command 10102 with true only for an offline route plan, when
        // naviType is not 2 and routePlanType is not 1.
        if (ProNaviConfig.naviType != 2 && BNRoutePlaner.getInstance()
                .isOfflineRoutePlan() && ProNaviConfig.routePlanType != 1
        ) {
            uiContext.forComponent("RGOfflineComponent")
                .sendCommandId(10102).sendCommandWithArg(true).send()
        }
        // For example, routePlanType 9 makes updateState(1, true); every other value passes false.
        val isTryOffline = ProNaviConfig.routePlanType == 9
        RouteGuideController.getInstance().updateState(1, isTryOffline)

        //如果是离线导航
        if (SettingManager.NaviSettingsInstance.getInstance()
                .getSetting(bizContext.guideMode)
            == 2
        ) {
            //算路成功or在线转离线
            if (BNRoutePlaner.getInstance()
                    .getRoutePlanParams() != null && BNRoutePlaner.getInstance()
                    .isOfflineRoutePlan()
            ) {
                RouteGuideController.getInstance().showTextTip(
                    JarUtils.getResources()
                        .getString(R.string.nsdk_string_rg_offline_route_plan_succeed_tips),
                    true
                )
            } else if (!BNRoutePlaner.getInstance().isOfflineRoutePlan()) {
                RouteGuideController.getInstance().showTextTip(
                    JarUtils.getResources()
                        .getString(R.string.nsdk_string_rg_offline_to_online_succeed_tips),
                    true
                )
            }
        } else {
            // The pending flag is cleared only when no tip is set (tipId -1) and
            // handleFirstGuideNotification2 did not show a yellow bar.
            if (GuideHolderHelper.pending && RouteGuideController.getInstance()
                    .getTipId() == -1
            ) {
                if (!showDirectYB) {
                    GuideHolderHelper.pending = false
                }
            }
        }

        // 引导中开关配置更新
        DiySpeakManager.instance.refresh()

        // 是算路成功后的语音提示
        if (ProNaviConfig.naviType != 2 && !uiContext.guideConfig.isValid && AsrManager.getInstance()
                .isEnabled
            && BNCommSettingManager.getInstance().getFirstVoiceNotifyGuide() && PermissionChecker.check(
                uiContext.activity,
                "android.permission.RECORD_AUDIO"
            )
            && CloudConfigManager.getInstance().proConfig.voiceNotifyFlag == 0
        ) {
            // Shown only when naviType is not 2, the guide config is invalid, speech input is
            // enabled, the first voice notify setting is on, RECORD_AUDIO is granted, and the
            // cloud voiceNotifyFlag is 0.
            RouteGuideController.getInstance().showVoiceNotifyTip()
        }

        // 云tts自然播报切换提示
        val voiceProxy: VoiceInterfaceImplProxy? =
            InterfaceManager.getInstance().getVoiceProxy()
        // The change notification fires once the default cloud TTS has switched and its
        // notification has not been shown yet.
        if (voiceProxy != null && voiceProxy.isCloudDefaultTTSSwitched && !voiceProxy.isCloudDefaultTTSSwitchNotificationShow) {
            RouteGuideManager.getInstance().getMapController().notifyCloudTtsChange()
        }
    }

    /**
     * Returns true whenever shouldShowBeiDouGuide allows the guide, even if the panel layout keeps
     * it from becoming visible. Callers use that result to delay the other tips.
     */
    private fun tryBeiDouGuide(): Boolean {
        if (shouldShowBeiDouGuide()) {
            // Stops waiting for satellite updates so that a later signal change does not trigger
            // the guide again.
            deviceStateVM.getSatelliteLiveData().removeObserver(satelliteObserver)
            val isShowExiPanel = uiContext.isGuideModeIn(5)
            val isDefaultPanel =
                !uiContext.isRouteGuideModeIn(3)
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                "tryBeiDouGuide isShowExiPanel $isShowExiPanel, isDefaultPanel $isDefaultPanel"
            )
            // The guide becomes visible only on the default panel outside guide mode 5, and it
            // hides itself after 4000 ms.
            if (isDefaultPanel && !isShowExiPanel) {
                rgEnterTipsVM.stateData.value = true
                WorkerCenter.postDelayed(hideBeiDouRunnable, 4000)
            }
            RouteGuideController.getInstance().refreshState()
            // Setting enabled makes shouldShowBeiDouGuide return false from now on, so the guide
            // is triggered at most once per component.
            rgEnterTipsVM.enabled = true
            return true
        } else {
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log("tryBeiDouGuide false")
            return false
        }
    }


    /**
     * Any other value, including null, counts as not being an indoor-park page.
     */
    private fun isIndoorParkPage(state: String?): Boolean {
        return TextUtils.equals("IndoorPark", state) ||
                TextUtils.equals("IndoorParkBrowse", state) ||
                TextUtils.equals("IndoorParkChoose", state)
    }

    override fun onRelease() {
        super.onRelease()
        cleanup()
        // Cancelling both delayed tasks keeps them from touching the view model or other
        // components after release.
        WorkerCenter.cancel(hideBeiDouRunnable)
        WorkerCenter.cancel(delayShowRunnable)
    }

    override fun getName(): String {
        return "RGEnterTipsComponent"
    }

}
