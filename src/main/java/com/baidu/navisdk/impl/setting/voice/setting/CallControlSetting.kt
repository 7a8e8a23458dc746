/*
 * Stores the call-control flag per user. FeatureSwitch.isEnabled() picks both the preference key
 * and the default, so the two switch states read and write separate values.
 */
package com.baidu.navisdk.impl.setting.voice.setting

import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.preferences.PreferencesApi
import com.baidu.navisdk.api.setting.base.SettingComponent
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup.VoiceSettingType
import com.baidu.navisdk.comapi.setting.BNSettingManager

class CallControlSetting(key: VoiceSettingType) :
    SettingComponent<VoiceSettingType, Boolean>(key) {

    override fun getValue(userId: Int): Boolean {
        val field = if (FeatureSwitch.isEnabled()) {
            "voice_setting_call_control_key"
        } else {
            "navi_p_v_w_c"
        }
        // The default follows the switch: true under the voice_setting key and false under the
        // other, so an untouched user reads differently in each state.
        val defValue: Boolean = FeatureSwitch.isEnabled()
        val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
        return edit.getBoolean(field, defValue)
    }

    override fun setValue(value: Boolean, userId: Int) {
        val field = if (FeatureSwitch.isEnabled()) {
            "voice_setting_call_control_key"
        } else {
            "navi_p_v_w_c"
        }
        val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
        edit.putBoolean(field, value)
        // Each write is also handed to BNSettingManager, whichever key was used.
        BNSettingManager.setPlayVoiceWhenCalling(value)
    }

}
