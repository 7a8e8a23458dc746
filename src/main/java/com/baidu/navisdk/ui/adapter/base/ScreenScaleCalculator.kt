/*
 * Derives one scale factor from the display and applies it to dp values and dimension resources.
 * Construction and every updateConfiguration call run initParams, which stores the resources and
 * density. When useAdaptiveScale is set, initParams sets factor to the smallest width in dp over
 * 360, times the customFactor entry for the current orientation, times 0.96; otherwise factor is
 * 1. scaleFloat and scaleInt apply both factor and density, scaleIntByFactor applies factor alone,
 * and the dimen methods scale a resource's pixel size by factor.
 */
package com.baidu.navisdk.ui.adapter.base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import com.baidu.navisdk.ui.adapter.size.ScaleCalculator
import com.baidu.navisdk.util.common.LogModule
import kotlin.math.min
import kotlin.math.sqrt

class ScreenScaleCalculator(
    context: Context,
    private var orientation: Int,
    private val useAdaptiveScale: Boolean,
    private val customFactor: Pair<Float, Float>?
) : ScaleCalculator {
    /**
     * Assigned in initParams from the init block, so it is set before any override can run.
     */
    private lateinit var resources: Resources
    private var factor: Float = 1.0f
    private var density: Float = 1.0f

    init {
        initParams(context)
    }

    private fun initParams(context: Context) {
        resources = context.resources
        val displayMetrics = context.resources.displayMetrics
        density = displayMetrics.density
        factor = if (useAdaptiveScale) {
            val factorTemp = calculateScaleFactor(displayMetrics)
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("BNScreenUISize", "initParams: scaleFactorTemp =" + factorTemp)
            }
            // Example: a smallest width of 411 dp with no customFactor gives 411/360 ≈ 1.142, then
            // ≈ 1.096 after the 0.96 step.
            factorTemp * 0.96f
        } else {
            1.0f
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("BNScreenUISize", "initParams: displayMetrics=$displayMetrics, scaleFactor =$factor")
        }
    }

    /**
     * Example: 1080 by 2340 pixels at 420 dpi on both axes is about 2.57 by 5.57 inches, a
     * diagonal near 6.14.
     */
    private fun calculateDiagonalInches(metrics: DisplayMetrics): Float {
        val screenWidthInch = metrics.widthPixels / metrics.xdpi
        val screenHeightInch = metrics.heightPixels / metrics.ydpi
        return sqrt((screenWidthInch * screenWidthInch + screenHeightInch * screenHeightInch).toDouble()).toFloat()
    }

    override fun value(): Float = factor

    override fun scaleFloat(value: Float): Float = value * factor * density

    /**
     * Input is in dp and toInt truncates, so 10 with factor 1.1 and density 2.75 gives 30.25 and
     * then 30.
     */
    override fun scaleInt(value: Int): Int = (value * factor * density).toInt()

    override fun configuration(): Configuration = resources.configuration

    override fun updateConfiguration(context: Context, configuration: Configuration) {
        // Orientation is set before initParams so the customFactor entry matches the new
        // configuration.
        this.orientation = configuration.orientation
        initParams(context)
    }

    override fun scaleIntByFactor(value: Int): Int = (value * factor).toInt()

    /**
     * getDimensionPixelSize already applies density, so only factor is added: 48 px times 1.1 is
     * 52.8, truncated to 52.
     */
    override fun scaleDimenPx(dimenId: Int): Int = (resources.getDimensionPixelSize(dimenId) * factor).toInt()

    override fun scaleDimenFloat(dimenId: Int): Float = resources.getDimensionPixelSize(dimenId) * factor

    private fun calculateScaleFactor(metrics: DisplayMetrics): Float {
        val widthPixels = metrics.widthPixels
        val heightPixels = metrics.heightPixels
        val diagonalInches = calculateDiagonalInches(metrics)
        val densityDpi = metrics.densityDpi
        val widthDp = widthPixels / metrics.density
        val heightDp = heightPixels / metrics.density
        val smallestWidthDp = (Math.min(widthPixels, heightPixels) / metrics.density + 0.5f).toInt()

        val swFactor = min(widthDp, heightDp) / 360f//sw 最小适配
        val inchFactor = diagonalInches / 5.0f    // 5英寸基准
        val pxFactor = Math.min(Math.max(heightPixels, widthPixels) / 1920.0f , Math.min(heightPixels, widthPixels) / 1080.0f)    //像素适配
        val densityDpiFactor = densityDpi / 160f//160dpi基准

        var scaleFactor =
            (swFactor * 1f)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                "BNScreenUISize",
                "calculateScaleFactor: widthDp:$widthDp, heightDp:$heightDp, sw:${min(widthDp, heightDp)}, swFactor:$swFactor, " +
                        "inchFactor:$inchFactor, pxFactor:$pxFactor, densityDpiFactor:$densityDpiFactor, " +
                        "smallestWidthDp:$smallestWidthDp orientation:$orientation, customFactor:$customFactor"
            )
        }
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.e("BNScreenUISize", "calculateScaleFactor: configuration: ${resources.configuration}")
        // The first value serves portrait and any other non-landscape orientation, and the second
        // serves landscape.
        if (customFactor != null) {
            scaleFactor *=
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    customFactor.second
                } else {
                    customFactor.first
                }
        }
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.e("BNScreenUISize", "calculateScaleFactor: final swFactor: $scaleFactor")
        return scaleFactor
    }
}
