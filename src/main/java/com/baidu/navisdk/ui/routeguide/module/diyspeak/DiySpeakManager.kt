package com.baidu.navisdk.ui.routeguide.module.diyspeak

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.setting.BNSettingManager

/**
 * The speak mode the guidance speaks in (the user's custom "DIY" mode 6 carries the value of its
 * first option), kept in the navigation preferences and handed to the engine.
 */
object DiySpeakManager {

    private const val KEY_MODE = "diy_speak_mode"
    private const val KEY_VALUE = "diy_speak_value"

    /** The manager itself, under the name the guidance reads it by. */
    @JvmStatic
    val instance: DiySpeakManager
        get() = this

    @JvmStatic
    fun getSpeakMode(): Int = BNSettingManager.getInt(KEY_MODE, 0)

    @JvmStatic
    fun setSpeakMode(mode: Int) {
        BNSettingManager.putInt(KEY_MODE, mode)
        refresh()
    }

    /** A mode with its option's value (the custom mode's first option). */
    @JvmStatic
    fun updateSpeakMode(mode: Int, value: Int) {
        BNSettingManager.putInt(KEY_VALUE, value)
        setSpeakMode(mode)
    }

    /** Hands the kept mode to the engine again (after the settings changed during guidance). */
    @JvmStatic
    fun refresh() {
        BNRouteGuider.getInstance().setVoiceMode(getSpeakMode(), 0L)
    }
}
