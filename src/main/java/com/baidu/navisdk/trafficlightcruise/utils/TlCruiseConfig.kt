/*
 * Reads and writes traffic-light cruise UI settings through PreferenceHelper, fetching the
 * application context from AppContextHolder on every call. Padding is stored as a string that
 * defaults to empty, and the user view config as an int.
 */
package com.baidu.navisdk.trafficlightcruise.utils

import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.util.common.PreferenceHelper

object TlCruiseConfig {

    @JvmStatic
    fun getPaddingValue(): String {
        return PreferenceHelper.getInstance(AppContextHolder.getInstance().getContext())
                .getString("tl_cruise_ui_padding", "")
    }

    @JvmStatic
    fun savePaddingValue(paddingValue: String): Boolean {
        return PreferenceHelper.getInstance(AppContextHolder.getInstance().getContext())
                .putString("tl_cruise_ui_padding", paddingValue)
    }

    /**
     * Writes defaultValue under the same key that getUserViewConfig reads, and returns the put
     * result.
     */
    @JvmStatic
    fun hasUserViewConfig(defaultValue: Int): Boolean {
        return PreferenceHelper.getInstance(AppContextHolder.getInstance().getContext())
                .putInt("tl_cruise_user_view_config", defaultValue)
    }

    /**
     * Returns -1 when nothing has been stored under the key.
     */
    @JvmStatic
    fun getUserViewConfig(): Int {
        return PreferenceHelper.getInstance(AppContextHolder.getInstance().getContext())
                .getInt("tl_cruise_user_view_config", -1)
    }
}
