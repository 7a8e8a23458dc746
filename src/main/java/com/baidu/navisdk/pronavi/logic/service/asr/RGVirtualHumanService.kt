/*
 * Keeps the navigation voice button style in step with the current voice packet and the
 * virtual-human TTS mode, and drives the voice panel. On creation it reads the current voice and
 * passes the mode flags to BNRouteGuider.setJMode. It then derives a VoicePacketMode and publishes
 * it through the shared VoicePacketViewModel, restarting the voice assistant when the style moves
 * to or from YE_YOU_YOU. API requests of type 1 and the showVoice and stopVoicePanel calls post a
 * new VoicePanel to the same view model for observers.
 */
package com.baidu.navisdk.pronavi.logic.service.asr

import android.os.Message
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.digital.DigitalAppearanceInfo
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.comapi.tts.TtsManager
import com.baidu.navisdk.comapi.tts.TtsStatusListener
import com.baidu.navisdk.config.NavConfig
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.pronavi.data.model.VoicePacketViewModel
import com.baidu.navisdk.pronavi.data.model.VoicePacketViewModel.VoicePacketMode
import com.baidu.navisdk.pronavi.jmode.asr.VoiceBtnStyle
import com.baidu.navisdk.pronavi.jmode.panel.VoicePanel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RGVirtualHumanService<C>(context: C) : RGBaseLogicService<C>(context) where C : BaseLogicContext {

    /**
     * Taken from the logic context so other parts read the same instance; both the voice packet
     * mode and the panel state are published through it.
     */
    private val voiceViewModel: VoicePacketViewModel = context.getLogicModel(
        VoicePacketViewModel::class.java)
    /**
     * Registered in onCreate and removed in onDestroy; it overrides nothing, so every callback
     * keeps the interface's default.
     */
    private val ttsListener = object : TtsStatusListener {
    }

    /**
     * Records the virtual-human mode as 1 or 0 and the current voice id, using "-1" when the voice
     * proxy or its current voice is null.
     */
    private fun reportVoiceUsage(){
        val isTTSVirtualHumanMode = if (RouteGuideManager.getInstance().isTtsVirtualHumanMode) 1 else 0
        val currentVoice = InterfaceManager.getInstance().voiceProxy?.currentVoice ?: "-1"
        UserOpStatistics.getInstance().record("31.0.31.1612", isTTSVirtualHumanMode.toString(), currentVoice)
    }

    /**
     * Virtual-human TTS mode always gives YE_YOU_YOU; otherwise the account's digital appearance
     * type decides, with a missing appearance treated as type "4". A null voiceId becomes an empty
     * string in every branch.
     */
    private fun buildVoicePacketMode(voiceId: String?, isTtsVirtualHumanMode: Boolean): VoicePacketMode {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "getVoicePacketMode: ${voiceId}, $isTtsVirtualHumanMode")
        }
        return if (isTtsVirtualHumanMode) {
            VoicePacketMode(voiceId ?: "", VoiceBtnStyle.YE_YOU_YOU)
        } else {
            val appearanceInfo = AccountManager.getDigitalAppearanceInfo() as? DigitalAppearanceInfo
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(tag, "getVoicePacketMode: voiceId=${voiceId}, appearanceInfo{id:${appearanceInfo?.appearanceId}, voiceId:${appearanceInfo?.voiceId}, name:${appearanceInfo?.name}, type:${appearanceInfo?.type}}")
            }
            // Example: type "5" gives YE_YOU_YOU; a type such as "7" gives NORMAL in normal mode,
            // otherwise DIGITAL_HUMAN with the appearance id.
            val type = appearanceInfo?.type ?: "4"
            when (type) {
                "4" -> VoicePacketMode(voiceId ?: "", VoiceBtnStyle.NORMAL)
                "5" -> VoicePacketMode(voiceId ?: "", VoiceBtnStyle.YE_YOU_YOU)
                else -> {
                    if (NavConfig.getInstance().isNormalMode()) {
                        VoicePacketMode(voiceId ?: "", VoiceBtnStyle.NORMAL)
                    } else {
                        // The !! holds: a null appearanceInfo yields type "4", which the first
                        // branch takes, so this branch only sees a non-null value.
                        VoicePacketMode(voiceId ?: "", VoiceBtnStyle.DIGITAL_HUMAN, appearanceInfo?.appearanceId, appearanceInfo!!.type ?: "4")
                    }
                }
            }

        }
    }

    override fun getServiceName(): String = "RGVirtualHumanService"

    override fun getRouteGuideMsgTypes(): IntArray {
        return intArrayOf(
            4171
        )
    }

    /**
     * Only a type 1 request carrying a non-null "paramA" opens the panel; every request returns
     * null.
     */
    override fun handleApi(apiRequest: ApiRequest): ApiResult? {
        if (apiRequest.type == 1) {
            val voiceId = apiRequest.getParam("paramA") as String?
            if (voiceId != null) {
                if (LogModule.JARVIS.isEnabled) {
                    LogModule.JARVIS.log(tag, "service show action = $voiceId")
                }
                showVoice(voiceId)
            }
        }
        return null
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
    }

    /**
     * The current voice is applied before the usage report, so the view model holds a mode as soon
     * as the service starts.
     */
    override fun onCreate() {
        super.onCreate()
        onVoicePacketUpdate(InterfaceManager.getInstance().voiceProxy?.currentVoice)
        reportVoiceUsage()
        TtsManager.getInstance().registerListener(ttsListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        TtsManager.getInstance().unregisterListener(ttsListener)
    }

    fun onRelease() {
    }

    private fun onVoicePacketUpdate(voiceId: String?) {
        val isTTSMatchEnabled = if (TtsManager.getInstance().isVirtualHumanEnabled) 1 else 0
        val isTTSVirtualHumanMode = if (RouteGuideManager.getInstance().isTtsVirtualHumanMode) 1 else 0
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "onVoicePacketUpdate: voiceId=${voiceId}, isTTSVirtualHumanMode=${isTTSVirtualHumanMode != 0}")
        }
        BNRouteGuider.getInstance().setJMode(isTTSVirtualHumanMode != 0, isTTSMatchEnabled != 0, BNSettingManager.getJStyle(),
            BNSettingManager.getJCall())
        UserOpStatistics.getInstance().record(
            "31.0.16.1614", isTTSVirtualHumanMode.toString(), isTTSMatchEnabled.toString(),
            BNSettingManager.getJCall())
        val voicePacketMode = buildVoicePacketMode(voiceId, isTTSVirtualHumanMode != 0)
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "onVoicePacketUpdate: voicePacketMode=${voicePacketMode}")
        }
        // Read before the new mode is stored below, so this is the previous style; NORMAL is
        // assumed when nothing was published yet.
        val curHumanType = voiceViewModel.voicePacketModeLiveData.value?.humanType ?: VoiceBtnStyle.NORMAL
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "onVoicePacketUpdate: curHumanType=${curHumanType}")
        }
        // Switching to or from YE_YOU_YOU requires restarting the voice assistant
        val isNeedRestartXiaoDu = (curHumanType != voicePacketMode.humanType) && ((curHumanType == VoiceBtnStyle.YE_YOU_YOU)
                || (voicePacketMode.humanType == VoiceBtnStyle.YE_YOU_YOU))
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "onVoicePacketUpdate: isNeedRestartXiaoDu=${isNeedRestartXiaoDu}")
        }
        // Example: NORMAL to YE_YOU_YOU, or back, sends the two restart commands; NORMAL to
        // DIGITAL_HUMAN or an unchanged style does not.
        voiceViewModel.voicePacketModeLiveData.value = voicePacketMode
        if (isNeedRestartXiaoDu) {
            AsrManager.getInstance().sendCommand(11, false)
            AsrManager.getInstance().sendCommand(11, true)
        }
    }

    /**
     * Each call builds a new VoicePanel instead of changing the current one, so observers get a
     * separate value per request.
     */
    private fun postPanelMode(voiceId: String?, panelMode: VoicePanel.PanelMode) {
        val panel = VoicePanel()
        panel.voiceId = voiceId
        panel.mode = panelMode
        voiceViewModel.panelLiveData.value = panel
    }

    fun showVoice(id: String) {
        postPanelMode(id, VoicePanel.PanelMode.DO)
    }

    /**
     * Posts STOP with no voice id, the counterpart of showVoice's DO.
     */
    fun stopVoicePanel() {
        postPanelMode(null, VoicePanel.PanelMode.STOP)
    }
}
