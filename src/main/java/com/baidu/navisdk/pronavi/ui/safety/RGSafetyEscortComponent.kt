/*
 * Drives the safety-escort UI during route guidance. It answers three API ids: one schedules the
 * escort notification, one shows the escort setting card and one hides it. It also reacts to the
 * view model's escort-start live data. The notification needs both the escort flag to be true and
 * isNaviRelayStart, which only the 10102 request sets. It then fires either 3 seconds later via
 * notifyRunnable or at once when escort starts. The setting card reports user choices through
 * EscortPanelListener, which hides the card, updates the view model and shows a matching dialog
 * with speech.
 */
package com.baidu.navisdk.pronavi.ui.safety

import android.os.Bundle
import androidx.lifecycle.Observer
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.RoadGradeModel
import com.baidu.navisdk.pronavi.data.vm.SafetyEscortViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.safety.interfaces.SafetyGuideListener
import com.baidu.navisdk.pronavi.ui.safety.views.SafetyEscortSettingCardView
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.CommonDialog
import com.baidu.navisdk.ui.routeguide.control.RouteGuideCardManager
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

/**
 * @Description 护航
 */
class RGSafetyEscortComponent<C : RouteGuideUiContext>(
    context: C
) : RGUiComponent<C>(context) {

    /**
     * Created on first use and then reused, so every card built by showEscortSettingPanel shares
     * one listener bound to this component.
     */
    private val listener: EscortPanelListener by lazy { EscortPanelListener(this) }

    /**
     * Stays false until API 10102 arrives and is never reset here; while it is false,
     * showNotificationIfNeed shows nothing.
     */
    private var isNaviRelayStart: Boolean = false

    /**
     * This is the delayed notification task. When it fires, 3 seconds after being submitted, it
     * first checks that navigation is still running. It is cancelled on destroy and when escort
     * starts, where the notice is shown directly instead.
     */
    private val notifyRunnable: LiteWorkerTask =
        object : LiteWorkerTask("BNWorkerCentershowEscortNotificationRunnable") {
            override fun run() {
                if (RouteGuideManager.isNaviRunning()) {
                    showNotificationIfNeed()
                }
            }
        }

    override fun onCreate() {
        super.onCreate()

        // 观察是否开启护航
        context.getUiModel(SafetyEscortViewModel::class.java).getEscortStartLive()?.observe(this, Observer {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(tag, "isStartEscort: $it")
            }
            if (it) {
                WorkerCenter.cancelTask(notifyRunnable)
                showNotificationIfNeed()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Keeps a pending notice from firing after the component is destroyed.
        WorkerCenter.cancelTask(notifyRunnable)
    }

    /**
     * Returns null for the three ids handled here; any other id goes to the base class and its
     * result is returned.
     */
    override fun handleApi(request: ApiRequest): ApiResult? {
        var result: ApiResult? = null
        when (request.getApiId()) {
            // show notification if needed
            10102 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(tag, "SHOW_NOTIFICATION_IF_NEED: ")
                }
                isNaviRelayStart = true
                // Defers the notice by 3000 ms; if escort starts in the meantime, the observer
                // cancels this task and shows the notice at once.
                WorkerCenter.submitDelayed(notifyRunnable, 3000L)
            }
            // show escort setting panel
            10103 -> showEscortSettingPanel()
            // hide escort setting panel
            10104 -> hideEscortSettingPanel("api")
            else -> {
                result = super.handleApi(request)
            }
        }
        return result
    }

    override fun getComponentName(): String {
        return "RGSafetyEscortComponent"
    }

    override fun onEnterPage(
        pageName: String?,
        subPageName: String?,
        data: Bundle?
    ) {
        super.onEnterPage(pageName, subPageName, data)
        // A null subPageName matches none of these, so the card stays. For any listed sub-page the
        // escort card is hidden, and the page name goes into the logged reason, e.g. onEnterPIP.
        if (subPageName in arrayOf(
                "ArriveDest",
                "PIP",
                "Voice",
                "EnlargeRoadmap",
                "BrowseMap"
            )
        ) {
            hideEscortSettingPanel("onEnter$subPageName")
        }
    }

    private fun showEscortSettingPanel() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "showEscortSettingPanel: ")
        }
        val roadGradeModel = context.getLogicModel(RoadGradeModel::class.java)
        RouteGuideController.getInstance().closeOtherPanels();
        // The card gets the shared listener, the current grade data (or 0 when the live value is
        // null) and the grade from RoadGradeModel.
        val safetyEscortSettingCardView = SafetyEscortSettingCardView(
            context,
            getEscortListener(),
            roadGradeModel.getGradeData().value ?: 0,
            roadGradeModel.getGrade()
        )
        RouteGuideCardManager.getInstance().showCard(safetyEscortSettingCardView)
        //点击护航SDK入口打点
        UserOpStatistics.getInstance().addOp("11.0.27.1970")

    }

    private fun showNotificationIfNeed() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "showNotificationIfNeed isNaviRelayStart=$isNaviRelayStart, ${context.getUiModel(SafetyEscortViewModel::class.java).getEscortStartLive()?.value}")
        }
        // Both conditions must hold: escort has started and API 10102 was received; otherwise
        // nothing is shown or spoken.
        if (context.getUiModel(SafetyEscortViewModel::class.java).getEscortStartLive()?.value == true && isNaviRelayStart) {
            val message = JarUtils.getResources()
                .getString(R.string.nsdk_safety_escort_notification_tip)
            val result = CommonDialog.create()
                .setPriority(133)
                .setId(100)
                .setIcon(ViewUtils.getDrawable(R.drawable.bn_ic_notification_safety_escort))
                .setMessage(message)
                .setDuration(5000)
                .show()
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(tag, "showNotificationIfNeed result: $result")
            }
            // Speech plays only when show() reports the dialog was shown, so a rejected dialog
            // stays silent as well.
            if (result) {
                TTSPlayerControl.playTTS(message, 0)
            }
        }
    }

    private fun showStopSafetyEscortNotification() {
        // Used after the user stops escort; unlike showNotificationIfNeed it has no precondition.
        // The text says escort has been turned off.
        val message = "已关闭护航功能"
        val result = CommonDialog.create()
            .setPriority(133)
            .setId(100)
            .setIcon(ViewUtils.getDrawable(R.drawable.bn_ic_notification_safety_escort))
            .setMessage(message)
            .setDuration(5000)
            .show()
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "showStopSafetyEscortNotification result: $result")
        }
        if (result) {
            TTSPlayerControl.playTTS(message, 0)
        }
    }


    // 车道变化触发通知
    private fun showLaneChangeNotification(isSelected: Boolean, lane: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "showLaneChangeNotification: isSelected=$isSelected, lane=$lane")
        }
        // Maps lane codes 1 to 4 to left, middle, right and emergency. Any other code gives null,
        // so the let block is skipped and neither a dialog nor speech follows.
        val laneStr = when (lane) {
            1 -> "左侧"
            2 -> "中间"
            3 -> "右侧"
            4 -> "应急"
            else -> null
        }
        laneStr?.let {
            val pre = if (isSelected) "已选择" else "已取消"
            // Example: isSelected true and lane 3 give "已选择右侧车道护航"; false and lane 1 give
            // "已取消左侧车道护航".
            val message = "$pre${laneStr}车道护航"
            val result = CommonDialog.create()
                .setPriority(133)
                .setId(100)
                .setIcon(ViewUtils.getDrawable(R.drawable.bn_ic_notification_safety_escort))
                .setMessage(message)
                .setDuration(5000)
                .show()
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(tag, "showLaneChangeNotification result: $result")
            }
            if (result) {
                TTSPlayerControl.playTTS(message, 0)
            }
        }
    }

    /**
     * Called from the API, from page changes and from every listener callback; reason is used only
     * for logging.
     */
    private fun hideEscortSettingPanel(reason: String) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "hideEscortSettingPanel: $reason")
        }
        // 1014: escort setting card
        RouteGuideCardManager.getInstance().hideCard(1014)
    }

    private fun getEscortListener(): EscortPanelListener {
        return listener
    }

    /**
     * Holds the component to reach its private helpers and context; each callback hides the
     * setting card first, then does its own work.
     */
    class EscortPanelListener constructor(
        private val component: RGSafetyEscortComponent<*>
    ) : SafetyGuideListener {

        /**
         * 关闭护航设置面板
         */
        override fun onGuideShow() {
            component.hideEscortSettingPanel("onClickClose")
        }

        /**
         * 选中车道
         */
        override fun onGuideShowType(selectedLane: Int) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(component.tag, "onSelectedLane lane=$selectedLane")
            }
            component.hideEscortSettingPanel("onSelectedLane")
            // Stores the chosen lane code in the view model before the confirmation notice is
            // shown.
            component.context.getUiModel(SafetyEscortViewModel::class.java).setEscortLane(selectedLane)

            component.showLaneChangeNotification(true, selectedLane)

            //选中车道打点
            UserOpStatistics.getInstance().addOpWithValue("11.0.27.1972", "$selectedLane")
        }

        /**
         * 点击关闭护航按钮
         */
        override fun onGuideHide() {
            component.hideEscortSettingPanel("onClickStopEscort")
            // Escort is stopped in the view model before the stop notice, and that notice does not
            // check escort state.
            component.context.getUiModel(SafetyEscortViewModel::class.java).stopSafetyEscort()
            component.showStopSafetyEscortNotification()
        }

        /**
         * 取消选中车道
         */
        override fun onGuideHideType(lane: Int) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(component.tag, "onCancelLane lane=$lane")
            }
            component.hideEscortSettingPanel("onCancelLane")
            // -1 marks that no lane is selected in the view model. The cancelled lane code is
            // still passed on so the notice can name that lane.
            component.context.getUiModel(SafetyEscortViewModel::class.java).setEscortLane(-1)

            component.showLaneChangeNotification(false, lane)
        }
    }
}
