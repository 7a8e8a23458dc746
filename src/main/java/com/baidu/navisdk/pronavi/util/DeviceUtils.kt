package com.baidu.navisdk.pronavi.util

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import com.baidu.navisdk.framework.AppContextHolder

/**
 * Screen and device facts that the pro navigation page lays itself out by: the screen's size and
 * orientation, large, folding and car head-unit (iCar) screens, all read from the host's context.
 */
object DeviceUtils {

    private const val LARGE_SCREEN_MIN_DP = 600

    private fun context(): Context = AppContextHolder.getInstance().getContext()

    private fun configuration(): Configuration = context().resources.configuration

    @JvmStatic
    fun getScreenWidth(): Int = context().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = context().resources.displayMetrics.heightPixels

    /** Full screen height, for panels that span it. */
    @JvmStatic
    fun getHeight(): Int = getScreenHeight()

    /** Height of the screen when it is held landscape: its short side. */
    @JvmStatic
    fun getLandscapeHeight(): Int = minOf(getScreenWidth(), getScreenHeight())

    @JvmStatic
    fun getOrientation(context: Context): Int = context.resources.configuration.orientation

    @JvmStatic
    fun isLandscapeMode(): Boolean = configuration().orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun isPortraitLayout(): Boolean = !isLandscapeMode()

    @JvmStatic
    fun isLargeScreen(): Boolean = configuration().smallestScreenWidthDp >= LARGE_SCREEN_MIN_DP

    /** A car head unit: the system runs in car UI mode. */
    @JvmStatic
    fun isICarMode(): Boolean =
        (configuration().uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_CAR

    @JvmStatic
    fun isICar(): Boolean = isICarMode()

    @JvmStatic
    fun getICar(): Boolean = isICarMode()

    /** A device with a hinge. */
    @JvmStatic
    fun isFoldScreen(): Boolean =
        context().packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)

    /** A folding screen is expanded while it is as wide as a large screen. */
    @JvmStatic
    fun isExpanded(): Boolean = isLargeScreen()

    /** The activity in front asks for a fixed orientation. */
    @JvmStatic
    fun isOrientationLocked(): Boolean {
        val activity = AppContextHolder.getInstance().getCurrentActivity() ?: return false
        return activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    @JvmStatic
    fun isProNavEnabled(): Boolean = true

    @JvmStatic
    fun isProNavSupported(): Boolean = isProNavEnabled()

    /** Car head units scale the page's own layout, so they take no view-model mapping. */
    @JvmStatic
    fun isVmMappingSupported(): Boolean = false

    /** The more button shows on phones; a head unit has its own row of buttons. */
    @JvmStatic
    fun isMoreBtnEnabled(): Boolean = !isICarMode()

    /** The enlarged lane line has room beside the enlarged map only in landscape. */
    @JvmStatic
    fun isEnlargeLaneSupported(): Boolean = isLandscapeMode()

    @JvmStatic
    fun isAutoQuietDisabled(): Boolean = isICarMode()

    /** Margin beside the lane line, in pixels. */
    @JvmStatic
    fun getLaneMargin(): Int = adjustConfigureMargin(LANE_MARGIN_DP)

    /** A margin given in dp, in this screen's pixels. */
    @JvmStatic
    fun adjustConfigureMargin(margin: Int): Int =
        (margin * context().resources.displayMetrics.density + 0.5f).toInt()

    /** The configuration with the orientation that the activity's screen has now. */
    @JvmStatic
    fun adjustConfiguration(configuration: Configuration, activity: Activity?): Configuration {
        val current = activity?.resources?.configuration ?: return configuration
        if (current.orientation == configuration.orientation) return configuration
        return Configuration(configuration).apply { orientation = current.orientation }
    }

    private const val LANE_MARGIN_DP = 8

    /** Page-wide switches of pro navigation: the flip device's outer screen. */
    object ProNavHelperConfig {
        @Volatile
        private var flipEnabled = false

        @JvmStatic
        fun isFlipEnabled(): Boolean = flipEnabled

        @JvmStatic
        fun setFlipEnabled(enabled: Boolean) {
            flipEnabled = enabled
        }

        @JvmStatic
        fun getConfig(): ProNavHelperConfig = this
    }
}
