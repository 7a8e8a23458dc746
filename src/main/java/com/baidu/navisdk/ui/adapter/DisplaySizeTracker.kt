/*
 * Records the activity's usable display size in pixels and compares it with the full physical
 * display size to set a flag on the axis chosen by orientation. The getters return 0 until init
 * runs with a non-null activity, and later calls with an unchanged usable size return early.
 */
package com.baidu.navisdk.ui.adapter

import android.app.Activity
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager
import com.baidu.navisdk.util.screen.AuxiliaryHelper

/**
 * 封装屏幕尺寸相关逻辑。
 */
class DisplaySizeTracker : AuxiliaryHelper {
    private var displayMetrics: DisplayMetrics? = null
    private var lastWidthPixels = 0
    private var lastHeightPixels = 0
    private var realWidthPixels = 0
    private var realHeightPixels = 0
    private var isWideScreen = false

    override fun getHeightPixels(): Int {
        return lastHeightPixels
    }

    override fun getWidthPixels(): Int {
        return lastWidthPixels
    }

    override fun init(activity: Activity?, orientation: Int) {
        val activity = activity ?: return

        displayMetrics = activity.resources.displayMetrics
        val displayMetrics = this.displayMetrics ?: return

        val currentWidth = displayMetrics.widthPixels
        val currentHeight = displayMetrics.heightPixels

        // Only a change in usable size triggers recomputation, so a new orientation alone leaves
        // the real size and flag as they were.
        if (currentWidth == lastWidthPixels && currentHeight == lastHeightPixels) {
            return
        }

        lastWidthPixels = currentWidth
        lastHeightPixels = currentHeight

        val density = displayMetrics.density
        val densityDpi = displayMetrics.densityDpi

        val realMetrics = DisplayMetrics()
        val window = (activity.getSystemService(Activity.WINDOW_SERVICE) as WindowManager)
        window.defaultDisplay.getRealMetrics(realMetrics)

        realWidthPixels = realMetrics.widthPixels
        realHeightPixels = realMetrics.heightPixels

        // Example: in portrait, a real height of 2400 and a usable height of 2260 give true, while
        // equal heights give false.
        isWideScreen = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            realWidthPixels > lastWidthPixels
        } else {
            realHeightPixels > lastHeightPixels
        }
    }
}
