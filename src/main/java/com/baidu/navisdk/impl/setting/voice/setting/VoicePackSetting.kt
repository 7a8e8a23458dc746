/*
 * Keeps the selected voice pack as a per-user integer preference under a fixed key; values pass
 * through unchanged, and an unset key reads as 0.
 */
package com.baidu.navisdk.impl.setting.voice.setting

import com.baidu.navisdk.api.preferences.PreferencesApi
import com.baidu.navisdk.api.setting.base.SettingComponent
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup.VoiceSettingType

class VoicePackSetting(key: VoiceSettingType) : SettingComponent<VoiceSettingType, Int>(key) {

    override fun getValue(userId: Int): Int {
        val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
        return edit.getInt("voice_setting_voice_pack_key", 0)
    }

    override fun setValue(value: Int, userId: Int) {
        val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
        // There is no range check, so any Int is stored as given.
        edit.putInt("voice_setting_voice_pack_key", value)
    }
}
