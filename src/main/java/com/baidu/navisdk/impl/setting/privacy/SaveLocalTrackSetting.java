/*
 * Privacy switch for saving tracks locally, stored as a boolean in the voice setting preferences.
 * It defaults to false, unlike the two sync switches, and the type argument is ignored.
 */
package com.baidu.navisdk.impl.setting.privacy;

import com.baidu.navisdk.api.setting.base.SettingComponent;
import com.baidu.navisdk.api.setting.privacy.PrivacyKey;

public final class SaveLocalTrackSetting extends SettingComponent {

    SaveLocalTrackSetting(PrivacyKey key) {
        super(key);
    }

    @Override
    public Boolean getValue(int type) {
        return com.baidu.navisdk.api.preferences.PreferencesApi.INSTANCE.getPreferences().getVoiceSettingPreferences().getBoolean("voice_setting_save_local_track_key", false);
    }

    @Override
    public void setValue(Object value, int type) {
        // Unboxing cast: a non-Boolean value throws ClassCastException and null throws
        // NullPointerException.
        saveValue((boolean) value, type);
    }

    protected void saveValue(boolean value, int type){
        com.baidu.navisdk.api.preferences.PreferencesApi.INSTANCE.getPreferences().getVoiceSettingPreferences().putBoolean("voice_setting_save_local_track_key", value);
    }
}
