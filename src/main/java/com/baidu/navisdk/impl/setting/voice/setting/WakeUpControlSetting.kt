/*
 * Stores the wake-up control flag per user as a boolean preference under one fixed key.
 */
package com.baidu.navisdk.impl.setting.voice.setting

import com.baidu.navisdk.api.preferences.PreferencesApi
import com.baidu.navisdk.api.setting.base.SettingComponent
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup.VoiceSettingType

class WakeUpControlSetting(key: VoiceSettingType) :
    SettingComponent<VoiceSettingType, Boolean>(key) {

    override fun getValue(userId: Int): Boolean {
        val field = "voice_setting_wake_up_control_key"
        val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
        // Unlike the AI assistant flag, an unset key reads as true, so wake-up starts enabled for
        // a user who never changed it.
        return edit.getBoolean(field, true)
    }

    override fun setValue(value: Boolean, userId: Int) {
        val field = "voice_setting_wake_up_control_key"
        val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
        edit.putBoolean(field, value)
    }

}
