package com.baidu.navisdk.ui.routeguide.module.diyspeak

import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.setting.BNSettingManager

/**
 * The speak mode the guidance speaks in (the user's custom "DIY" mode 6 carries the value of its
 * first option): the voice mode the settings keep, handed to the engine.
 */
object DiySpeakManager {

    private const val KEY_VALUE = "diy_speak_value"

    /** The manager itself, under the name the guidance reads it by. */
    @JvmStatic
    val instance: DiySpeakManager
        get() = this

    /**
     * The custom mode's voice mode (NAVI_DIY_VOICE_MODE), which the voice settings keep while the
     * feature is on; without it, the general voice mode.
     */
    @JvmStatic
    fun getSpeakMode(): Int = SettingManager.getApi().run { if (FeatureSwitch.isEnabled()) getDiyConfig().voiceMode.get() else getSpeakMode() }

    /** Keeps [mode] as the settings' voice mode, which hands it to the engine. */
    @JvmStatic
    fun setSpeakMode(mode: Int) {
        SettingManager.getApi().setVoiceMode(mode)
    }

    /** A mode with its option's value (the custom mode's first option). */
    @JvmStatic
    fun updateSpeakMode(mode: Int, value: Int) {
        BNSettingManager.putInt(KEY_VALUE, value)
        setSpeakMode(mode)
    }

    /** Hands the settings' voice mode to the engine again (after the settings changed during guidance). */
    @JvmStatic
    fun refresh() {
        BNRouteGuider.getInstance().setVoiceMode(SettingManager.getApi().getSpeakMode(), 0L)
    }
}
