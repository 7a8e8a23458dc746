/*
 * Turns route-switch records from a view model into guidance feedback: a confirm dialog, a
 * single-button notice, a success notification with speech, or a route-index commit with no
 * dialog. onCreate observes the view model's live data, and handleSwitchRouteData picks a path by
 * the downgrade flag first, then by source, then by type. The confirm dialog drives map state
 * through its visibility callbacks. Showing it highlights and selects the proposed route and
 * intercepts map events. Hiding it undoes both, then leaves browse state on a worker task.
 * handleMessage and update feed outside events back in: a 4404 message can close the open dialog,
 * and map clicks go to the view model.
 */
package com.baidu.navisdk.pronavi.ui.switchroute

import android.graphics.drawable.Drawable
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.baidu.navisdk.comapi.base.MapEventSource
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.comapi.tts.TtsPlayerParams
import com.baidu.navisdk.behavrules.event.BehavRulesEvent
import com.baidu.navisdk.behavrules.event.BehavRulesStateEvent
import com.baidu.navisdk.behavrules.util.BehavRulesUtil
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.module.asr.busi.XdSwitchRouteState
import com.baidu.navisdk.pronavi.data.RGRoutePanelSwitchRouteData
import com.baidu.navisdk.pronavi.data.vm.XdVoiceViewModel
import com.baidu.navisdk.pronavi.data.vm.RouteSwitchViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.asr.instruction.SwitchRouteInstruction
import com.baidu.navisdk.ui.routeguide.control.RouteGuideControl2
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.control.CommonDialog
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeContainer
import com.baidu.navisdk.ui.routeguide.mapmode.subview.NotificationView
import com.baidu.navisdk.ui.routeguide.mapmode.subview.SubviewCallbacks
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * @description 切换路线
 */
class RGSwitchRouteComponent<C : RouteGuideUiContext> : RGUiModuleGroup<C> {
    constructor(context: C) : super(context)

    /**
     * Resolved on first access from the host context. If the host returns no view model, the lazy
     * value stays null for the component's lifetime, so every use goes through a safe call.
     */
    @get:JvmName("switchRouteVmLazy")
    private val switchRouteVm: RouteSwitchViewModel? by lazy {
        getRouteHost().getViewModel(RouteSwitchViewModel::class.java)
    }

    private fun getSwitchRouteVm(): RouteSwitchViewModel? {
        return switchRouteVm
    }

    companion object {
        private const val ASR_4404_EVENT = 4404
    }

    override fun getModuleName(): String {
        return "RGSwitchRouteComponent"
    }

    override fun onCreate() {
        super.onCreate()
        // Observation is tied to this component's lifecycle. Null emissions are ignored, so only
        // concrete records reach handleSwitchRouteData.
        getSwitchRouteVm()?.liveData?.observe(this) {
            if (it != null) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(logTag, "switchRouteData = $it")
                }
                handleSwitchRouteData(it)
            }
        }
    }

    private fun handleSwitchRouteData(data: RGRoutePanelSwitchRouteData) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "handleSwitchRouteData: hasCalcRouteOk = ${getRouteHost().hasCalcRouteOk()}")
        }
        // Records that arrive before the host reports a successful route calculation are dropped,
        // not queued. The downgrade check comes first, so a downgraded record with source 1 still
        // goes to handleDowngradeChange.
        if (getRouteHost().hasCalcRouteOk()) {
            if (data.isDowngrade()) {
                handleDowngradeChange(data)
            } else {
                if (data.getSource() == 1) {
                    handleXDChange(data)
                } else {
                    handleSwitchRouteChange(data)
                }
            }
        }
    }

    /**
     * 处理降级切换路线成功事件
     *
     * @param data 切换路线数据
     */
    private fun handleDowngradeChange(data: RGRoutePanelSwitchRouteData) {
        // Only type 4 with a non-empty title can open the confirm dialog, and only when the module
        // context does not ask to skip it; that path returns early. Every other case, including a
        // skipped dialog, falls through to clearHighlightRoute with the record's route index.
        when (data.getType()) {
            4 -> {
                if (data.getTitle()?.isNotEmpty() == true) {
                    if (!getModuleContext().shouldSkipSwitchDialog()) {
                        UserOpStatistics.getInstance().addOp("11.0.1.1816", data.getStatisticsValue().toString())
                        onDialogShow(data)
                        return
                    }
                }
            }
        }
        clearHighlightRoute(data.getRouteIndex())
    }

    /**
     * 处理来源为 1 的切换路线数据
     *
     * @param data 切换路线数据
     */
    private fun handleXDChange(data: RGRoutePanelSwitchRouteData) {
        // Type 0 and types 1 and 2 log the same statistic with different argument values. Other
        // types log nothing here.
        when (data.getType()) {
            0 -> {
                UserOpStatistics.getInstance().addOpWithArgs("3.s.3", null, "1", null)
            }

            1, 2 -> {
                UserOpStatistics.getInstance().addOpWithArgs("3.s.3", null, "2", null)
            }
        }

        if (!TextUtils.isEmpty(data.getTtsText())) {
            // Current voice output is cut unless the map-mode container asks to keep it. The short
            // cue is requested before the record's text, so it plays first.
            if (!MapModeContainer.getInstance().shouldKeepVoice()) {
                TTSPlayerControl.stopVoiceTTSOutput()
            }
            TTSPlayerControl.playTTS("叮", 1)
            TTSPlayerControl.playTTS(data.getTtsText(), 1)
        }
        // Type 4 gets a single-button notice instead of the success notification. Its statistic
        // carries the extra "0"; RouteCancelListener.onConfirm logs the same id with "1".
        if (data.getType() == 4) {
            UserOpStatistics.getInstance().addOpWithExtra("11.0.1.1817", data.getStatisticsValue().toString(), "0")
            showSecondConfirm(data)
        } else {
            showRouteBuildSuccess(data)
        }
    }

    /**
     * 处理切换路线成功事件
     */
    private fun handleSwitchRouteChange(data: RGRoutePanelSwitchRouteData) {
        // A pending voice-instruction trigger is logged once and then cleared. This keeps a later
        // switch from another source from being counted against it.
        if (SwitchRouteInstruction.isTriggered()) {
            UserOpStatistics.getInstance().addOpWithArgs("3.c.j.7.5", SwitchRouteInstruction.getInstructionId(), "1", null)
            SwitchRouteInstruction.setTriggered(false)
        }
        showRouteBuildSuccess(data)

        // When the voice-state singleton holds a pending reply, that reply is spoken instead of
        // the success text, and auto-back is delayed by 4000 ms. The flag is cleared first, so the
        // reply is used only once.
        val controller = XdSwitchRouteState.getInstance()
        if (controller.hasPendingReply()) {
            controller.setPendingReply(false)
            RouteGuideManager.getInstance().getMapModeController().delayAutoBack(4000L)
            TTSPlayerControl.playXDTTSText(controller.getReplyText(), 1)
        } else {
            // The fallback text is the resource string, and a non-empty record TTS text overrides
            // it. Behaviour-rule events are posted only on the non-XD voice path, and only for
            // scene types 9 and 0.
            var ttsText = ViewUtils.getString(R.string.asr_rg_switch_route_success)
            if (!TextUtils.isEmpty(data.getTtsText())) {
                ttsText = data.getTtsText()
            }
            if (XdVoiceViewModel.isXdVoiceEnabled()) {
                TTSPlayerControl.playXDTTSText(ttsText, 1)
            } else {
                TTSPlayerControl.playTTS(ttsText, 1)

                when (data.getSceneType()) {
                    9 -> {
                        BehavRulesUtil.getInstance().postEvent(BehavRulesStateEvent("asr_e_s_weak_fast_route_yes"))
                    }
                    0 -> {
                        BehavRulesUtil.getInstance().postEvent(BehavRulesEvent("asr_e_c_multi_route_switch"))
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun handleMessage(msg: Message?) {
        if (msg != null && msg.what == ASR_4404_EVENT) {
            // Acts only while dialog 149 is showing and the view model holds a record; otherwise
            // the message is consumed with no effect.
            if (RouteGuideController.getInstance().isShowing(149)) {
                val value = getSwitchRouteVm()?.liveData?.value ?: return
                // arg2 按路线索引逐位标记被取消的路线
                val routeIndex = Math.pow(2.0, value.getRouteIndex().toDouble()).toInt()
                if (msg.arg2 and routeIndex != 0) {
                    RouteGuideController.getInstance().hide(149)
                    TipTool.onCreateToastDialog(getModuleContext().activity, "该路线已取消，继续为您导航")
                }
            }
        } else {
            super.handleMessage(msg)
        }
    }

    /**
     * Only the 4404 message is registered. Any other message that reaches handleMessage goes to
     * the superclass.
     */
    override fun getMessageTypes(): IntArray {
        return intArrayOf(ASR_4404_EVENT)
    }

    override fun update(
        eventSource: MapEventSource?,
        moduleId: Int,
        eventType: Int,
        args: Any?
    ) {
        // Only module 1, event 514 is forwarded, and only with a non-null event source. All other
        // map events are ignored here.
        when (moduleId) {
            1 -> {
                when (eventType) {
                    514 -> {
                        eventSource?.let { getSwitchRouteVm()?.onClickRoute(it, moduleId, eventType, args) }
                    }
                }
            }
        }
    }

    /**
     * 展示二次确认框
     *
     * @param data
     */
    private fun showSecondConfirm(data: RGRoutePanelSwitchRouteData) {
        // Obtains notification 103 as a single-button notice, with the record's title and content.
        // Both confirm and cancel close it.
        CommonDialog.getInstance()
            .obtainOperableNotification(103)
            .setPriority(100)
            .setAutoHideTime(20000)
            .setSingleButton(true)
            .setTitle(data.getTitle())
            .setContent(data.getContent())
            .setAutoHideTime(10000)
            .setCloseOnConfirm(true)
            .setCloseOnCancel(true)
            .setConfirmText("知道了")
            .setShowCloseIcon(true)
            .setShowScene(2)
            .show()
    }

    /**
     * 展示切换路线确认框
     *
     * @param data
     */
    private fun onDialogShow(data: RGRoutePanelSwitchRouteData) {
        // Before the dialog opens, all other route-guide views are dismissed. An open enlarged
        // road map is hidden along with its FSM event, and browse state is left, so the dialog
        // appears over normal guidance.
        RouteGuideController.getInstance().dismissAll(false)
        if (RouteGuideManager.getInstance().getEnlargeMapModel().isShowing()) {
            RouteGuideManager.getInstance().hideEnlargeRoadMap()
            RouteGuideFSM.getInstance().run("收到放大图隐藏消息")
        }
        if ("BrowseMap" == RouteGuideFSM.getInstance().topState) {
            RouteGuideFSM.getInstance().run("退出游览态")
        }

        // The prompt is spoken preemptively only when show() reports the dialog was shown.
        if (buildSwitchRouteDialog(data).show()) {
            TTSPlayerControl.playTTS(TtsPlayerParams.TtsRequestBuilder(data.getTtsText()).setPreemptive(true).build())
        }
    }

    /**
     * 获取主控
     *
     * @return
     */
    private fun getRouteHost(): C {
        return uiContext
    }

    /**
     * 构造切换路线确认对话框
     *
     * @return
     */
    private fun buildSwitchRouteDialog(switchRouteData: RGRoutePanelSwitchRouteData): MapModeSubview3 {
        // Dialog 149 counts down and cancels itself on timeout after 15000 ms. RouteCancelListener
        // handles the buttons. onShow applies the route highlight, while onHide and the close icon
        // both restore it. Title and content are set only when non-empty.
        return CommonDialog.getInstance()
            .obtainOperableNotification(149)
            .setPriority(100)
            .setAutoHideTime(15000)
            .setConfirmText(ViewUtils.getString(R.string.nsdk_string_rg_faster_route_btn_ok))
            .setCancelText(ViewUtils.getString(R.string.nsdk_string_rg_faster_route_btn_cancle))
            .setCountdownVisible(true)
            .setCancelOnTimeout(true)
            .setListener(RouteCancelListener(switchRouteData, this))
            .setVisibilityListener(object : SubviewCallbacks.VisibilityListener {
                override fun onShow(animated: Boolean) {
                    applyRouteData(switchRouteData)
                }

                override fun onHide(animated: Boolean) {
                    cancelSwitchRoute()
                }

                override fun onPreShow() {

                }

                override fun onPreHide() {

                }

                override fun onPause() {

                }

                override fun onResume() {

                }
            })
            .setOnCloseClickListener(View.OnClickListener { dismissSwitchRoute() })
            .setShowScene(2)
            .also { dialog ->
                // 在这里设置标题和内容
                if (switchRouteData.getTitle()?.isNotEmpty() == true) {
                    dialog.setTitle(switchRouteData.getTitle())
                }
                if (switchRouteData.getContent()?.isNotEmpty() == true) {
                    dialog.setContent(switchRouteData.getContent())
                }
            }
    }

    /**
     * 切换路线
     *
     * @param data
     */
    private fun applyRouteData(data: RGRoutePanelSwitchRouteData) {
        // Runs on each dialog show, so the proposed route is highlighted and selected only while
        // the dialog is visible.
        switchRoute(data)
    }

    /**
     * 切换路线
     * @param data
     */
    private fun switchRoute(data: RGRoutePanelSwitchRouteData) {
        // Auto-back is turned off and map events are intercepted so the view stays on the proposed
        // route. dismissSwitchRoute undoes the interception, the highlight and the route-choose
        // flag, so the two methods must stay paired.
        RouteGuideManager.getInstance().getMapModeController().setAutoBackEnabled(false)
        BNMapController.getInstance().setHighLightRoute(data.getRouteIndex())
        BNRoutePlaner.getInstance().setSelectRouteIndex(data.getRouteIndex())
        JNIGuidanceControl.getInstance().setShowRouteChoose(1, 0, 0)
        getModuleContext().setInterceptMapEvent(true)
    }

    /**
     * 取消切换路线
     *
     */
    private fun cancelSwitchRoute() {
        dismissSwitchRoute()
    }

    /**
     * 切换路线对话框监听器
     *
     */
    class RouteCancelListener(
        private val routeData: RGRoutePanelSwitchRouteData,
        private val component: RGSwitchRouteComponent<*>
    ) : MapModeSubview3.SubViewListener {
        /**
         * Cancel only shows a toast; it changes no map or route state itself.
         */
        override fun onCancel() {
            TipTool.onCreateToastDialog(component.getModuleContext().activity, "该路线已取消，继续为您导航")
        }

        override fun onClose() {}

        /**
         * Confirm logs the choice with extra "1" and commits the proposed route index through
         * clearHighlightRoute.
         */
        override fun onConfirm() {
            val highlightIndex = routeData.getRouteIndex()
            UserOpStatistics.getInstance().addOpWithExtra("11.0.1.1817", routeData.getStatisticsValue().toString(), "1")
            component.clearHighlightRoute(highlightIndex)
        }
    }

    /**
     * 取消切换路线
     *
     */
    private fun dismissSwitchRoute() {
        // Reverses switchRoute: it releases map-event interception, restores the previous
        // highlight and sets the route-choose flag to -1. Leaving browse state and resetting
        // auto-back run later on a worker task, not inline.
        getModuleContext().setInterceptMapEvent(false)
        BNMapController.getInstance().recoveryHighLightRoute()
        JNIGuidanceControl.getInstance().setShowRouteChoose(-1, 0, 0)
        WorkerCenter.execute(ExitBrowseMapTask())
    }

    /**
     * 退出游览态任务
     *
     */
    class ExitBrowseMapTask : LiteWorkerTask("onSecondConfirmNotificationHide") {
        /**
         * Runs on the worker scheduled by dismissSwitchRoute. Browse state is left before
         * auto-back is reset.
         */
        override fun run() {
            RouteGuideFSM.getInstance().run("退出游览态")
            RouteGuideManager.getInstance().getMapModeController().resetAutoBack()
        }
    }


    /**
     * 取消高亮路线
     *
     */
    fun clearHighlightRoute(highlightIndex: Int) {
        // Negative indices are ignored, so a record without a valid route index leaves the map
        // untouched. Otherwise the guidance controller takes the index, layer 10 is updated and
        // layer 23 is cleared. The method is public so RouteCancelListener can call it.
        if (highlightIndex < 0) return
        RouteGuideControl2.getInstance().updateRouteIndex(highlightIndex)
        BNMapController.getInstance().updateLayer(10)
        BNMapController.getInstance().clearLayer(23)
    }

    /**
     * 展示路线构建成功
     *
     * @param switchRouteData
     */
    private fun showRouteBuildSuccess(switchRouteData: RGRoutePanelSwitchRouteData) {
        // A missing title is written into the record itself, so later readers of the same record
        // see the default. Tip level 1 raises display priority from 100 to 300 and logs "2"
        // instead of "1".
        if (TextUtils.isEmpty(switchRouteData.getTitle())) {
            switchRouteData.setTitle(ViewUtils.getString(R.string.nsdk_string_rg_rp_build_success))
        }
        val bDoubleTips = switchRouteData.getTipLevel() == 1
        val tipImgId = switchRouteData.getIconUrl()
        val lockId: Int = if (bDoubleTips) {
            300
        } else {
            100
        }
        val notificationView =
            CommonDialog.getInstance().obtainCommonNotification(108)
        notificationView.setDisplayPriority(lockId)
            .setDisplayDuration(10000)
            .setIconDrawable(ViewUtils.getDrawable(R.drawable.nsdk_notification_success))
            .setMainText(switchRouteData.getTitle())
            .display()

        // The icon URL loads with Glide into the notification that is already displayed. The
        // placeholder is the same success icon, so the notification keeps it until the image
        // arrives.
        Glide.with(getRouteHost().activity)
            .load(tipImgId)
            .placeholder(ViewUtils.getDrawable(R.drawable.nsdk_notification_success))
            .into(NotificationIconTarget(notificationView))

        UserOpStatistics.getInstance()
            .addOp("11.0.19.1703", if (bDoubleTips) "2" else "1")
    }

    /**
     * 设置图标
     *
     * @param notificationView
     */
    class NotificationIconTarget(private val notificationView: NotificationView) :
        CustomTarget<Drawable>() {
        /**
         * Replaces the notification icon once the image is ready.
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            notificationView.setIconDrawable(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            // On clear, only a non-null placeholder is applied; otherwise the last icon stays.
            if (placeholder != null) {
                notificationView.setIconDrawable(placeholder)
            }
        }
    }
}
