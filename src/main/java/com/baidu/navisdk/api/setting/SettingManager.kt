package com.baidu.navisdk.api.setting

import com.baidu.navisdk.api.preferences.PreferencesApi

/**
 * The navigation settings other parts read, kept per user type in the navigation preferences.
 */
object SettingManager {

    object NaviSettingsInstance {
        @JvmStatic
        fun getInstance(): NaviSettingsInstance = this

        /** Whether plate restrictions count for the user type; on until the user turns it off. */
        fun isCarLimitOpen(userType: Int): Boolean =
            PreferencesApi.INSTANCE.getApi().getEditorFor(userType).getBoolean("plate_limit_open", true)
    }
}
