/*
 * Process-wide screen state for cruise pages. transformConfiguration takes each new Configuration
 * and decides from its dp size and cloud settings whether the screen is wide. It records two
 * orientations: the system one, and the one the UI should use, which is forced to landscape on
 * wide screens. The size getters compare these two and swap width and height when they differ. It
 * also decides car-screen mode from connection flags and cloud settings.
 */
package com.baidu.navisdk.cruise.ui.screenutil

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.WindowManager
import com.baidu.navisdk.NaviSdkEnv
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.config.NavConfig
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.ui.util.UiScreenUtil
import com.baidu.navisdk.util.common.HiCarUtil
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.ScreenUtil
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 屏幕相关方法
 */
object CruiseScreenUtil {

    private const val TAG = "TLCruiseScreenUtil"
    private var wideScreen = false
    /**
     * Both start undefined, so the getters do not swap until transformConfiguration has run.
     * adjustOrientation may later correct sysOrientation.
     */
    private var sysOrientation = Configuration.ORIENTATION_UNDEFINED
    private var uiOrientation = Configuration.ORIENTATION_UNDEFINED
    /**
     * These start at the full screen size read when this object is first used. They change only
     * through the update methods, which ignore zero sizes.
     */
    private var rootViewWidth = ScreenUtil.getInstance().widthPixels
    private var rootViewHeight = ScreenUtil.getInstance().heightPixels
    private var curViewWidth = ScreenUtil.getInstance().widthPixels
    private var curViewHeight = ScreenUtil.getInstance().heightPixels

    // 是否是车机模式
    private var isICar: Boolean = false
    private var isFromCarLink: Boolean = false
    private var carlinkType: Int = 0
    private var isCarLife: Boolean = false

    //是否是折叠屏
    private var isFoldable: Boolean = false

    fun initScreenConfig(context: Context) {
        if (LogModule.PRO_NAV.isLogEnabled()) {
            LogModule.PRO_NAV.printLog(TAG, "initScreenConfig: ")
        }
        ScreenUtil.getInstance().init(context)
    }

    fun getStatusBarHeight2(context: Activity?): Int {
        return ScreenUtil.getInstance().getStatusBarHeight(context)
    }

    /**
     * 宽屏时把配置的方向转换为横屏
     * @param newConfig
     */
    fun transformConfiguration(newConfig: Configuration, activity: Activity?): Configuration {
        if (LogModule.PRO_NAV.isLogEnabled()) {
            LogModule.PRO_NAV.printLog(TAG, "transformConfigurationIfNeed: " + newConfig
                    + ", " + AccountManager.getDebugInfo() + ", "
                    + ScreenUtil.getInstance()
                .getStatusBarHeightFullScreen(activity) + ", "
                    + activity?.resources?.displayMetrics + "，"
                    + JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.navi_dimens_1000dp))
        }
        // With the cloud switch off (it defaults to on), both orientations follow the system and
        // no copy is made, so the getters never swap.
        if (!CloudConfig.getInstance().getBoolean("is_open_wide_screen", true)) {
            if (LogModule.PRO_NAV.isLogEnabled()) {
                LogModule.PRO_NAV.printLog(TAG, "close wide screen adaption")
            }
            sysOrientation = newConfig.orientation
            uiOrientation = sysOrientation
            wideScreen = false
            isFoldable = false
            return newConfig
        }
        wideScreen = checkWideScreen(newConfig)
        if (wideScreen) {
            // The foldable flag is refreshed only on wide screens; a configuration that is not
            // wide leaves the previous value.
            isFoldable = UiScreenUtil.isFoldableScreen(activity)
            getRotation(activity?.applicationContext)
        }
        sysOrientation = newConfig.orientation
        uiOrientation =
            if (wideScreen) Configuration.ORIENTATION_LANDSCAPE else sysOrientation
        // Reached only when a wide screen reports a non-landscape orientation. adjustOrientation
        // may then rewrite sysOrientation from the real display size.
        if (wideScreen && sysOrientation != uiOrientation) {
            if (LogModule.PRO_NAV.isLogEnabled()) {
                LogModule.PRO_NAV.printLog(
                    TAG,
                    "transformConfigurationIfNeed requestedOrientation: " + (activity?.requestedOrientation)
                )
            }
            adjustOrientation(activity, sysOrientation)
        }
        if (LogModule.PRO_NAV.isLogEnabled()) {
            LogModule.PRO_NAV.printLog(
                TAG,
                "transformConfigurationIfNeed: sys:$sysOrientation, ui:$uiOrientation"
            )
        }
        // Returns a copy carrying the UI orientation, so the caller's Configuration is left
        // unchanged. When no change is needed, the same object is returned. Example: a wide screen
        // that reports portrait yields a copy marked landscape.
        return if (newConfig.orientation != uiOrientation) {
            val tempConfig =
                Configuration(newConfig)
            tempConfig.orientation = uiOrientation
            tempConfig
        } else {
            newConfig
        }
    }

    /**
     * Acts only for an activity that requests a portrait orientation, replacing the recorded
     * system orientation with what the display metrics show. From transformConfiguration the value
     * passed in is never landscape. A display wider than tall therefore sets sysOrientation to
     * landscape, which equals uiOrientation and stops the getters from swapping.
     */
    private fun adjustOrientation(
        activity: Activity?,
        sysOrientation: Int
    ) {
        activity ?: return
        if (!isPortraitOrientation(activity.requestedOrientation)) return
        val heightPixels =
            activity.resources.displayMetrics.heightPixels
        val widthPixels =
            activity.resources.displayMetrics.widthPixels
        when (sysOrientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                if (widthPixels < heightPixels) {
                    this.sysOrientation =  Configuration.ORIENTATION_PORTRAIT
                }
            }
            else -> {
                if (heightPixels < widthPixels) {
                    this.sysOrientation =  Configuration.ORIENTATION_LANDSCAPE
                }
            }
        }
    }

    private fun isPortraitOrientation(requestedOrientation: Int): Boolean {
        return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    /**
     * The screen counts as wide when both the width/height ratio and its inverse reach the cloud
     * threshold (default 0.8), meaning it is close to square. Example: 840×900 dp gives 0.93 and
     * 1.07, so it is wide, while 411×891 dp gives 0.46, so it is not. Undefined dp sizes mean not
     * wide.
     */
    private fun checkWideScreen(newConfig: Configuration): Boolean {
        var result = false
        if (newConfig.screenHeightDp != Configuration.SCREEN_HEIGHT_DP_UNDEFINED
            && newConfig.screenWidthDp != Configuration.SCREEN_WIDTH_DP_UNDEFINED
        ) {
            val portScale =
                newConfig.screenWidthDp * 1.0f / newConfig.screenHeightDp * 1.0f
            val landScale =
                newConfig.screenHeightDp * 1.0f / newConfig.screenWidthDp * 1.0f
            val wideScreenScale =
                CloudConfig.getInstance().getFloat("wide_screen_scale", 0.8f)
            if (LogModule.PRO_NAV.isLogEnabled()) {
                LogModule.PRO_NAV.printLog(
                    TAG,
                    ("isWideScreen = " + (portScale >= wideScreenScale && landScale >= wideScreenScale)
                            + " screenWidthDp = " + newConfig.screenWidthDp
                            + " screenHeightDp = " + newConfig.screenHeightDp
                            + " portScale = " + portScale + " landScale = " + landScale)
                )
            }
            if (portScale >= wideScreenScale && landScale >= wideScreenScale) {
                result = true
            }
        }
        return result
    }

    /**
     * 更新当前视图宽、高
     */
    fun updateCurViewSize(width: Int, height: Int): Boolean {
        // Returns true only when a nonzero size differs from the cached one; a zero in either
        // dimension is ignored. updateRootViewSize follows the same rule.
        var result = false
        if (width != 0 && height != 0 && (width != curViewWidth || curViewHeight != height)) {
            curViewWidth = width
            curViewHeight = height
            if (LogModule.PRO_NAV.isLogEnabled()) {
                LogModule.PRO_NAV.printLog(
                    TAG,
                    "updateCurViewSize: $curViewWidth:$curViewHeight"
                )
            }
            result = true
        }
        return result
    }

    fun updateRootViewSize(width: Int, height: Int): Boolean {
        var result = false
        if (width != 0 && height != 0 && (width != rootViewWidth || rootViewHeight != height)) {
            rootViewWidth = width
            rootViewHeight = height
            if (LogModule.PRO_NAV.isLogEnabled()) {
                LogModule.PRO_NAV.printLog(
                    TAG,
                    "updateRootViewSize: $rootViewWidth:$rootViewHeight"
                )
            }
            result = true
        }
        return result
    }

    fun getAbsoluteScreenHeight(): Int {
        return ScreenUtil.getInstance().getAbsoluteHeight()
    }

    /**
     * When the UI orientation differs from the system one, the cached sides are swapped. Example:
     * with 1080×2200 cached, a portrait system and a landscape UI, height returns 1080 and width
     * returns 2200. The screen-size getters below swap the same way.
     */
    fun getRootViewHeight(): Int {
        return if (uiOrientation == sysOrientation) rootViewHeight else rootViewWidth
    }

    fun getRootViewWidth(): Int {
        return if (uiOrientation == sysOrientation) rootViewWidth else rootViewHeight
    }

    fun getCurScreenWidth(): Int {
        return if (uiOrientation == sysOrientation) ScreenUtil.getInstance().getWidthPixels() else ScreenUtil.getInstance().getHeightPixels()
    }

    fun getCurScreenHeight(): Int {
        return if (uiOrientation == sysOrientation) ScreenUtil.getInstance().getHeightPixels() else ScreenUtil.getInstance().getWidthPixels()
    }

    /**
     * Car-life mode needs this process to be the car-life host, while car-link mode needs the
     * opposite, so at most one of the two is true.
     */
    private fun isCarLifeMode(): Boolean {
        return NavConfig.getInstance().isCarLifeHost() && isCarLife
    }

    private fun isCarLinkMode(): Boolean {
        return !NavConfig.getInstance().isCarLifeHost() && isFromCarLink
    }

    // 宽高比超过云控阈值时视为宽屏
    private fun isCarLinkWideScreen(): Boolean {
        // Example: 2560×1000 pixels gives 2.56, which is above the default 2.4. A ratio of exactly
        // 2.4 is not wide.
        val widthPixels = ScreenUtil.getInstance().getWidthPixels().toFloat()
        val heightPixels = ScreenUtil.getInstance().getHeightPixels().toFloat()
        return (widthPixels / heightPixels
                > CloudConfig.getInstance()
            .getFloat("carlink_wide_screen", 2.4f))
    }

    /**
     * A subset of car-link mode that also needs the system check to pass and carlinkType to be 1.
     */
    private fun isHiCarMode(): Boolean {
        return !NavConfig.getInstance().isCarLifeHost() && HiCarUtil.isHiCarEnabled() && isFromCarLink && carlinkType == 1
    }

    fun isCarLifeEnabled(): Boolean {
        return isCarLifeMode()
    }


    /**
     * True in either connection mode. CruiseUiContext.isTabletMode treats this as tablet in
     * portrait layout.
     */
    fun isCarMode(): Boolean {
        return isCarLifeMode() || isCarLinkMode()
    }

    fun isCarLinkEnabled(): Boolean {
        return isCarLinkMode()
    }

    fun getCarlinkType(): Int {
        return carlinkType
    }

    fun setNavibarShown2(shown: Boolean) {
        ScreenUtil.getInstance().setNavibarShown(shown)
    }

    /**
     * Returns -1 when there is no context, window manager or default display; otherwise it returns
     * the display's rotation constant.
     */
    private fun getRotation(context: Context?): Int {
        var rotation = -1
        val systemService = context?.getSystemService(Context.WINDOW_SERVICE)
        val display = if (systemService is WindowManager) systemService else null
        val defaultDisplay = display?.defaultDisplay
        defaultDisplay?.let {
            rotation = it.rotation
        }
        if (LogModule.PRO_NAV.isLogEnabled()) {
            LogModule.PRO_NAV.printLog(TAG, "getRotation: $rotation")
        }
        return rotation
    }

    /** Whether the page shows on a car's screen. */
    fun isICarMode(): Boolean = isICar

    /**
     * Starts from the device check, then lets the connection mode decide. The hi-car branch must
     * come first because hi-car mode is also car-link mode. Without SDK support the flag is forced
     * off and saved at once.
     */
    fun updateICarMode(context: Context?) {
        isICar = UiScreenUtil.isICarDevice(context)
        if (!NaviSdkEnv.isICarSupported()) {
            isICar = false
            BNCommSettingManager.getInstance().setICar(isICar)
            return
        }
        if (isHiCarMode()) {
            isICar = CloudConfig.getInstance().getBoolean("hicar_use_icarmode", false)
        } else if (isCarLinkMode()) {
            isICar = CloudConfig.getInstance().getBoolean("carlink_use_icarmode", true)
            // A car-link screen wider than the cloud ratio stays out of car-screen mode even when
            // the switch allows it.
            if (isICar && isCarLinkWideScreen()) {
                isICar = false
            }
        } else if (isCarLifeMode()) {
            isICar = CloudConfig.getInstance().getBoolean("carlife_use_icarmode", true)
        }
        // This is saved before the debug override below, so the stored setting keeps the value
        // decided above even when the debug switch then turns isICar on.
        BNCommSettingManager.getInstance().setICar(isICar)
        if (LogModule.PRO_NAV.isLogEnabled()) {
            LogModule.PRO_NAV.printLog(
                TAG,
                ("FoldableDeviceUtil"
                        + ", isFoldableDevice=" + isFoldable
                        + ", isICar=" + isICar + ", isFromCarLink=" + isFromCarLink
                        + ", carlinkType=" + carlinkType
                        + ", isCarLife=" + isCarLifeMode())
            )
        }
        // The switch takes effect only while debug logging is enabled.
        if (LogModule.PRO_NAV.isDebugEnabled() && BNSettingManager.getBoolean(
                "icar_phone_switch",
                false
            )
        ) {
            isICar = true
        }
    }
}
