/*
 * Stores the AI voice assistant on/off flag per user as a boolean preference under one fixed key,
 * reading false when nothing has been written.
 */
package com.baidu.navisdk.impl.setting.voice.setting

import com.baidu.navisdk.api.preferences.PreferencesApi
import com.baidu.navisdk.api.setting.base.SettingComponent
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup.VoiceSettingType

class AiVoiceAssistantSetting(key: VoiceSettingType) :
    SettingComponent<VoiceSettingType, Boolean>(key) {

    override fun getValue(userId: Int): Boolean {
        val field = "voice_setting_ai_voice_assistant_key"
        val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
        // An unset key reads as false, so the assistant starts off for a user who never changed
        // it.
        return edit.getBoolean(field, false)
    }

    override fun setValue(value: Boolean, userId: Int) {
        val field = "voice_setting_ai_voice_assistant_key"
        val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
        edit.putBoolean(field, value)
    }

}
