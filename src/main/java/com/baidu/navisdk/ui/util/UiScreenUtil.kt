package com.baidu.navisdk.ui.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import kotlin.math.max
import kotlin.math.min

/**
 * Screen kinds the page layouts adapt to: an unfolded foldable (a nearly square large screen) and
 * a car head unit.
 */
object UiScreenUtil {

    /** True for a large screen whose long side is less than 1.5 times its short side. */
    @JvmStatic
    fun isFoldableScreen(activity: Activity?): Boolean {
        val metrics = activity?.resources?.displayMetrics ?: return false
        val config = activity.resources.configuration
        val longSide = max(metrics.widthPixels, metrics.heightPixels)
        val shortSide = min(metrics.widthPixels, metrics.heightPixels)
        return shortSide > 0 && config.smallestScreenWidthDp >= 500 && longSide < shortSide * 1.5f
    }

    /** True when the device runs in the car UI mode. */
    @JvmStatic
    fun isICarDevice(context: Context?): Boolean {
        val uiMode = context?.resources?.configuration?.uiMode ?: return false
        return uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_CAR
    }
}
