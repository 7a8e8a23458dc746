package com.baidu.navisdk.api.setting.voice

import com.baidu.navisdk.api.setting.base.interfaces.ISettingComponent
import com.baidu.navisdk.api.setting.voice.diymode.VoiceModeDiySettingGroup
import com.baidu.navisdk.api.setting.voicemode.constant.VoiceModeConstant

/**
 * The voice settings: mode, custom (DIY) mode, voice pack, volume, music and call handling,
 * wake-up and the AI assistant, each a component under its [VoiceSettingType].
 */
interface VoiceSettingGroup {

    fun getVolumeComponent(): ISettingComponent<VoiceSettingType, Int>

    fun getCallControlComponent(): ISettingComponent<VoiceSettingType, Boolean>

    fun getMusicControlComponent(): ISettingComponent<VoiceSettingType, MusicControlMode>

    fun getDiyModeGroup(): VoiceModeDiySettingGroup<VoiceModeDiySettingGroup.Type>

    /** The group as the statistics read it: the broadcast store with its volume item, and the calling store. */
    fun getBroadcastStore(): VoiceSettingGroup = this

    fun getVolumeItem(): ISettingComponent<VoiceSettingType, Int> = getVolumeComponent()

    fun getCallingStore(): ISettingComponent<VoiceSettingType, Boolean> = getCallControlComponent()

    enum class VoiceSettingType {
        VOICE_MODE, VOICE_DIY_MODE, VOICE_PACK, VOLUME, MUSIC_CONTROL, CALL_CONTROL, WAKE_UP_CONTROL,
        AI_VOICE_ASSISTANT
    }

    /** A voice mode with its engine code. */
    enum class VoiceMode(val code: Int) {
        STANDARD(0), SIMPLE(VoiceModeConstant.simpleMode()), MUTE(2), BEEP(3), CUSTOM(6)
    }

    /** What the voice does to music that plays. */
    enum class MusicControlMode {
        TURN_DOWN_MUSIC, PAUSE_MUSIC, PLAY_TOGETHER_WITH_MUSIC
    }
}
