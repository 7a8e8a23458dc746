package com.baidu.navisdk.api.setting.voice.diymode

/**
 * The custom voice mode's settings keyed by [Type].
 */
interface IBNVoiceModeDiySettingGroup<K : Any> : VoiceModeDiySettingGroup<K> {

    enum class Type : VoiceModeDiySettingGroup.Type {
        DIY_VOICE_MODE, DIY_VALUE, SWITCH_MODE_WHEN_MUSIC, DIY_VOICE_MODE_OPEN, SPEAK_MUSIC_AID_COUNT,
        SPEAK_AUTO_CHANGE_AID_CANCEL_COUNT
    }
}
