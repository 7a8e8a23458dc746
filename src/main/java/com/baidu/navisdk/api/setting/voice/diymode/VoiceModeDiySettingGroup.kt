package com.baidu.navisdk.api.setting.voice.diymode

import com.baidu.navisdk.api.setting.base.interfaces.ISettingComponent

/**
 * The custom (DIY) voice mode's settings, each a component under a key of type [K].
 */
interface VoiceModeDiySettingGroup<K : Any> {

    /** The kind of the group's keys. */
    interface Type

    val voiceMode: ISettingComponent<K, Int>

    val customModeValue: ISettingComponent<K, Long>

    val autoChangeInMusic: ISettingComponent<K, Boolean>

    val voiceModeOpen: ISettingComponent<K, Boolean>

    val speakMusicAidCount: ISettingComponent<K, Int>

    val speakAutoChangeAidCancelCount: ISettingComponent<K, Int>

    /** Seeds the custom mode from the general voice mode for the user type [mode]. */
    fun applyVoiceMode(mode: Int = 1)

    /** The group as the guidance reads it: its options, the first being the custom mode's value. */
    val options: VoiceModeDiySettingGroup<K>
        get() = this

    val firstOption: ISettingComponent<K, Long>
        get() = customModeValue
}
