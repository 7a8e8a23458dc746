/*
 * Privacy switch for syncing search history, stored as a boolean in the voice setting preferences
 * under its own key. It defaults to true, and the type argument is ignored on read and write.
 */
package com.baidu.navisdk.impl.setting.privacy;

import com.baidu.navisdk.api.setting.base.SettingComponent;
import com.baidu.navisdk.api.setting.privacy.PrivacyKey;

public final class SearchHistorySyncSetting extends SettingComponent {

    SearchHistorySyncSetting(PrivacyKey key) {
        super(key);
    }

    @Override
    public Boolean getValue(int type) {
        return com.baidu.navisdk.api.preferences.PreferencesApi.INSTANCE.getPreferences().getVoiceSettingPreferences().getBoolean("voice_setting_search_history_sync_key", true);
    }

    @Override
    public void setValue(Object value, int type) {
        // Unboxing cast: a non-Boolean value throws ClassCastException and null throws
        // NullPointerException.
        saveValue((boolean) value, type);
    }

    protected void saveValue(boolean value, int type){
        com.baidu.navisdk.api.preferences.PreferencesApi.INSTANCE.getPreferences().getVoiceSettingPreferences().putBoolean("voice_setting_search_history_sync_key", value);
    }
}
