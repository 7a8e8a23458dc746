/*
 * Reads performance settings from NAConfigManager and exposes them through the PerformanceSettings
 * interface. withContext initialises the config manager, loads all five values into a
 * PerformanceData snapshot and keeps it. The getters only read that snapshot, so before
 * withContext they return the defaults. Later config changes are not seen until withContext runs
 * again.
 */
package com.baidu.navisdk.impl.performance

import android.content.Context
import com.baidu.navisdk.api.performance.interfaces.PerformanceSettings
import com.baidu.navisdk.util.common.LogModule
import com.baidu.platform.comjni.util.NAConfigManager

class PerformanceImpl : PerformanceSettings {
    private val searchTolasKey = "SearchTolas"
    private val naviFpsKey = "NAVI_FPS"
    private val mapFpsKey = "MAP_FPS"
    private val map3DRotateKey = "MAP_ROATE_360"
    private val animationKey = "APP_UI_ANIMATION"

    /**
     * Starts as the defaults: both frame rates 20 and all flags true.
     */
    private var performanceData : PerformanceData = PerformanceData()

    private fun getDefaultData() : PerformanceData {
        if (LogModule.PERFORMANCE.isEnabled) {
            LogModule.PERFORMANCE.e("get default")
        }
        return PerformanceData()
    }

    /**
     * The fallback values passed here match PerformanceData's defaults, so a missing key and an
     * exception both give 20, 20 and true for every flag.
     */
    private fun loadData() : PerformanceData {
        try {
            val naviFps = NAConfigManager.getInstance().getInt(naviFpsKey, 20)
            val mapFps = NAConfigManager.getInstance().getInt(mapFpsKey, 20)
            val allow3DRotateMap = NAConfigManager.getBoolean(map3DRotateKey, true)
            val searchLuiTalos = NAConfigManager.getBoolean(searchTolasKey, true)
            val allowAnimationTransition = NAConfigManager.getBoolean(animationKey, true)
            return PerformanceData(
                searchLuiTalos,
                naviFps,
                mapFps,
                allow3DRotateMap,
                allowAnimationTransition
            )
        } catch (e: Exception) {
            if (LogModule.PERFORMANCE.isEnabled) {
                LogModule.PERFORMANCE.e(e.message)
            }
            return getDefaultData()
        }
    }

    override fun withContext(ctx: Context): PerformanceSettings {
        NAConfigManager.getInstance().init(ctx, "mapauto")
        performanceData = loadData()
        if (LogModule.PERFORMANCE.isEnabled) {
            LogModule.PERFORMANCE.e("init local $performanceData")
        }
        return this
    }

    /**
     * Reports the 3D map rotation flag.
     */
    override fun isEnabled(): Boolean {
        return performanceData.allow3DRotateMap
    }

    /**
     * Reports the SearchTolas flag.
     */
    override fun isRunning(): Boolean {
        return performanceData.searchLuiTALOS
    }

    /**
     * Returns the map frame rate.
     */
    override fun getLevel(): Int {
        return performanceData.mapFPS
    }

    /**
     * Returns the navigation frame rate.
     */
    override fun getMode(): Int {
        return performanceData.naviFPS
    }

    data class PerformanceData(
        val searchLuiTALOS: Boolean = true,
        val naviFPS: Int = 20,
        val mapFPS: Int = 20,
        val allow3DRotateMap: Boolean = true,
        val allowAnimationTransition: Boolean = true
    )
}
