/*
 * Tracks which kind of road the car is on (main or side road, on or under a bridge, inside or
 * outside a tunnel) during guidance, and runs user requests to switch between them. switchMab
 * records who asked and forwards the request; the result comes back through ResultListener into
 * handleMabSwitchResult, which announces it, merges it into the navigation result and fires a rule
 * event. Road type changes come through TypeChangeListener, and ResetMessageHandler sets the type
 * back to 0 on status, sub-status, route update and reroute messages. switchSource is the only
 * state shared between request and result, and every announced or failed result sets it back to 0.
 */
package com.baidu.navisdk.pronavi.logic.service.mab

import android.os.Message
import android.text.TextUtils
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.mab.interfaces.MabListener
import com.baidu.navisdk.api.routeguide.mab.interfaces.ViaductListener
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.behavrules.event.RuleEvent
import com.baidu.navisdk.behavrules.util.BehavRulesUtil
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.comapi.tts.TtsPlayerParams
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.naviresult.NaviResultManager
import com.baidu.navisdk.pronavi.data.model.MabViewModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.BaseRouteGuideLogic
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

internal class RGMabService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context), MabService {

    /**
     * Lazy so one instance is built; createLogicFunc hands this same handler to the base service.
     */
    private val messageHandler: BaseRouteGuideLogic by lazy { ResetMessageHandler() }
    /**
     * The same lazy instance is passed to both addViaductListener and removeViaductListener, so
     * removal matches registration.
     */
    private val typeListener: ViaductListener by lazy { TypeChangeListener() }
    private val resultListener: MabListener by lazy { ResultListener() }
    /**
     * Set in onCreate; every use goes through ?., so writes made before onCreate are skipped.
     */
    private var dataModel: MabViewModel? = null

    // 0 - 默认  1 - 语音
    private var switchSource = 0

    override fun createLogicFunc(): BaseRouteGuideLogic = messageHandler

    override fun switchMab(type: Int, source: Int) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e(tag, "switchMab: type=$type, source=$source")
        }
        // Kept until the result arrives, so announceSwitch and reportSwitchFailure can tell a
        // voice request (1) from any other.
        switchSource = source
        RouteGuideApi.holder.getApi().switchMab(type)
    }

    /**
     * Counts the failure, then either speaks a forced failure prompt for voice requests or pushes
     * the source back into switchState.
     */
    private fun reportSwitchFailure() {
        InterfaceManager.getInstance().getNavStatistics()?.onMabSwitchFailed()
        // 语音触发时播报切换失败
        if (switchSource == 1) {
            val ttsBuilder = TtsPlayerParams.Builder("切换失败")
            TTSPlayerControl.playXDTTSText(
                ttsBuilder.setSceneText(
                    "1319",
                    "切换失败"
                ).setForce(true).build()
            )
        } else {
            // This overwrites the -1 that handleMabSwitchResult has just written, so the view sees
            // the source value only on failure.
            dataModel?.switchState()?.value = switchSource
        }
        switchSource = 0
    }

    private fun handleMabSwitchResult(type: Int) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e(tag, "handleMabSwitchResult: $type")
        }
        // Clears the pending-switch state before the result is handled; a type outside -1..6 does
        // only this and leaves switchSource unchanged.
        dataModel?.switchState()?.value = -1
        when (type) {
            -1 -> {
                LogUtil.e(tag, "handleMainSlaveViaductResultMsg UNKNOWN_ROUTE_PLAN_RESULT")
                reportSwitchFailure()
            }
            1 -> {
                announceSwitch(1)
                // The stored switch type groups results: 1 for main/side road, 2 for bridge, 4 for
                // tunnel. 0 or the same group keeps the group code, and any other value becomes 3.
                // For example, a stored 2 followed by a main-road result gives 3, and 3 then stays
                // 3.
                if (NaviResultManager.getInstance().getNaviResultModel().getMabSwitchType() == 0 || NaviResultManager.getInstance().getNaviResultModel().getMabSwitchType() == 1) {
                    NaviResultManager.getInstance().getNaviResultModel().setMabSwitchType(1)
                } else {
                    NaviResultManager.getInstance().getNaviResultModel().setMabSwitchType(3)
                }
                BehavRulesUtil.getInstance().onEvent(RuleEvent("asr_e_s_main_route_callback"))
            }
            2 -> {
                announceSwitch(2)
                if (NaviResultManager.getInstance().getNaviResultModel().getMabSwitchType() == 0 || NaviResultManager.getInstance().getNaviResultModel().getMabSwitchType() == 1) {
                    NaviResultManager.getInstance().getNaviResultModel().setMabSwitchType(1)
                } else {
                    NaviResultManager.getInstance().getNaviResultModel().setMabSwitchType(3)
                }
                BehavRulesUtil.getInstance().onEvent(RuleEvent("asr_e_s_slave_route_callback"))
            }
            3 -> {
                announceSwitch(3)
                // Bridge results (3 and 4) share group code 2 under the same merge rule.
                if (NaviResultManager.getInstance().getNaviResultModel().getMabSwitchType() == 0 || NaviResultManager.getInstance().getNaviResultModel().getMabSwitchType() == 2) {
                    NaviResultManager.getInstance().getNaviResultModel().setMabSwitchType(2)
                } else {
                    NaviResultManager.getInstance().getNaviResultModel().setMabSwitchType(3)
                }
                BehavRulesUtil.getInstance().onEvent(RuleEvent("asr_e_s_viaduck_route_callback"))
            }
            4 -> {
                announceSwitch(4)
                if (NaviResultManager.getInstance().getNaviResultModel().getMabSwitchType() == 0 || NaviResultManager.getInstance().getNaviResultModel().getMabSwitchType() == 2) {
                    NaviResultManager.getInstance().getNaviResultModel().setMabSwitchType(2)
                } else {
                    NaviResultManager.getInstance().getNaviResultModel().setMabSwitchType(3)
                }
                BehavRulesUtil.getInstance().onEvent(RuleEvent("asr_e_s_ground_route_callback"))
            }
            5 -> {
                announceSwitch(5)
                // Tunnel results (5 and 6) share group code 4 under the same merge rule.
                if (NaviResultManager.getInstance().getNaviResultModel().getMabSwitchType() == 0 || NaviResultManager.getInstance().getNaviResultModel().getMabSwitchType() == 4) {
                    NaviResultManager.getInstance().getNaviResultModel().setMabSwitchType(4)
                } else {
                    NaviResultManager.getInstance().getNaviResultModel().setMabSwitchType(3)
                }
                BehavRulesUtil.getInstance().onEvent(RuleEvent("asr_e_s_outside_tunnel_route_callback"))
            }
            6 -> {
                announceSwitch(6)
                if (NaviResultManager.getInstance().getNaviResultModel().getMabSwitchType() == 0 || NaviResultManager.getInstance().getNaviResultModel().getMabSwitchType() == 4) {
                    NaviResultManager.getInstance().getNaviResultModel().setMabSwitchType(4)
                } else {
                    NaviResultManager.getInstance().getNaviResultModel().setMabSwitchType(3)
                }
                BehavRulesUtil.getInstance().onEvent(RuleEvent("asr_e_s_inside_tunnel_route_callback"))
            }
        }
    }

    //声音播报
    fun announceSwitch(type: Int) {
        // Success is counted even when no text is spoken.
        InterfaceManager.getInstance().getNavStatistics()?.onMabSwitchSucceeded()
        var text: String? = null
        // In voice modes 2 and 3 no text is chosen, so nothing is spoken. Types outside 1..6 also
        // leave text null.
        val settingMode = SettingManager.getApi().getVoiceMode()
        if (2 != settingMode && 3 != settingMode) {
            when (type) {
                1 -> text = "已为您切换至主路"
                2 -> text = "已为您切换至辅路"
                3 -> text = "已为您切换至桥上"
                4 -> text = "已为您切换至桥下"
                5 -> text = "已为您切换至隧道外"
                6 -> text = "已为您切换至隧道内"
            }
        }
        if (!TextUtils.isEmpty(text)) {
            // Voice requests get forced scene playback with the same text; other requests use
            // plain playTTS.
            if (switchSource == 1) {
                // The !! cannot fail here because isEmpty has already ruled out null.
                val ttsBuilder = TtsPlayerParams.Builder(text!!)
                TTSPlayerControl.playXDTTSText(
                    ttsBuilder.setSceneText(
                        "1319",
                        text
                    ).setForce(true).build()
                )
            } else {
                TTSPlayerControl.playTTS(text, 1)
            }
        }
        // Reset so that the next result, if no new switchMab call comes first, is treated as
        // non-voice.
        switchSource = 0
    }

    /**
     * Writes one road type to two places: the view model's mabType and the route plan model's
     * scene state. 0 is the reset value used by ResetMessageHandler.
     */
    private fun updateMainAuxiliaryBridgeType(type: Int) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e(tag, "updateMainAuxiliaryBridgeType: $type")
        }
        dataModel?.mabType()?.value = type
        // The bridge scene (3 on, 4 under) the yaw panel reads for the route the car is on.
        (ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel).setSceneState(type)
    }

    override fun onCreate() {
        dataModel = context.getLogicModel(MabViewModel::class.java)
        // Listeners are registered before super.onCreate(), after dataModel is resolved, so
        // callbacks that arrive early can already reach the view model.
        RouteGuideApi.holder.getApi().addViaductListener(typeListener)
        RouteGuideApi.holder.getApi().addMabListener(resultListener)

        super.onCreate()
    }

    override fun onDestroy() {
        // super.onDestroy() runs first, then the same lazy listener instances are unregistered.
        super.onDestroy()
        RouteGuideApi.holder.getApi().removeViaductListener(typeListener)
        RouteGuideApi.holder.getApi().removeMabListener(resultListener)
    }

    override fun getFuncName(): String  = "RGMabService"

    /**
     * Each override lets the base class handle the message first and then clears the road type to
     * 0, because a status change, route update or reroute makes the last reported type stale.
     */
    private inner class ResetMessageHandler : BaseRouteGuideLogic() {

        override fun handleStatusMsg(message: Message) {
            super.handleStatusMsg(message)
            updateMainAuxiliaryBridgeType(0)
        }

        override fun handleSubStatusMsg(message: Message) {
            super.handleSubStatusMsg(message)
            updateMainAuxiliaryBridgeType(0)
        }

        override fun handleRouteUpdateMsg(message: Message) {
            super.handleRouteUpdateMsg(message)
            updateMainAuxiliaryBridgeType(0)
        }

        override fun handleRerouteMsg(message: Message) {
            super.handleRerouteMsg(message)
            updateMainAuxiliaryBridgeType(0)
        }
    }

    private inner class TypeChangeListener : ViaductListener {

        override fun onViaductChanged(type: Int) {
            if (LogModule.PRO_NAV.isOpen()) {
                LogModule.PRO_NAV.e(tag, "onMabTypeChanged: $type")
            }
            // Records the new type as a string with the user-operation statistics before the
            // models are updated.
            UserOpStatistics.getInstance()
                .addOp("3.v.6", type.toString())

            updateMainAuxiliaryBridgeType(type)
        }

    }

    private inner class ResultListener : MabListener {

        /**
         * Forwards the raw result code; -1 means failure, and 1..6 name the road type that was
         * switched to.
         */
        override fun onMabChanged(type: Int) {
            handleMabSwitchResult(type)
        }
    }

}
