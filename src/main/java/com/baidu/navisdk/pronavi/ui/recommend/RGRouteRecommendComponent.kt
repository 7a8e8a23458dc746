/*
 * Turns route-recommendation messages from the view model's LiveData into guidance UI, speech and
 * native guidance calls. observeViewModel subscribes, and dispatchRouteMessage sends message type
 * 0 to handleRouteEvent, which switches on the subtype in message.arg1, and type 1 to
 * handleStaticRouteInfo. Several subtypes go through handleRouteMessage, then showRouteRecommend,
 * then showRouteRecommendNotification, then getNotificationView, which picks a notification
 * builder by the recommend data's subtype. clearRouteStateAfter resets shared singletons
 * (CommonDialog, RouteGuideManager, PronaviStatus, the FSM) after a route change and can also be
 * reached through API code 10102. The view model holds the recommend data and the shown and
 * handled flags that every step reads or writes.
 */
package com.baidu.navisdk.pronavi.ui.recommend

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import com.baidu.navisdk.api.routeguide.guidance.data.ExtraGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.HighwayGuideData
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.asr.AsrController
import com.baidu.navisdk.asr.query.AsrQuery
import com.baidu.navisdk.behavrules.event.BehavRulesCallbackEvent
import com.baidu.navisdk.behavrules.event.BehavRulesEvent
import com.baidu.navisdk.behavrules.util.BehavRulesUtil
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.comapi.tts.TtsRequest.TtsRequestBuilder
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.BNEventCenter
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.module.asr.AsrModule
import com.baidu.navisdk.module.asr.instructions.AsrInstructions
import com.baidu.navisdk.module.pronavi.model.PronaviRouteModel
import com.baidu.navisdk.module.pronavi.model.PronaviStatus
import com.baidu.navisdk.pronavi.data.model.RouteRecommendHolder
import com.baidu.navisdk.pronavi.data.vm.RouteRecommendViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.ui.routeguide.asr.instruction.AsrInstructionState
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.XdVoiceBusiness
import com.baidu.navisdk.ui.routeguide.control.CommonDialog
import com.baidu.navisdk.ui.routeguide.control.NearbySearchController
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.control.RouteInfoRecorder
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.holder.GuideHolderHelper
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeContainer
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3
import com.baidu.navisdk.ui.routeguide.mapmode.subview.SubviewCallbacks
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RGMMNotificationBaseView
import com.baidu.navisdk.ui.routeguide.model.RGGuideStateModel
import com.baidu.navisdk.ui.routeguide.ugc.UgcEventHelper
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils2
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.navimageloader.NavImageOptions
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.util.worker.BNWorkerCenter2
import com.baidu.navisdk.util.worker.BNWorkerConfig
import com.baidu.navisdk.util.worker.BNWorkerTask

/**
 * 处理Message通道消息的组件
 */

class RGRouteRecommendComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    /**
     * The getter is renamed because a property called viewModel would get a JVM getter named
     * getViewModel(), which would clash with the private getViewModel() method further down that
     * has the same signature.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel by lazy {
        // Built once on first access and reused for every later message.
        context.getViewModel(RouteRecommendViewModel::class.java)
    }

    /**
     * 10,000 ms. Only the UGC event notification uses it as its timeout.
     */
    private val timeoutMs = 10 * 1000 // 10s

    /**
     * 30,000 ms. The route switch notification uses it whole, and the force-only panel uses half
     * of it (15,000 ms).
     */
    private val longTimeoutMs = 30 * 1000 // 30s

    /**
     * Uses this component as the lifecycle owner, so delivery follows its lifecycle. Each emitted
     * holder is passed straight to dispatchRouteMessage.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        getViewModel().getMessageLiveData().observe(this) {
            dispatchRouteMessage(it)
        }
    }

    /**
     * Message type 0 is handled per subtype in handleRouteEvent and type 1 goes to the static
     * route info path. Any other type is dropped silently.
     */
    private fun dispatchRouteMessage(it: RouteRecommendHolder) {
        when (it.getMessageType()) {
            0 -> {
                handleRouteEvent(it)
            }

            1 -> {
                handleStaticRouteInfo(it)
            }
        }
    }

    /**
     * Only logs the subtype and route id, then does the same processing that subtypes 7, 13, 14
     * and 22 get in handleRouteEvent.
     */
    private fun handleStaticRouteInfo(msg: RouteRecommendHolder) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "MSG_NAVI_TYPE_StaticRouteInfo --> subType =" + msg.getRecommendData().getSubType() + " arg2 :" + msg.getRecommendData().getRouteId())
        }

        handleRouteMessage(msg)
    }

    /**
     * Reads arg1 as the reason and arg2 as the execute source. The !! makes a holder without a
     * message throw a NullPointerException. The event id is marked shown in RouteInfoRecorder
     * before anything else, so the mark is set even when no notification appears.
     */
    private fun handleRouteMessage(msg: RouteRecommendHolder) {
        val recommendData = msg.getRecommendData()
        val message = msg.getMessage()!!
        val reason = message.arg1
        val executeSource = message.arg2
        if (LogUtil.LOGGABLE) {
            TipTool.onCreateDebugToast(AppContextHolder.getInstance().getContext(), "路线/ugc推送消息: type = $reason")
            LogUtil.e(logTag, "躲避拥堵or躲避UGC路线下发or躲避UGC失败 type:" + reason + ", routeId: " + executeSource)
        }
        RouteInfoRecorder.getInstance().markShown(recommendData.getEventId())

        // Execute source 100 resets state first. For example, arg1 = 7 with arg2 = 100 resets the
        // recommend in the view model, while arg1 = 13 with arg2 = 100 resets the UGC event helper
        // instead.
        if (executeSource == 100) {
            if (reason == 7) {
                getViewModel().resetRecommend()
            } else {
                UgcEventHelper.reset()
            }
        }

        // Source type 6 records a statistic tagged with the current ASR instruction tag.
        if (recommendData.getSourceType() == 6) {
            UserOpStatistics.getInstance().record("3.c.j.7.4", AsrInstructionState.getInstructionTag(), null, null)
        }

        // The flag is written on every message, true only for reason 14, so a value left over from
        // an earlier message never carries over. showRouteRecommend may clear it again when it
        // speaks the tips through TTS.
        if (reason == 14) {
            recommendData.setNeedViaEtaQuery(true)
        } else {
            recommendData.setNeedViaEtaQuery(false)
        }

        // The XD voice flag is passed as the isAsrSearch argument of canShowRecommend. When
        // nothing was shown and XD voice is on, ASR is re-enabled so voice input stays usable.
        val isShown = showRouteRecommend(getViewModel().isXdVoiceEnabled())
        if (!isShown) {
            if (getViewModel().isXdVoiceEnabled()) {
                AsrManager.getInstance().setEnabled(true)
            }
        }

        // 设置是否显示路线
        if (!isShown && (reason == 7 || reason == 13)) {
            // When no notification was shown for reasons 7 or 13, the native guidance control gets
            // status 0 with the push and source types. A notification that does show reports
            // status 1 from showRouteRecommendNotification instead.
            val pushType = recommendData.getPushType()
            val sourceType = recommendData.getSourceType()
            LogUtil.e(logTag, "setShowRouteChoose, showStatus:" + 0 + ", pushType:" + pushType + "sourceType:" + sourceType)
            JNIGuidanceControl.getInstance().setShowRouteChoose(0, pushType, sourceType)
            // Debug-only toast, shown just when LOGGABLE is set.
            if (LogUtil.LOGGABLE) {
                TipTool.onCreateToastDialog(AppContextHolder.getInstance().getContext(), "回传类型： " + 0)
            }
        }
    }

    /**
     * Clears earlier route message views and marks ASR as route-changing before branching on the
     * subtype in arg1. What arg2 means depends on the branch: a 1 check in subtype 0, a failure
     * type in subtype 12, a 100 check in subtype 19. Every branch falls through to
     * setRouteHandled(false) at the end, except the early return in subtype 6.
     */
    private fun handleRouteEvent(msg: RouteRecommendHolder) {
        CommonDialog.getInstance().clearRouteMessageViews()
        val message = msg.getMessage()!!
        val recommendData = msg.getRecommendData()
        AsrManager.getInstance().setRouteChanging(true)
        val subType = message.arg1
        val routeId = message.arg2
        when (subType) {
            0 -> {
                // The nav status interface is optional and is skipped when none is registered.
                // routeId 1 reports onRouteChanged and any other value reports onNoNewRoute.
                InterfaceManager.getInstance().getNavStatusInterface()?.let {
                    if (routeId == 1) {
                        it.onRouteChanged()
                    } else {
                        it.onNoNewRoute()
                    }
                }
                CommonDialog.getInstance().clearAll()
                if (getViewModel().isXdVoiceEnabled()) {
                    AsrManager.getInstance().setEnabled(true)
                }
                if (routeId == 1) { // 已规避
                    // Current speech is stopped first so the success announcement doesn't overlap
                    // it. The same success string is spoken and shown as a tip, then the route UI
                    // state is reset.
                    TTSPlayerControl.stopVoiceTTSOutput()
                    TTSPlayerControl.playTTS(ViewUtils.getString(R.string.nsdk_string_rg_avoid_traffic_switch_success), 0)
                    RouteGuideController.getInstance().showTip(ViewUtils.getString(R.string.nsdk_string_rg_avoid_traffic_switch_success), true)
                    clearRouteStateAfter()
                } else {
                    // Any routeId other than 1 shows the other-route tip, and it is spoken only
                    // through XD TTS when XD voice is enabled.
                    RouteGuideController.getInstance().showTip(ViewUtils.getString(R.string.nsdk_string_rg_avoid_traffic_other_route), true)
                    if (getViewModel().isXdVoiceEnabled()) {
                        TTSPlayerControl.playXDTTSText(JarUtils.getResources().getString(R.string.nsdk_string_rg_avoid_traffic_other_route), 1)
                    }
                }
                // When the refresh came from ASR, a behaviour-rules event and its callback event
                // are dispatched as a pair. Subtypes 0, 1, 3, 4 and 5 all end with this same pair.
                if (getViewModel().isRefreshRouteAsr()) {
                    BehavRulesUtil.getInstance().dispatch(BehavRulesEvent("asr_e_c_refresh_route"))
                    BehavRulesUtil.getInstance().dispatch(BehavRulesCallbackEvent("asr_e_s_refresh_route_callback"))
                }
            }

            1 -> {
                // Subtype 1 only re-enables ASR when needed and shows the no-route tip. It doesn't
                // touch the nav status interface or the route state.
                if (getViewModel().isXdVoiceEnabled()) {
                    AsrManager.getInstance().setEnabled(true)
                }
                RouteGuideController.getInstance().showTip(ViewUtils.getString(R.string.nsdk_string_rg_avoid_traffic_no_route), false)
                if (getViewModel().isRefreshRouteAsr()) {
                    BehavRulesUtil.getInstance().dispatch(BehavRulesEvent("asr_e_c_refresh_route"))
                    BehavRulesUtil.getInstance().dispatch(BehavRulesCallbackEvent("asr_e_s_refresh_route_callback"))
                }
            }

            3 -> {
                // Subtype 3 reports onNoNewRoute. With the XD voice assistant, the controller
                // clears the route and no tip is shown. Otherwise the ASR text is spoken with
                // param 1311, and getAsrText()!! throws if the view model has no text. Both paths
                // then run the FSM back-button event.
                InterfaceManager.getInstance().getNavStatusInterface()?.onNoNewRoute()
                if (getViewModel().isXdVoiceAssistant()) {
                    XdVoiceBusiness.getInstance().getController().clearRoute()
                } else {
                    if (getViewModel().isXdVoiceEnabled()) {
                        AsrManager.getInstance().setEnabled(true)
                        val asrText = getViewModel().getAsrText()!!
                        val request = TtsRequestBuilder(asrText).isEnterBg(true)
                                .applyParams("1311", asrText)
                        TTSPlayerControl.playXDTTSText(request.build())
                    }
                    RouteGuideController.getInstance().showTip(ViewUtils.getString(R.string.nsdk_string_rg_refresh_no_new_route), false)
                }
                RouteGuideFSM.getInstance().run("[返回]按钮点击")
                if (getViewModel().isRefreshRouteAsr()) {
                    BehavRulesUtil.getInstance().dispatch(BehavRulesEvent("asr_e_c_refresh_route"))
                    BehavRulesUtil.getInstance().dispatch(BehavRulesCallbackEvent("asr_e_s_refresh_route_callback"))
                }
            }

            4 -> {
                // Subtype 4 mirrors subtype 3 but reports onRouteChanged, has no assistant branch,
                // passes only 1311 to applyParams and shows the avoid-traffic no-route tip.
                InterfaceManager.getInstance().getNavStatusInterface()?.onRouteChanged()
                if (getViewModel().isXdVoiceEnabled()) {
                    AsrManager.getInstance().setEnabled(true)
                    val asrText = getViewModel().getAsrText()!!
                    val request = TtsRequestBuilder(asrText).isEnterBg(true).applyParams("1311")
                    TTSPlayerControl.playXDTTSText(request.build())
                }
                RouteGuideController.getInstance().showTip(ViewUtils.getString(R.string.nsdk_string_rg_avoid_traffic_no_route), false)
                RouteGuideFSM.getInstance().run("[返回]按钮点击")
                if (getViewModel().isRefreshRouteAsr()) {
                    BehavRulesUtil.getInstance().dispatch(BehavRulesEvent("asr_e_c_refresh_route"))
                    BehavRulesUtil.getInstance().dispatch(BehavRulesCallbackEvent("asr_e_s_refresh_route_callback"))
                }
            }

            5 -> {
                // Subtype 5 speaks with param 1318 when XD voice is on, then rebuilds the route
                // plan model from the planner further down.
                if (getViewModel().isXdVoiceEnabled()) {
                    AsrManager.getInstance().setEnabled(true)
                    val asrText = getViewModel().getAsrText()!!
                    val request = TtsRequestBuilder(asrText).isEnterBg(true).applyParams("1318", asrText)
                    TTSPlayerControl.playXDTTSText(request.build())
                }
                CommonDialog.getInstance().clearAll()
                RouteGuideController.getInstance().showTip(ViewUtils.getString(R.string.nsdk_string_rg_avoid_traffic_no_route), false)
                val data = ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
                // Copies each planner route into its own Bundle, from index 0 to count - 1. For
                // example, a count of 3 gives three bundles and the model is updated from
                // array[0]. A count of 0 stores an empty list and skips updateRoute.
                val size = BNRoutePlaner.getInstance().getRouteCnt()
                val array = ArrayList<Bundle>()
                for (i in 0 until size) {
                    val bundle = Bundle()
                    BNRoutePlaner.getInstance().getRouteInfo(i, bundle)
                    array.add(bundle)
                }
                data.setRoutePlanResults(array)
                if (array.size > 0) {
                    data.updateRoute(RouteGuideManager.getInstance().getRouteContext(), array[0])
                }
                // After the model refresh, map layer 13 is cleared and event 4 is dispatched to
                // the event center.
                BNMapController.getInstance().clearLayer(13)
                BNEventCenter.dispatchEvent(4, null)
                if (getViewModel().isRefreshRouteAsr()) {
                    BehavRulesUtil.getInstance().dispatch(BehavRulesEvent("asr_e_c_refresh_route"))
                    BehavRulesUtil.getInstance().dispatch(BehavRulesCallbackEvent("asr_e_s_refresh_route_callback"))
                }
            }

            6 -> {
                // With the XD voice assistant, the tips are spoken (speakOnce when silent play is
                // set) and the method returns at once. That skips both the rest of this branch and
                // setRouteHandled(false) at the end.
                if (getViewModel().isXdVoiceAssistant()) {
                    val tips = recommendData.getVoiceTips()
                    if (recommendData.isSilentPlay()) {
                        XdVoiceBusiness.getInstance().getController().speakOnce(tips)
                    } else {
                        XdVoiceBusiness.getInstance().getController().speak(tips)
                    }
                    return
                }

                CommonDialog.getInstance().clearAll()
                val pushType = recommendData.getPushType()
                UserOpStatistics.getInstance().record("3.s.8", pushType.toString() + "", null, null)

                // The route UI state is reset before the bubble and the speech, so the success
                // bubble appears on the cleared UI.
                clearRouteStateAfter()
                val voiceTips = recommendData.getVoiceTips()
                val voiceTipType = recommendData.getVoiceBroadType()
                val reasonDesc = recommendData.getReasonDesc()
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(logTag, "CarLimitVoice-, onOtherRGInfo()111, voiceTips=$voiceTips, voiceTipType=$voiceTipType, resonDesc=$reasonDesc")
                }
                // A non-empty reasonDesc becomes the success bubble. voiceTips becomes the bubble
                // only in current mode 3 with an empty reasonDesc, so each message shows at most
                // one success bubble.
                if (!TextUtils.isEmpty(reasonDesc)) {
                    showRouteSuccessNotification(reasonDesc!!)
                }
                if (voiceTips != null) {
                    if (RouteGuideManager.getInstance().getCurrentMode() == 3 && TextUtils.isEmpty(reasonDesc)) {
                        showRouteSuccessNotification(voiceTips)
                    }
                    // When the TTS state is 1, the current speech is stopped, and the fast-route
                    // sound plays only without XD voice.
                    if (TTSPlayerControl.getTTSState() == 1) {
                        TTSPlayerControl.stopVoiceTTSOutput()
                        if (!getViewModel().isXdVoiceEnabled()) {
                            TTSPlayerControl.playFastRouteVoice()
                        }
                    }
                    // XD voice plays an ASR instruction with code 1319. Otherwise TTS is used, and
                    // the CarLimitVoice- prefix is chosen from the voice broad type here, while
                    // subtype 15 chooses it from the voice tip type.
                    if (getViewModel().isXdVoiceEnabled()) {
                        AsrController.getInstance().playInstruction(AsrInstructions.create(voiceTips, "1319", false))
                    } else {
                        val tipsPrefix = if (voiceTipType == 1) "CarLimitVoice-" else null
                        val request = TtsRequestBuilder(voiceTips).isEnterBg(true)
                                .applyParams("1319").setVoicePrefix(tipsPrefix)
                        TTSPlayerControl.playTTS(request.build())
                    }
                }
            }

            7, 13, 14, 22 -> {
                // These subtypes take the same path as static route info messages.
                handleRouteMessage(msg)
            }

            11 -> {
                // Subtype 11 sends request code 10102 with param false to RGOfflineComponent,
                // dismisses the offline-to-online view, clears guide and route state and sets the
                // planner's come-from value to 3.
                mContext.getApiBridge().execApi("RGOfflineComponent").setRequestCode(10102).setParam(false).send()
                CommonDialog.getInstance().dismissOfflineToOnlineView()
                RouteGuideManager.getInstance().clearGuideState()
                clearRouteStateAfter()
                BNRoutePlaner.getInstance().setComeFrom(3)
                val routePlanModel = ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
                val node = routePlanModel.getEndNode()
                if (node != null) {
                    val routePlanSubResult = ArrayList<Bundle>()
                    val bundle = Bundle()
                    // The park type comes from the last sub-result, and only when there is more
                    // than one. For example, 3 entries read index 2's nodeParkType (0 if the key
                    // is missing), while a single entry leaves the end node unchanged. Nothing
                    // here runs when the model has no end node.
                    BNRoutePlaner.getInstance().getRoutePlanSubResult(routePlanSubResult, bundle)
                    if (routePlanSubResult.size > 1) {
                        val parkType = routePlanSubResult[routePlanSubResult.size - 1].getInt("nodeParkType", 0)
                        node.setParkType(parkType)
                        if (LogModule.ROUTE_PLAN.isInfoEnabled()) {
                            LogModule.ROUTE_PLAN.info("RGIndoorParkC", "end node parkType2:$parkType")
                        }
                    }
                }
                RouteGuideController.getInstance().showTip(JarUtils.getResources().getString(R.string.nsdk_string_rg_offline_to_online_success), true)
            }

            12 -> {
                // routeId is passed on as the failure type that handleOfflineToOnlineFailed
                // switches on.
                handleOfflineToOnlineFailed(routeId)
            }

            15 -> {
                // Subtype 15 always speaks through XD TTS, whatever the XD voice flag, using an
                // empty string when there are no tips. The CarLimitVoice- prefix is added for
                // voice tip type 1.
                UserOpStatistics.getInstance().record("3.c.j.7.3", AsrInstructionState.getInstructionTag(), null, null)
                if (getViewModel().isXdVoiceEnabled()) {
                    AsrManager.getInstance().setEnabled(true)
                }
                val voiceContent = recommendData.getVoiceTips() ?: ""
                val voiceContentType = recommendData.getVoiceTipType()
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(logTag, "CarLimitVoice-, onOtherRGInfo()222, voiceContent=$voiceContent, voiceContentType=$voiceContentType")
                }
                val tipsPrefix = if (voiceContentType == 1) "CarLimitVoice-" else null
                val request = TtsRequestBuilder(voiceContent).isEnterBg(true)
                        .applyParams("1311", voiceContent).setVoicePrefix(tipsPrefix)
                TTSPlayerControl.playXDTTSText(request.build())
            }

            19 -> {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(logTag, "onOtherRGInfo --> MSG_NAVI_CHECK_OTHER_ROUTE|CHECK_OTHER_ROUTE_STATUS_SWITCH_SUCCESS_WEXP")
                }
                // Subtype 19 resets the UGC helper only for routeId 100. When the ASR
                // recommendation can't be shown and XD voice is on, ASR is reset.
                if (routeId == 100) {
                    UgcEventHelper.reset()
                }
                if (!showRouteRecommendAsr() && getViewModel().isXdVoiceEnabled()) {
                    AsrManager.getInstance().resetAsr()
                }
            }

            20 -> {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(logTag, "onOtherRGInfo --> MSG_NAVI_CHECK_OTHER_ROUTE|CHECK_OTHER_ROUTE_STATUS_SUPPLY_DATA_NO_ROUTE")
                }

                // Subtype 20 sets the via-ETA flag before showSupplyDataNoRoute, which clears it
                // again if it speaks through TTS. ASR is reset only when that call returns false
                // with XD voice on.
                recommendData.setNeedViaEtaQuery(true)
                if (!showSupplyDataNoRoute(getViewModel().isXdVoiceEnabled()) && getViewModel().isXdVoiceEnabled()) {
                    AsrManager.getInstance().resetAsr()
                }
            }

            21 -> {
                // Subtype 21 shows reasonDesc as notification 103 unless the text is empty or ASR
                // is listening, so the notification doesn't interrupt a voice session.
                val tips = recommendData.getReasonDesc()
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(logTag, "onOtherRGInfo: force switch success reasonDesc=$tips")
                }
                if (!TextUtils.isEmpty(tips) && !AsrController.getInstance().isListening()) {
                    RouteGuideController.getInstance().showNotification(103, -1, tips, null, 2, 2)
                }
            }
            else -> {}
        }
        // The handled flag is cleared after each processed event, except for the assistant early
        // return in subtype 6.
        getViewModel().setRouteHandled(false)
    }

    /**
     * Resets guidance UI and shared state after a route change: bubbles, UGC views, via ETA, nav
     * activity, route lock and the switching flag. Called from subtypes 0 (routeId 1), 6 and 11,
     * and from API code 10102.
     */
    private fun clearRouteStateAfter() {
        GuideHolderHelper.isShowing = false
        RouteGuideController.getInstance().dismissNotification(109)
        CommonDialog.getInstance().resetGuideViews()
        RouteGuideManager.getInstance().resetAll()
        MapModeContainer.getInstance().setMapModeVisible(false)
        PronaviStatus.getInstance().isRouteSwitching = false
        clearToolboxViaEta()
        CommonDialog.getInstance().hideBubbleViews()
        CommonDialog.getInstance().hideUgcViews()
        PronaviRouteModel.getInstance().setNaviActive(false)
        // Sends command 600003 to RGRouteGuideService through the route biz context as part of the
        // reset.
        RouteGuideUtils2.dispatchCommand(RouteGuideManager.getInstance().getRouteBizContext(), "RGRouteGuideService", 600003)
        PronaviRouteModel.getInstance().setRouteLocked(false)
        CommonDialog.getInstance().clearAll()
        PronaviStatus.getInstance().isRouteSwitching = false
        // For the four overlay states (EnlargeRoadmap, Colladamap, BrowseMap, NearbySearch,
        // DynamicLayer, matching the cases below), the state is exited and subviews are kept. For
        // any other top state isQuit is true and every subview is dismissed at the end. For
        // example, BrowseMap runs the exit-browse event and leaves subviews in place.
        val currentState = RouteGuideFSM.getInstance().getTopState()
        val isQuit = when (currentState) {
            "EnlargeRoadmap", "Colladamap" -> {
                RouteGuideFSM.getInstance().run("[返回]按钮点击")
                false
            }

            "BrowseMap" -> {
                RouteGuideFSM.getInstance().run("退出游览态")
                false
            }

            "NearbySearch" -> {
                NearbySearchController.getInstance().exit()
                false
            }

            "DynamicLayer" -> {
                RouteGuideFSM.getInstance().run("退出动态图层状态")
                false
            }

            else -> true
        }
        // Highway guide data is hidden and reset, and extra guide data and nearby search are
        // reset, only after the FSM has been handled. The subview dismissal stays last.
        context.getGuidanceInfo().highwayGuideData.setVisible(false)
        // hide GuideHolder
        GuideHolderHelper.getInstance().setHolderVisible(false)
        context.getGuidanceInfo().highwayGuideData.reset()
        context.getGuidanceInfo().extraGuideData.reset()
        NearbySearchController.getInstance().reset()
        if (isQuit) {
            RouteGuideManager.getInstance().getSubviewManager().dismissAll()
        }
    }

    /**
     * Private accessor used throughout. It works only because the lazy property's getter was
     * renamed.
     */
    private fun getViewModel(): RouteRecommendViewModel {
        return viewModel
    }

    /**
     * Clears via ETA in CommonDialog and the events in the UI context's nav event data. Skipped
     * when there is no UI context or no nav event data.
     */
    private fun clearToolboxViaEta() {
        if (LogUtil.LOGGABLE) {
            LogUtil.e(logTag + "VIA_ETA", "clearToolboxViaEta-> ")
        }
        CommonDialog.getInstance().clearViaEta()
        val uiContext = RouteGuideManager.getInstance().getUiContext()
        if (uiContext != null) {
            uiContext.getNavEventData()?.apply {
                clearEvent()
            }
        }
    }

    /**
     * Notification 103 for subtype 3. Returns null when the controller doesn't allow 103, and
     * showRouteRecommendNotification then reports failure. A null switch tip falls back to a fixed
     * default text, and the timeout comes from the view model's display timeout.
     */
    private fun getRouteInfoNotificationView(): MapModeSubview3? {
        if (!RouteGuideController.getInstance().isAllowed(103)) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "getRouteInfoNotificationView allowOperableNotificationShow return false!")
            }
            return null
        }
        var text = getViewModel().getRecommendData().getSwitchTips()
        if (text == null) {
            text = "您已切换到参考路线"
        }
        return CommonDialog.getInstance().createNotification(103).setPriority(100)
                .setTimeout(getViewModel().getDisplayTimeout().toLong())
                .setText(text).setConfirmText(ViewUtils.getString(R.string.nsdk_string_confirm)).setCancelText(ViewUtils.getString(R.string.nsdk_string_negative))
                .setIcon(ViewUtils.getDrawable(R.drawable.nsdk_notification_route_recommend))
                .setAutoDismiss(true)
                .setListener(object : MapModeSubview3.SubViewListener {
                    override fun onConfirm() {
                        // Statistic value 4 for confirm. The notification-shown flag is cleared
                        // before subviews are dismissed, then the route is refreshed with argument
                        // 1.
                        UserOpStatistics.getInstance().record("3.s.3.1", "4", null, null)
                        getViewModel().setNotificationShown(false)
                        RouteGuideManager.getInstance().getSubviewManager().dismissAll()
                        BNRouteGuider.getInstance().refreshRoute(1)
                    }

                    override fun onConfirm(data: Bundle?) {
                        // The Bundle is ignored and confirm behaves exactly like the no-argument
                        // confirm.
                        this.onConfirm()
                    }

                    override fun onCancel() {
                        // Cancel differs from confirm only in statistic value 2. Both refresh the
                        // route with argument 1.
                        UserOpStatistics.getInstance().record("3.s.3.1", "2", null, null)
                        getViewModel().setNotificationShown(false)
                        RouteGuideManager.getInstance().getSubviewManager().dismissAll()
                        BNRouteGuider.getInstance().refreshRoute(1)
                    }

                    override fun onDismiss() {
                        // Dismiss records value 3 and clears state but doesn't refresh the route.
                        UserOpStatistics.getInstance().record("3.s.3.1", "3", null, null)
                        getViewModel().setNotificationShown(false)
                        RouteGuideManager.getInstance().getSubviewManager().dismissAll()
                    }
                })
                .setCallbacks(notificationListener)
                .setLayoutType(2)
                .also {
                    // Value 1 is recorded when the view is built, before it is shown, so it also
                    // counts views that later fail to display.
                    UserOpStatistics.getInstance().record("3.s.3.1", "1", null, null)
                }
    }

    /**
     * Notification 123 for subtype 20. Returns null when content is empty. Unlike the 103
     * builders, it isn't gated by isAllowed.
     */
    private fun getSupplyDataNoRouteNotificationView(): MapModeSubview3? {
        val content = getViewModel().getRecommendData().getContent()
        var view: MapModeSubview3? = null
        if (!TextUtils.isEmpty(content)) {
            var priority = 100
            var drawable = ViewUtils.getDrawable(R.drawable.nsdk_notification_route_recommend)
            val supplyType = getViewModel().getRecommendData().getSupplyType()
            // Supply type 2 raises the priority from 100 to 130 and uses the abnormal icon instead
            // of the recommend icon.
            if (supplyType == 2) {
                priority = 130
                drawable = ViewUtils.getDrawable(R.drawable.nsdk_notification_abnormal)
            }
            view = CommonDialog.getInstance().createNotificationView(123)
                    .setPriority(priority)
                    .setIcon(drawable)
                    .setText(content)
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "getSupplyDataNoRouteNotificationView(), view = $view content = $content")
        }
        return view
    }

    /**
     * 显示已切换至xxx路的气泡
     */
    private fun showRouteSuccessNotification(reason: String) {
        // Notification 112 with priority 100 and the success icon. The 10 * 1000L duration shows
        // it for 10 s.
        val success: MapModeSubview3 = CommonDialog.getInstance().createNotificationView(112).setPriority(100).setIcon(ViewUtils.getDrawable(R.drawable.nsdk_notification_success)).setText(reason)
        success.setDuration(10 * 1000L)
        success.setVisibilityListener(object : SubviewCallbacks.SimpleCallback() {
            // While the bubble is visible: the native guidance control gets status 1 with push
            // type 10, the map force-switch strategy and full view are turned on, and layers 24,
            // 23 and 22 are refreshed.
            override fun onShow(isFromBubbleStyle: Boolean) {
                val sourceType: Int = getViewModel().getRecommendData().getSourceType()
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(logTag, "setShowRouteChoose, showStatus:1, pushType:10, sourceType:" + sourceType)
                }
                JNIGuidanceControl.getInstance().setShowRouteChoose(1, 10, sourceType)
                BNMapController.getInstance().setMapForceSwitchStrategy(true)
                BNRouteGuider.getInstance().setFullViewState(true)
                CommonDialog.getInstance().fullViewOn = true
                CommonDialog.getInstance().updateLayerVisibility(intArrayOf(24, 23, 22))
            }

            // onHide reports status 4 with the same push type. Full view is turned off only when
            // the guide state model isn't in full view itself, so a full view the user chose is
            // kept.
            override fun onHide(isFromBubbleStyle: Boolean) {
                val sourceType: Int = getViewModel().getRecommendData().getSourceType()
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(logTag, "setShowRouteChoose, showStatus:4, pushType:10, sourceType:" + sourceType + ", isFullViewState:" + RGGuideStateModel.getInstance().isFullViewState())
                }
                BNMapController.getInstance().setMapForceSwitchStrategy(false)
                if (!RGGuideStateModel.getInstance().isFullViewState()) {
                    BNRouteGuider.getInstance().setFullViewState(false)
                }
                JNIGuidanceControl.getInstance().setShowRouteChoose(4, 10, sourceType)
                CommonDialog.getInstance().fullViewOn = false
                CommonDialog.getInstance().updateLayerVisibility(intArrayOf(24, 23, 22))
            }

        })
        success.show()
    }

    /**
     * Type 1 schedules a retry, types 2 and 3 only produce debug output, type 4 shows the failure
     * tip and dismisses the offline-to-online view. Any other type does nothing.
     */
    private fun handleOfflineToOnlineFailed(type: Int) {
        if (LogUtil.LOGGABLE) {
            LogUtil.e(logTag, "onOfflineToOnlineFailed --> failedType = " + type + ", isOfflineToOnlineViewExist = " + RouteGuideController.getInstance().isNotificationShowing(110))
        }
        when (type) {
            1 -> {
                if (LogUtil.LOGGABLE) {
                    TipTool.onCreateToastDialog(AppContextHolder.getInstance().getContext(), "测试toast: 自动请求在线算路失败!!!")
                }
                if (RouteGuideController.getInstance().isNotificationShowing(110)) {
                    // The retry is scheduled only when notification 110 is showing at failure
                    // time. It runs after a 3000 ms delay on the worker center.
                    BNWorkerCenter2.getInstance().submit(object : BNWorkerTask<String, String>("-onOfflineToOnlineFailed", null) {
                        override fun execute(): String {
                            if (LogUtil.LOGGABLE) {
                                LogUtil.e("BNWorkerCenter", "onOfflineToOnlineFailed --> 再次自动请求在线算路")
                                TipTool.onCreateToastDialog(AppContextHolder.getInstance().getContext(), "测试toast: 再次自动请求在线算路!!!")
                            }
                            // Runs on the worker after the delay; notification 110 is checked
                            // again before the request is sent.
                            if (RouteGuideController.getInstance().isNotificationShowing(110)) {
                                BNRouteGuider.getInstance().calcOtherRoute(3)
                            }
                            return ""
                        }
                    }, BNWorkerConfig(2, 0), 3000L)
                }
            }

            2 -> {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(logTag, "onOfflineToOnlineFailed --> 取消自动请求在线算路")
                    TipTool.onCreateToastDialog(AppContextHolder.getInstance().getContext(), "测试toast: 取消自动请求在线算路!!!")
                }
            }

            3 -> {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(logTag, "onOfflineToOnlineFailed --> 取消自动请求在线算路")
                    TipTool.onCreateToastDialog(AppContextHolder.getInstance().getContext(), "测试toast: 恢复网络自动在线重算失败!!!")
                }
            }

            4 -> {
                RouteGuideController.getInstance().showTip(ViewUtils.getString(R.string.nsdk_string_rg_offline_to_online_failure), false)
                CommonDialog.getInstance().dismissOfflineToOnlineView()
            }
        }
    }

    /**
     * Returns true only after the tips are spoken or an ASR route recommendation is started. It
     * returns false when canShowRecommend(false) fails, when the tips are empty, or when the voice
     * type is 2 or 3 without XD voice. For example, voice type 2 with XD off returns false.
     */
    private fun showRouteRecommendAsr(): Boolean {
        if (!getViewModel().canShowRecommend(false)) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "showRouteRecommendAsr false return")
            }
            return false
        }
        val voiceTips = getViewModel().getRecommendData().getVoiceTips()
        val tips: String = voiceTips ?: ""
        if (TextUtils.isEmpty(tips)) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "showRouteRecommendAsr voiceTips is null")
            }
            return false
        }
        val voiceType = SettingManager.NaviSettingsInstance.getInstance().getVoiceType()
        val isPlayVoice = (2 != voiceType && 3 != voiceType) || getViewModel().isXdVoiceEnabled()
        if (!isPlayVoice) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "showRouteRecommendAsr isPlayVoice false")
            }
            return false
        }
        // Speech is stopped, and the fast-route sound plays only without XD voice, before either
        // branch runs.
        TTSPlayerControl.stopVoiceTTSOutput()
        if (!getViewModel().isXdVoiceEnabled()) {
            TTSPlayerControl.playFastRouteVoice()
        }

        val context = AppContextHolder.getInstance().getContext()
        // A pending fast_route ASR command is consumed, the notification is marked shown and ASR
        // starts the route recommendation with the tips and source type. Otherwise the tips are
        // spoken with code 1319.
        if (AsrQuery.of(context).hasCommand("fast_route")) {
            AsrQuery.of(context).clearCommand("fast_route")
            getViewModel().setNotificationShown(true)
            AsrManager.getInstance().startRouteRecommend(RouteGuideManager.getInstance().getUiContext(), tips, getViewModel().getRecommendData().getSourceType(), getViewModel().isXdVoiceEnabled())
        } else {
            val voiceTipType = getViewModel().getRecommendData().getVoiceTipType()
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "CarLimitVoice-, showRouteRecommendAsr(), voiceTips=$tips, voiceTipType=$voiceTipType")
            }
            val request = TtsRequestBuilder(tips).isEnterBg(true).applyParams("1319", tips)
                    .setVoicePrefix(if (voiceTipType == 1) "CarLimitVoice-" else null)
            TTSPlayerControl.playXDTTSText(request.build())
        }
        return true
    }

    /**
     * Sets the shown flag before building the notification and resets it when building fails. This
     * is the path whose result decides, in handleRouteMessage, whether ASR is re-enabled and
     * status 0 is reported.
     */
    private fun showRouteRecommend(isAsrSearch: Boolean): Boolean {
        if (!getViewModel().canShowRecommend(isAsrSearch)) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "showRouteRecommend false return")
            }
            return false
        }
        getViewModel().setNotificationShown(true)
        val res = showRouteRecommendNotification()
        if (!res) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "showRouteRecommend show notification fail")
            }
            getViewModel().setNotificationShown(false)
            return false
        }

        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "showRouteRecommend: mVoiceBroadType --> " + getViewModel().getRecommendData().getVoiceBroadType())
        }
        // Voice handling runs only for voice broad type 1 with tips present. Speech is stopped
        // first, and the fast-route sound plays only without XD voice.
        if (getViewModel().getRecommendData().getVoiceBroadType() == 1) {
            val voiceTips = getViewModel().getRecommendData().getVoiceTips()
            if (voiceTips != null) {
                TTSPlayerControl.stopVoiceTTSOutput()
                if (!getViewModel().isXdVoiceEnabled()) {
                    TTSPlayerControl.playFastRouteVoice()
                }
                // A recommendation that is no longer allowed at this point ends with false, even
                // though the notification was already shown.
                if (!getViewModel().isRecommendAllowed()) {
                    return false
                }
                val voiceType = SettingManager.NaviSettingsInstance.getInstance().getVoiceType()
                // Speech is skipped for voice types 2 and 3 unless XD voice is enabled. For
                // example, type 3 with XD off plays nothing more.
                val isPlayVoice = (2 != voiceType && 3 != voiceType) ||
                        getViewModel().isXdVoiceEnabled()
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(logTag, "showRouteRecommend --> isUseTTSPlay = " + getViewModel().getRecommendData().isUseTTSPlay())
                }
                if (isPlayVoice) {
                    val context = AppContextHolder.getInstance().getContext()
                    // && binds tighter than ||, so a blocked voice alone is enough for the ASR
                    // path, and a pending fast_route command counts only when the data doesn't ask
                    // for TTS. The command is cleared even when it was absent.
                    if (getViewModel().isVoiceBlocked() || AsrQuery.of(context).hasCommand("fast_route") && !getViewModel().getRecommendData().isUseTTSPlay()) {
                        AsrQuery.of(context).clearCommand("fast_route")
                        AsrManager.getInstance().startRouteRecommend(RouteGuideManager.getInstance().getUiContext(), voiceTips, getViewModel().getRecommendData().getSourceType(), getViewModel().isXdVoiceEnabled())
                    } else {
                        val voiceTipType = getViewModel().getRecommendData().getVoiceTipType()
                        // The TTS path clears the via-ETA flag before speaking, overriding the
                        // value handleRouteMessage set.
                        getViewModel().getRecommendData().setNeedViaEtaQuery(false)
                        if (LogModule.PRO_NAV.isEnabled()) {
                            LogModule.PRO_NAV.log(logTag, "CarLimitVoice-, showRouteRecommend(), voiceTips=$voiceTips, voiceTipType=$voiceTipType")
                        }
                        val request = TtsRequestBuilder(voiceTips).isEnterBg(true).applyParams("1319", voiceTips)
                                .setVoicePrefix(if (voiceTipType == 1) "CarLimitVoice-" else null)
                        TTSPlayerControl.playXDTTSText(request.build())
                    }
                }
            }
        }
        // Browse-map state is exited when it is on top of the FSM.
        if ("BrowseMap" == RouteGuideFSM.getInstance().getTopState()) {
            RouteGuideFSM.getInstance().run("退出游览态")
        }
        // For subtypes 7 and 13, source types 11 and 12 pass the fast-route info to the map, and
        // subviews are hidden only when that call returns false. Other sources always hide
        // subviews. The route id is then highlighted. Subtype 3 only hides subviews.
        if (getViewModel().getRecommendData().getSubType() == 7 || getViewModel().getRecommendData().getSubType() == 13) {
            if (getViewModel().getRecommendData().getSourceType() == 11 || getViewModel().getRecommendData().getSourceType() == 12) {
                if (!BNMapController.getInstance().setMapFuncInfoFastRoute(true, getViewModel().getRecommendData().getRouteId(), getViewModel().getRecommendData().getFastRouteInfo(), getViewModel().getRecommendData().getFastRouteExtraInfo())) {
                    RouteGuideManager.getInstance().getSubviewManager().setVisible(false)
                }
            } else {
                RouteGuideManager.getInstance().getSubviewManager().setVisible(false)
            }
            BNMapController.getInstance().setHighLightAvoidTrafficRoute(getViewModel().getRecommendData().getRouteId())
        } else if (getViewModel().getRecommendData().getSubType() == 3) {
            RouteGuideManager.getInstance().getSubviewManager().setVisible(false)
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "showRouteRecommend subType: " + getViewModel().getRecommendData().getSubType())
        }
        return true
    }

    /**
     * Returns false when a recommendation isn't allowed. Otherwise it asks the nearby search
     * component (request 10002), marks the settings page shown and shows the UGC group on the UI
     * context if there is one. The dialog is prepared before a view is built.
     */
    private fun showRouteRecommendNotification(): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "showRouteRecommend")
        }
        if (!getViewModel().isRecommendAllowed()) {
            return false
        }
        RouteGuideManager.getInstance().getUiContext()?.apply {
            sendNearbySearchRequest(this)
            setSettingPageShown(true)
            showUgcGroup()
        }
        CommonDialog.getInstance().prepare()

        val view = getNotificationView()
        return if (view != null) {
            view.show()
            UserOpStatistics.getInstance().record("3.s.d", "", null, null)
            // 回传窗口展示
            val subType = getViewModel().getRecommendData().getSubType()
            // For subtypes 7 and 13 outside route scene type 3, the native guidance control gets
            // status 1 with push and source types, and the route label is set to breathing.
            if (getViewModel().getRecommendData().getRouteSceneType() != 3 && (subType == 7 || subType == 13)) {
                val pushType = getViewModel().getRecommendData().getPushType()
                val sourceType = getViewModel().getRecommendData().getSourceType()
                val routeId = getViewModel().getRecommendData().getRouteId()
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(logTag, "setShowRouteChoose, showStatus:1, pushType:" + pushType + "sourceType:" + sourceType + "routeId:" + routeId)
                }
                JNIGuidanceControl.getInstance().setShowRouteChoose(1, pushType, sourceType)
                BNMapController.getInstance().setLabelBreathing(routeId, true)
                // The debug toast here is gated by the PRO_NAV log module, not by LOGGABLE.
                if (LogModule.PRO_NAV.isEnabled()) {
                    TipTool.onCreateToastDialog(AppContextHolder.getInstance().getContext(), "回传类型： " + 1)
                }
            }
            true
        } else {
            false
        }
    }

    /**
     * Picks the builder by subtype: 3 for route info, 7 and 13 for route switch, 20 for supply
     * data, 22 for force-only panel, 14 and 29 for UGC events. Any other subtype gives null, so no
     * notification is shown.
     */
    fun getNotificationView(): RGMMNotificationBaseView? {
        val subType = getViewModel().getRecommendData().getSubType()
        return when (subType) {
            3 -> {
                getRouteInfoNotificationView()
            }

            7, 13 -> {
                getRouteSwitchNotificationView()
            }

            20 -> {
                getSupplyDataNoRouteNotificationView()
            }

            22 -> {
                getRouteStatusForceOnlyPanelNotificationView()
            }

            14, 29 -> {
                getUgcEventNotificationView()
            }

            else -> null
        }
    }

    /**
     * Notification 107 for UGC events. Returns null when the UGC details switch is off or the
     * controller doesn't allow 107. The icon is chosen before the isAllowed check.
     */
    private fun getUgcEventNotificationView(): MapModeSubview3? {
        if (!FunctionSwitch.FUNC_UGC_DETAILS.isEnabled()) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.warn(logTag, "getUGCEventNotificationView: FUNC_UGC_DETAILS not enable")
            }
            return null
        }
        val subType = getViewModel().getRecommendData().getSubType()
        var iconId: Int = -1
        var iconUrl: String? = null
        if (subType == 14 || subType == 29) {
            val eventType = getViewModel().getRecommendData().getEventType()
            // Event types 101 and 106 use local drawables, the listed types use remote images (501
            // and 502 share one), and any other type leaves both unset.
            when (eventType) {
                101 -> iconId = R.drawable.nsdk_type_default_trafic_jam
                106 -> iconId =
                    R.drawable.nsdk_type_default_road_police_color
                102 -> iconUrl =
                    "https://static.example/base/online/20221205174221/btn_ugc_event_notice_102@3x.png"
                103 -> iconUrl =
                    "https://static.example/base/online/20221205174241/btn_ugc_event_notice_103@3x.png"
                104 -> iconUrl =
                    "https://static.example/base/online/20221205174253/btn_ugc_event_notice_104@3x.png"
                105 -> iconUrl =
                    "https://static.example/base/online/20221205174304/btn_ugc_event_notice_105@3x.png"
                107 -> iconUrl =
                    "https://static.example/base/online/20221205174316/btn_ugc_event_notice_107@3x.png"
                110 -> iconUrl =
                    "https://static.example/base/online/20221205174329/btn_ugc_event_notice_110@3x.png"
                129 -> iconUrl =
                    "https://static.example/base/online/20221205174341/btn_ugc_event_notice_129@3x.png"
                401 -> iconUrl =
                    "https://static.example/base/online/20221205174354/btn_ugc_event_notice_401@3x.png"
                403 -> iconUrl =
                    "https://static.example/base/online/20221205174412/btn_ugc_event_notice_403@3x.png"
                404 -> iconUrl =
                    "https://static.example/base/online/20221205174454/btn_ugc_event_notice_404@3x.png"
                405 -> iconUrl =
                    "https://static.example/base/online/20221205174512/btn_ugc_event_notice_405@3x.png"
                501, 502 -> iconUrl =
                    "https://static.example/base/online/20221205174524/btn_ugc_event_notice_501@3x.png"
                504 -> iconUrl =
                    "https://static.example/base/online/20221205174537/btn_ugc_event_notice_504@3x.png"
            }
        }
        if (!RouteGuideController.getInstance().isAllowed(107)) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "getUGCEventNotificationView allowOperableNotificationShow return false!")
            }
            return null
        }

        // Builds the view with the 10 s timeout, a close button and fixed width and background,
        // and shares notificationListener with the other builders.
        val infoView = CommonDialog.getInstance().createNotification(107)
            .setPriority(100)
            .setTimeout(timeoutMs.toLong())
            .setConfirmText("查看详情")
            .setCancelText(ViewUtils.getString(R.string.alert_cancel))
            .setAutoDismiss(true).setShowClose(true)
            .setBackground(R.drawable.nsdk_route_result_to_navi_bg)
            .setWidth(JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_64dp))
            .setListener(object : MapModeSubview3.SubViewListener {
                override fun onConfirm() {
                    // Confirm also removes any notification 103, so a route notification doesn't
                    // stay under the detail page.
                    getViewModel().setNotificationShown(false)
                    RouteGuideController.getInstance().removeNotification(103)
                    RouteGuideManager.getInstance().getSubviewManager().dismissAll()
                    val bundle = Bundle()
                    bundle.putInt("source", 4)
                    bundle.putInt("page", 1)
                    bundle.putInt("onroute", 1)
                    RouteGuideManager.getInstance().openDetail(getViewModel().getRecommendData().getEventId(), true, bundle)
                }

                override fun onCancel() {
                    getViewModel().setNotificationShown(false)
                    RouteGuideController.getInstance().removeNotification(103)
                    RouteGuideManager.getInstance().getSubviewManager().dismissAll()
                    // Cancel records statistic value 1 with push and source types, while dismiss
                    // below records value 5.
                    UserOpStatistics.getInstance().record("3.s.7", getViewModel().getRecommendData().getPushType().toString(), "1", getViewModel().getRecommendData().getSourceType().toString())
                }
                // Confirm opens the event detail with source 4, page 1 and onroute 1. Dismiss only
                // clears the state and records the statistic.
                override fun onDismiss() {
                    getViewModel().setNotificationShown(false)
                    UserOpStatistics.getInstance().record(
                        "3.s.7",
                        getViewModel().getRecommendData().getPushType().toString(),
                        "5",
                        getViewModel().getRecommendData().getSourceType().toString()
                    )
                }
            })
            .setCallbacks(notificationListener)
        // There are three icon cases. A local id sets that drawable. No URL hides the icon. A URL
        // loads a 66dp square image. For example, event type 103 takes the URL branch and an
        // unlisted type such as 999 hides the icon.
        if (iconId != -1) {
            infoView.setIcon(ViewUtils.getDrawable(iconId))
            infoView.setIconVisible(true)
        } else if (iconUrl == null) {
            infoView.setIconVisible(false)
        } else {
            infoView.setIconWidth(JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_66dp))
            infoView.setIconHeight(JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_66dp))
            infoView.setIconUrl(iconUrl)
            infoView.setIconVisible(true)
        }

        // Without subtext the view uses layout type 2. With subtext, the subtext is set with a 6dp
        // top margin.
        if (TextUtils.isEmpty(getViewModel().getRecommendData().getSubText())) {
            infoView.setLayoutType(2)
        }
        if (!TextUtils.isEmpty(getViewModel().getRecommendData().getContent())) {
            infoView.setText(getViewModel().getRecommendData().getContent())
        }
        if (!TextUtils.isEmpty(getViewModel().getRecommendData().getSubText())) {
            infoView.setSubText(getViewModel().getRecommendData().getSubText())
            infoView.setSubTextTopMargin(JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_6dp))
        }

        // Value 0 is recorded every time this view is built, before it is shown.
        UserOpStatistics.getInstance().record("3.s.6", getViewModel().getRecommendData().getPushType().toString(), "0", getViewModel().getRecommendData().getSourceType().toString())
        return infoView
    }

    /**
     * Notification 103 for subtype 22, gated by isAllowed, with a 15,000 ms timeout and null
     * content and subtext replaced by empty strings.
     */
    private fun getRouteStatusForceOnlyPanelNotificationView(): MapModeSubview3? {
        if (!RouteGuideController.getInstance().isAllowed(103)) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "getRouteStatusForceOnlyPanelNotificationView allowOperableNotificationShow return false!")
            }
            return null
        }
        val text = getViewModel().getRecommendData().getContent() ?: ""
        val subText = getViewModel().getRecommendData().getSubText() ?: ""
        return CommonDialog.getInstance().createNotification(103)
                .setPriority(100)
                .setTimeout(longTimeoutMs / 2L)
                .setText(text)
                .setSubText(subText)
                .setConfirmText(ViewUtils.getString(R.string.nsdk_string_rg_keep_high_speed_confirm))
                .setCancelText(ViewUtils.getString(R.string.nsdk_string_rg_keep_high_speed_btn_ok))
                .setAutoDismiss(true).setShowClose(true)
                .setListener(object : MapModeSubview3.SubViewListener {
                    // Confirm switches to mode 2 when the recommendation is still allowed.
                    // Otherwise it re-enables ASR and speaks the switch-cancel text, through XD
                    // TTS or normal TTS.
                    override fun onConfirm() {
                        if (getViewModel().isRecommendAllowed()) {
                            RouteGuideManager.getInstance().switchMode(2, false)
                            AsrManager.getInstance().setEnabled(true)
                        } else {
                            AsrManager.getInstance().setEnabled(true)
                            val fastSwitchBubbleVoiceText = ViewUtils.getString(R.string.asr_rg_switch_route_cancel)
                            if (getViewModel().isXdVoiceEnabled()) {
                                TTSPlayerControl.playXDTTSText(fastSwitchBubbleVoiceText, 1)
                            } else {
                                TTSPlayerControl.playTTS(fastSwitchBubbleVoiceText, 1)
                            }
                        }
                        UserOpStatistics.getInstance().record("3.s.d", null, "1", null)
                    }

                    override fun onConfirm(data: Bundle?) {
                        // The Bundle variant switches to mode 2 without checking
                        // isRecommendAllowed.
                        RouteGuideManager.getInstance().switchMode(2, false)
                    }

                    override fun onCancel() {
                        // Cancel switches to mode 3 and dismiss to mode 4, the reverse of the
                        // route switch notification. Source type 6 marks ASR route switching
                        // before cancelling.
                        if (getViewModel().getRecommendData().getSourceType() == 6) {
                            AsrInstructionState.setRouteSwitching(true)
                        }
                        getViewModel().setNotificationShown(false)
                        RouteGuideManager.getInstance().switchMode(3, false)
                    }

                    override fun onDismiss() {
                        getViewModel().setNotificationShown(false)
                        RouteGuideManager.getInstance().switchMode(4, false)
                    }
                })
                .setOnClickListener { view: View? ->
                    RouteGuideManager.getInstance().switchMode(2, false)
                }
                .setCallbacks(notificationListener)
                .setLayoutType(2)
    }

    /**
     * Notification 103 for subtypes 7 and 13. Priority level 2 raises the priority from 100 to
     * 300. Content is parsed as HTML, null content or subtext becomes an empty string, and the
     * timeout is the full 30,000 ms.
     */
    private fun getRouteSwitchNotificationView(): MapModeSubview3? {
        if (!RouteGuideController.getInstance().isAllowed(103)) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "getRouteSwitchNotificationView allowOperableNotificationShow return false!")
            }
            return null
        }
        val text = getViewModel().getRecommendData().getContent() ?: ""
        val spanned = Html.fromHtml(text)
        val subText = getViewModel().getRecommendData().getSubText() ?: ""
        val infoView: MapModeSubview3
        var priority = 100
        if (getViewModel().getRecommendData().getPriorityLevel() == 2) {
            priority = 300
        }
        val iconDrawableId: Int
        infoView = CommonDialog.getInstance().createNotification(103).setPriority(priority)
                .setTimeout(longTimeoutMs.toLong())
                .setSubText(subText)
                .setConfirmText(ViewUtils.getString(R.string.nsdk_string_rg_faster_route_btn_ok))
                .setCancelText(ViewUtils.getString(R.string.nsdk_string_rg_faster_route_btn_cancle))
                .setAutoDismiss(true).setShowClose(true)
                .setListener(object : MapModeSubview3.SubViewListener {
                    override fun onConfirm() {
                        // Same confirm logic as the force-only panel. The Bundle variant and the
                        // view click go straight to mode 2.
                        if (getViewModel().isRecommendAllowed()) {
                            RouteGuideManager.getInstance().switchMode(2, false)
                            AsrManager.getInstance().setEnabled(true)
                        } else {
                            AsrManager.getInstance().setEnabled(true)
                            val fastSwitchBubbleVoiceText = ViewUtils.getString(R.string.asr_rg_switch_route_cancel)
                            if (getViewModel().isXdVoiceEnabled()) {
                                TTSPlayerControl.playXDTTSText(fastSwitchBubbleVoiceText, 1)
                            } else {
                                TTSPlayerControl.playTTS(fastSwitchBubbleVoiceText, 1)
                            }
                        }
                        UserOpStatistics.getInstance().record("3.s.d", null, "1", null)
                    }

                    override fun onConfirm(data: Bundle?) {
                        RouteGuideManager.getInstance().switchMode(2, false)
                    }

                    override fun onCancel() {
                        // Cancel switches to mode 4 and turns the ASR module off when the ASR
                        // switch is enabled. Dismiss switches to mode 3 and turns it back on, and
                        // marks route switching for source type 6.
                        getViewModel().setNotificationShown(false)
                        RouteGuideManager.getInstance().switchMode(4, false)
                        if (getViewModel().isAsrSwitchEnabled()) {
                            AsrModule.setAsrEnabled(false)
                        }
                    }

                    override fun onDismiss() {
                        if (getViewModel().getRecommendData().getSourceType() == 6) {
                            AsrInstructionState.setRouteSwitching(true)
                        }
                        getViewModel().setNotificationShown(false)
                        RouteGuideManager.getInstance().switchMode(3, false)
                        if (getViewModel().isAsrSwitchEnabled()) {
                            AsrModule.setAsrEnabled(true)
                        }
                    }
                })
                .setOnClickListener { view: View? ->
                    RouteGuideManager.getInstance().switchMode(2, false)
                }
                .setCallbacks(notificationListener)
                .setLayoutType(2)
        // Event types 1001 and 1002 get their own drawable and the parsed content. The drawable id
        // is stored as the icon view's tag, so the displayed icon can be read back from the view.
        if (getViewModel().getRecommendData().getEventType() == 1001) {
            iconDrawableId = R.drawable.nsdk_notification_route_recommend_1001
            UserOpStatistics.getInstance().record("3.s.6", getViewModel().getRecommendData().getPushType().toString(), "0", getViewModel().getRecommendData().getSourceType().toString())
            infoView.setIcon(ViewUtils.getDrawable(iconDrawableId)).setRichText(spanned)
            val iconView = infoView.getIconView()
            iconView?.setTag(iconDrawableId)
        } else if (getViewModel().getRecommendData().getEventType() == 1002) {
            iconDrawableId = R.drawable.nsdk_notification_route_recommend_1002
            UserOpStatistics.getInstance().record("3.s.6", getViewModel().getRecommendData().getPushType().toString(), "0", getViewModel().getRecommendData().getSourceType().toString())
            infoView.setIcon(ViewUtils.getDrawable(iconDrawableId)).setRichText(spanned)
            val iconView = infoView.getIconView()
            iconView?.setTag(iconDrawableId)
        } else {
            // Other event types use the cloud config icon URL and default text only when both are
            // non-empty, and record statistic value 1 instead of 0. Otherwise the default
            // recommend drawable is used.
            val iconUrl = CloudConfig.getInstance().getGuideConfig().routeRecommendIconUrl
            val defaultText = CloudConfig.getInstance().getGuideConfig().routeRecommendDefaultText
            if (TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(defaultText)) {
                iconDrawableId = R.drawable.nsdk_notification_route_recommend
                UserOpStatistics.getInstance().record("3.s.6", getViewModel().getRecommendData().getPushType().toString(), "0", getViewModel().getRecommendData().getSourceType().toString())
                infoView.setIcon(ViewUtils.getDrawable(iconDrawableId)).setRichText(spanned)
                // When there is no icon view, the tag step is skipped. The result is the same view
                // the final return gives.
                val iconView = infoView.getIconView() ?: return infoView
                iconView.setTag(iconDrawableId)
            } else {
                UserOpStatistics.getInstance().record("3.s.6", getViewModel().getRecommendData().getPushType().toString(), "1", getViewModel().getRecommendData().getSourceType().toString())
                infoView.setImage(iconUrl, NavImageOptions.Options().setPlaceholder(R.drawable.nsdk_notification_route_recommend).build(), null)
                        .setRichText(Html.fromHtml("$defaultText$text"))
                return infoView
            }
        }
        return infoView
    }

    /**
     * Shared by the 103, 107 and route switch builders. Showing with or without animation hides
     * the CommonDialog overlay, and both hide callbacks do nothing. The property is initialised
     * with the instance, so it is set before any builder runs.
     */
    private val notificationListener = object : RGMMNotificationBaseView.NotificationDisplayListener {
        override fun onShowWithAnim() {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "RGMMNotificationBaseView.NotificationDisplayListener - onShowWithAnim")
            }
            CommonDialog.getInstance().hideOverlay()
        }

        override fun onHideWithOutAnim() {}
        override fun onHideWithAnim() {}
        override fun onShowWithOutAnim() {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "RGMMNotificationBaseView.NotificationDisplayListener - onShowWithOutAnim")
            }
            CommonDialog.getInstance().hideOverlay()
        }
    }

    /**
     * Returns false only when canShowRecommend fails. A failed notification resets the shown flag
     * but still goes on to voice handling and returns true. Unlike showRouteRecommend, it has no
     * isRecommendAllowed or voice-blocked check and does no map highlighting.
     */
    private fun showSupplyDataNoRoute(isAsrSearch: Boolean): Boolean {
        if (!getViewModel().canShowRecommend(isAsrSearch)) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "showSupplyDataNoRoute false return")
            }
            return false
        }
        getViewModel().setNotificationShown(true)
        val showRecommendNotification = showRouteRecommendNotification()
        if (!showRecommendNotification) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "showSupplyDataNoRoute show notification fail")
            }
            getViewModel().setNotificationShown(false)
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "showRouteRecommend: mVoiceBroadType --> " + getViewModel().getRecommendData().getVoiceBroadType())
        }
        if (getViewModel().getRecommendData().getVoiceBroadType() == 1) {
            val voiceTips = getViewModel().getRecommendData().getVoiceTips()
            if (voiceTips != null) {
                TTSPlayerControl.stopVoiceTTSOutput()
                if (!getViewModel().isXdVoiceEnabled()) {
                    TTSPlayerControl.playFastRouteVoice()
                }
                val voiceType = SettingManager.NaviSettingsInstance.getInstance().getVoiceType()
                val isPlayVoice = (2 != voiceType && 3 != voiceType) ||
                        getViewModel().isXdVoiceEnabled()
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(logTag, "showRouteRecommend --> isUseTTSPlay = " + getViewModel().getRecommendData().isUseTTSPlay())
                }
                if (isPlayVoice) {
                    val context = AppContextHolder.getInstance().getContext()
                    // The ASR route recommendation starts only with a pending fast_route command
                    // and data that doesn't ask for TTS. Otherwise the tips are spoken with code
                    // 1319 and the via-ETA flag is cleared.
                    if (AsrQuery.of(context).hasCommand("fast_route") && !getViewModel().getRecommendData().isUseTTSPlay()) {
                        AsrQuery.of(context).clearCommand("fast_route")
                        AsrManager.getInstance().startRouteRecommend(RouteGuideManager.getInstance().getUiContext(), voiceTips, getViewModel().getRecommendData().getSourceType(), getViewModel().isXdVoiceEnabled())
                    } else {
                        val voiceTipType = getViewModel().getRecommendData().getVoiceTipType()
                        getViewModel().getRecommendData().setNeedViaEtaQuery(false)
                        if (LogModule.PRO_NAV.isEnabled()) {
                            LogModule.PRO_NAV.log(logTag, "CarLimitVoice-, showRouteRecommend(), voiceTips=$voiceTips, voiceTipType=$voiceTipType")
                        }
                        val request = TtsRequestBuilder(voiceTips).isEnterBg(true).applyParams("1319", voiceTips)
                                .setVoicePrefix(if (voiceTipType == 1) "CarLimitVoice-" else null)
                        TTSPlayerControl.playXDTTSText(request.build())
                    }
                }
            }
        }
        // Browse-map is checked against the current state here, while showRouteRecommend checks
        // the top state.
        if ("BrowseMap" == RouteGuideFSM.getInstance().getCurrentState()) {
            RouteGuideFSM.getInstance().run("退出游览态")
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "showRouteRecommend subType: " + getViewModel().getRecommendData().getSubType())
        }
        return true
    }

    /**
     * Fire-and-forget request 10002 to RGNearbySearchComponent through the context's API bridge.
     */
    private fun sendNearbySearchRequest(c: RouteGuideUiContext) {
        c.getApiBridge().execApi("RGNearbySearchComponent").setRequestCode(10002).send()
    }

    /**
     * Code 10102, the same code subtype 11 sends to RGOfflineComponent, runs clearRouteStateAfter
     * and returns null. Every other code is passed to the base class.
     */
    override fun handleApi(request: ApiRequest): ApiResult? {
        var apiResult: ApiResult? = null
        when (request.getApiCode()) {
            10102 -> {
                clearRouteStateAfter()
            }
            else -> apiResult = super.handleApi(request)
        }
        return apiResult
    }

    override fun getComponentName(): String {
        return "RGRouteRecommendComponent"
    }
}
