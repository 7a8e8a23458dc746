/*
 * Runs the cruise session in the native route guider and manages its voice mode.
 * CruiseLocationService sends startCruiseId, which sets CruiseNavState.isRunning and starts native
 * cruise once. When init is done, onEarlyStop stops cruise and pushes the global voice settings
 * back to the guider. Voice mode is saved under "tl_cruise_voice", restored in onPostReallyStart
 * and switched by toggleVoiceId. Guide message 4535, subscribed through getCareAboutIds, sets the
 * exit model's live data to true, and the green wave manager is inited in onStart and uninited in
 * onStop.
 */
package com.baidu.navisdk.cruise.logic.service

import android.app.Activity
import android.os.Message
import com.baidu.navisdk.api.setting.SettingApi
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.trajectory.TrajectoryRecorder
import com.baidu.navisdk.comapi.trajectory.TrajectoryType
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.cruise.logic.CruiseCommands
import com.baidu.navisdk.cruise.logic.CruiseContext
import com.baidu.navisdk.cruise.logic.CruiseDestRecEvents
import com.baidu.navisdk.cruise.logic.model.CruiseNavState
import com.baidu.navisdk.cruise.logic.model.CruiseVoiceModel
import com.baidu.navisdk.cruise.logic.model.CruiseExitModel
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.data.model.global.GlobalSettingsModel
import com.baidu.navisdk.module.ModuleLauncher
import com.baidu.navisdk.module.base.BaseModuleControl
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.ui.widget.debug.CmdDebugModeGetURL
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.PreferenceHelper

class CruiseRouteGuideService<C : CruiseContext>(context: C) : CruiseBaseLogicService<C>(context) {

    /**
     * Models are fetched once at construction; CruiseLocationService reads isRunning from the same
     * CruiseNavState to decide whether to request a start.
     */
    private val cruiseState = context.getModel(CruiseNavState::class.java)
    private val voiceModel = context.getModel(CruiseVoiceModel::class.java)
    private val exitModel = context.getModel(CruiseExitModel::class.java)

    /**
     * Ends the trajectory record with the road name "未知路", except while the current page is
     * "navirouteguide_destrecpanel".
     */
    private fun showUnknownRoad() {
        if(cruiseContext().getCurrentPage() != "navirouteguide_destrecpanel") {
            TrajectoryRecorder.getInstance().recorder.recordEnd(null,
                    null,
                    "未知路",
                    TrajectoryType.TRAJECTORY_FROM_TRAFFIC_LIGHT_CRUISE)
        }
    }

    private fun hideBaseModule() {
        BaseModuleControl.hide(0)
    }

    private fun showDestRecMode() {
        showMyLocation()
        BaseModuleControl.show(0)
    }

    /**
     * The context is a CruiseContext, so the finishing check applies only if that object is also
     * an Activity. Copies voice mode and three speak flags from the global SettingApi into the
     * green wave manager and guider, overwriting the mode that setVoiceMode applied during cruise.
     */
    private fun applyVoiceSettings() {
        val appContext: Any? = context
        if (appContext == null ||
                (appContext is Activity &&
                appContext.isFinishing)
        ) return
        SettingManager.settings.let {
            RouteGuideApi.getGreenWaveManager()
                    .setVoiceMode2((it.api as SettingApi).voiceMode)
            BNRouteGuider.getInstance()
                    .SetOtherCameraSpeak((it.api as SettingApi).isOtherCameraSpeak)
            BNRouteGuider.getInstance()
                    .SetOverspeedSpeak((it.api as SettingApi).isOverspeedSpeak)
            BNRouteGuider.getInstance()
                    .SetStraightSpeak((it.api as SettingApi).isStraightSpeak)
        }
    }

    /**
     * Skips the "我的位置" trajectory point on the same page as showUnknownRoad, but always launches
     * ModuleLauncher.
     */
    private fun showMyLocation() {
        val recordType = TrajectoryType.TRAJECTORY_FROM_TRAFFIC_LIGHT_CRUISE
        if (cruiseContext().getCurrentPage() != "navirouteguide_destrecpanel") {
            TrajectoryRecorder.getInstance().recorder.record(
                    "",
                    "我的位置",
                    recordType,
                    true,
                    true,
                    ""
            )
        }
        ModuleLauncher.getInstance().launch(
                AppContextHolder.getInstance().getContext(),
                null, 1500, false
        )
    }

    /**
     * Guarded by isRunning, so repeated startCruiseId requests do nothing. The flag and the global
     * route-cruise setting are set before the layer changes and the native start.
     */
    private fun startCruise() {
        if (cruiseState.isRunning) {
            return
        }
        cruiseContext().getGlobalModel(GlobalSettingsModel::class.java).setRouteCruise(true)
        cruiseState.isRunning = true
        if (LogModule.CRUISE.isDebugEnabled) {
            LogModule.CRUISE.debug(tag, "startRouteCruise: ")
        }
        BNMapController.getInstance().showLayer(14, false)
        BNMapController.getInstance().showLayer(35, true)
        BNMapController.getInstance().updateLayer(35)
        BNRouteGuider.getInstance().startRouteCruise()
    }

    /**
     * Does nothing if cruise is not running, so a second early stop does not call stopRouteCruise
     * again.
     */
    private fun stopCruise() {
        if (cruiseState.isRunning) {
            cruiseContext().getGlobalModel(GlobalSettingsModel::class.java).setRouteCruise(false)
            if (LogModule.CRUISE.isDebugEnabled) {
                LogModule.CRUISE.debug(tag, "stopRouteCruise: ")
            }
            cruiseState.isRunning = false
            BNRouteGuider.getInstance().stopRouteCruise()
        }
    }

    /**
     * Normalises any mode to 2 or 0: anything other than 2, e.g. 1, is applied and saved as 0. The
     * green wave manager, voiceModel and the preference are updated together so they stay in step.
     */
    private fun setVoiceMode(mode: Int) {
        if (LogModule.CRUISE.isDebugEnabled) {
            LogModule.CRUISE.debug(tag, "setVoiceMode: " + mode)
        }
        if (mode == 2) {
            RouteGuideApi.getGreenWaveManager().setVoiceMode2(mode)
            voiceModel.voiceMode = mode
            PreferenceHelper.getInstance(cruiseContext().getPreferenceContext()).putInt(
                    "tl_cruise_voice", mode
            )
        } else {
            RouteGuideApi.getGreenWaveManager().setVoiceMode2(0)
            voiceModel.voiceMode = 0
            PreferenceHelper.getInstance(cruiseContext().getPreferenceContext()).putInt(
                    "tl_cruise_voice", 0
            )
        }
    }


    /**
     * Subscribes to guide message 4535 so that handleGuideMessage receives it.
     */
    override fun getCareAboutIds(): IntArray? {
        return intArrayOf(4535)
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        val cmd = api.eventId
        val eventIds = CruiseCommands.CruiseCommandGroup.ids
        when (cmd) {
            eventIds.startCruiseId -> {
                startCruise()
                return null
            }
            // Switches between 2 and 0; the spoken prompt plays only when leaving mode 2.
            eventIds.toggleVoiceId -> {
                if (voiceModel.voiceMode == 2) {
                    setVoiceMode(0)
                    TTSPlayerControl.playTTS("您已关闭静音模式", 1)
                } else {
                    setVoiceMode(2)
                }
                return null
            }
            // The base module and my-location launch run before CruiseDestRecService is asked to
            // show.
            eventIds.showDestRecId -> {
                showDestRecMode()
                context.getApiCenter().request("CruiseDestRecService")
                    .withParam(CruiseDestRecEvents.CruiseDestRecEventIds.ids.showId)
                    .send()
                return null
            }
        }
        return super.handleApi(api)
    }

    override fun handleGuideMessage(msg: Message) {
        val context = msg.what
        when (context) {
            4535 -> {
                if (LogModule.CRUISE.isDebugEnabled) {
                    LogModule.CRUISE.debug(tag, "MSG_NAVI_TYPE_EXIT_CRUISE: auto exit cruise")
                }
                exitModel.liveData.value = true
            }
        }
    }

    /**
     * Nothing native is touched if init is not done. Cruise stops before the global voice settings
     * are applied.
     */
    override fun onEarlyStop(early: Boolean) {
        super.onEarlyStop(early)
        if (InitChecker.isInitDone()) {
            stopCruise()
            applyVoiceSettings()
        }
    }

    override fun onCreate() {
        super.onCreate()
        if (LogModule.CRUISE.isDebugEnabled) {
            CmdDebugModeGetURL.initDebugUrl()
        }
    }

    /**
     * Ends the trajectory only after init, but always hides the base module.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (InitChecker.isInitDone()) {
            showUnknownRoad()
        }
        hideBaseModule()
    }

    override fun onStart() {
        super.onStart()
        RouteGuideApi.getGreenWaveManager().init()
    }

    override fun onStop() {
        super.onStop()
        RouteGuideApi.getGreenWaveManager().unInit()
    }

    /**
     * Falls back to 2 when no value is saved; setVoiceMode then writes the value back.
     */
    override fun onPostReallyStart() {
        super.onPostReallyStart()
        setVoiceMode(PreferenceHelper.getInstance(cruiseContext().getPreferenceContext()).getInt("tl_cruise_voice", 2))
    }

    override fun getFuncName(): String {
        return "CruiseRouteGuideService"
    }
}
