/*
 * Overrides three performance switches from PerformanceBase. The LUI flag is not passed to the
 * base class; it is saved to the private "search_result" preferences under the key "enable_lui".
 * The 3D and overlook gesture setters first read the PerformanceApi settings. When those settings
 * exist and report disabled, the setters force the request to false before calling the base
 * implementation. When the settings object is null, the caller's value passes through unchanged.
 */
package com.baidu.navisdk.performance

import android.content.Context
import com.baidu.navisdk.api.performance.PerformanceApi
import com.baidu.navisdk.api.performance.interfaces.PerformanceSettings
import com.baidu.navisdk.util.common.LogModule
import com.baidu.platform.comapi.map.MapController

class NavPerformanceController(ctx: Context) : PerformanceBase() {

    /**
     * The constructor context is kept only so setLuiEnable can open shared preferences.
     */
    private val appContext: Context = ctx

    override fun setLuiEnable(enable: Boolean) {
        val logModule = LogModule.PERFORMANCE
        if (logModule.isOpen()) {
            logModule.e(logTag, "setSearchTalos: enable --> $enable")
        }

        // commit writes synchronously, so the flag is stored before this method returns.
        appContext.getSharedPreferences("search_result", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("enable_lui", enable)
                .commit()
    }

    // 3D手势控制
    override fun set3DGestureEnable(enable: Boolean, mapCtrl: MapController?) {
        val settings: PerformanceSettings? = PerformanceApi.INSTANCE.getApi().settings
        // Only non-null settings with isEnabled false block the request; for example, enable =
        // true with disabled settings reaches the base as false.
        if (settings != null && !settings.isEnabled) {
            val logModule = LogModule.PERFORMANCE
            if (logModule.isOpen()) {
                logModule.e(logTag, "set3DGestureEnable: but not allow --> $enable")
            }
            super.set3DGestureEnable(false, mapCtrl)
        } else {
            super.set3DGestureEnable(enable, mapCtrl)
        }
    }

    // 俯仰手势控制
    override fun setOverlookGestureEnable(
        enable: Boolean, mapCtrl: MapController?
    ): Boolean {
        val settings: PerformanceSettings? = PerformanceApi.INSTANCE.getApi().settings
        if (settings != null && !settings.isEnabled) {
            val logModule = LogModule.PERFORMANCE
            if (logModule.isOpen()) {
                logModule.e(logTag, "setOverlookGestureEnable: but not allow --> $enable")
            }
            super.setOverlookGestureEnable(false, mapCtrl)
            // Returns false without using the base result, so callers always see the overlook
            // gesture as off while the settings forbid it.
            return false
        }
        // When allowed, the base implementation's result is returned as is.
        return super.setOverlookGestureEnable(enable, mapCtrl)
    }
}
