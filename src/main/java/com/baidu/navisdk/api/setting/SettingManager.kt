package com.baidu.navisdk.api.setting

import com.baidu.navisdk.api.preferences.PreferencesApi
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.comapi.setting.BNSettingManager

/**
 * The navigation settings other parts read, kept per user type in the navigation preferences.
 */
object SettingManager {

    /** The settings the pages read when they open. */
    class Settings {
        /** 1 automatic, 2 day, 3 night. */
        val nightModeSetting: Int
            get() = BNCommSettingManager.getInstance().naviDayAndNightMode

        /** How the road condition bar shows the route; 0 until the user picks another. */
        val displayMode: Int
            get() = BNSettingManager.getInt("road_condition_display_mode", 0)
    }

    private val settings = Settings()

    @JvmStatic
    fun getSettings(): Settings = settings

    object NaviSettingsInstance {
        @JvmStatic
        fun getInstance(): NaviSettingsInstance = this

        /** The voice play mode the guidance starts in: 0 plays, 2 is quiet. */
        fun getSettingMode(): Int = BNCommSettingManager.getInstance().playTTsVoiceMode

        /** Whether plate restrictions count for the user type; on until the user turns it off. */
        fun isCarLimitOpen(userType: Int): Boolean =
            PreferencesApi.INSTANCE.getApi().getEditorFor(userType).getBoolean("plate_limit_open", true)
    }
}
