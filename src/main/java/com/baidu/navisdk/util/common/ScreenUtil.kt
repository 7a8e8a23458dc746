package com.baidu.navisdk.util.common

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.util.screen.AuxiliaryHelper

/**
 * The screen the navigation is shown on: its size in pixels, its density and the heights of the
 * status and navigation bars. Read from the context given to [init], or the host's context.
 */
class ScreenUtil private constructor() : AuxiliaryHelper {

    private var metrics: DisplayMetrics? = null
    private var context: Context? = null
    private var navibarShown = false

    fun init(context: Context?) {
        if (context == null) return
        this.context = context.applicationContext ?: context
        metrics = context.resources.displayMetrics
    }

    override fun init(activity: Activity?, orientation: Int) = init(activity)

    private fun metrics(): DisplayMetrics {
        metrics?.let { return it }
        init(AppContextHolder.getInstance().getContext())
        return metrics!!
    }

    override fun getWidthPixels(): Int = metrics().widthPixels

    override fun getHeightPixels(): Int = metrics().heightPixels

    val widthPixels: Int @JvmName("widthPixels") get() = getWidthPixels()
    val heightPixels: Int @JvmName("heightPixels") get() = getHeightPixels()

    fun getScreenOrientation(context: Context?): Int =
        (context ?: this.context ?: AppContextHolder.getInstance().getContext()).resources.configuration.orientation

    /** The status bar's height, or 0 when the activity's window is full screen. */
    fun getStatusBarHeightFullScreen(activity: Activity?): Int {
        val flags = activity?.window?.attributes?.flags ?: 0
        return if (flags and android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN != 0) 0 else getStatusBarHeight(activity)
    }

    /** The screen's height with the navigation bar, when it is shown. */
    fun getAbsoluteHeight(): Int = getHeightPixels() + if (navibarShown) getNaviBarHeight() else 0

    fun dip2px(dip: Int): Int = (dip * metrics().density + 0.5f).toInt()

    fun dip2px(dip: Float): Int = (dip * metrics().density + 0.5f).toInt()

    fun setNavibarShown(shown: Boolean) {
        navibarShown = shown
    }

    fun getStatusBarHeight(context: Context?): Int = dimen(context ?: this.context, "status_bar_height")

    fun getNaviBarHeight(): Int = dimen(context, "navigation_bar_height")

    /** Tablets have a smallest width of 600 dp or more. */
    fun isTablet(): Boolean {
        val config: Configuration = (context ?: AppContextHolder.getInstance().getContext()).resources.configuration
        return config.smallestScreenWidthDp >= 600
    }

    private fun dimen(context: Context?, name: String): Int {
        val res = (context ?: AppContextHolder.getInstance().getContext()).resources
        val id = res.getIdentifier(name, "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    companion object {
        private val instance = ScreenUtil()

        @JvmStatic
        fun getInstance(): ScreenUtil = instance

        /** Tablets have a smallest width of 600 dp or more. */
        @JvmStatic
        fun isTablet(config: Configuration): Boolean = config.smallestScreenWidthDp >= 600
    }
}
