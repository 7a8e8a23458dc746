package com.baidu.navisdk.ui.routeguide.widget.volume

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The volume bar shown while the user changes the guidance volume: the level between its minimum
 * and maximum, and an arrow telling up or down. Night mode darkens it; in landscape it sits at the
 * top right, in portrait at the top, below the status bar.
 */
open class VolumeDialog(activity: Activity, protected val uiContext: RouteGuideUiContext?) : Dialog(activity) {

    private val bar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
    private val label = TextView(activity)
    private val root = LinearLayout(activity).apply {
        orientation = LinearLayout.HORIZONTAL
        setPadding(24, 16, 24, 16)
        addView(label)
        addView(bar, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
    }

    /** The stream mode of the last update. */
    var mode = 0
        private set

    init {
        setContentView(root)
        setNightMode(false)
    }

    val level: Int
        get() = bar.progress

    fun setNightMode(night: Boolean) {
        root.setBackgroundColor(if (night) 0xE6202328.toInt() else Color.WHITE)
        label.setTextColor(if (night) Color.WHITE else Color.BLACK)
    }

    fun updateSize(orientation: Int, night: Boolean, statusBarHeight: Int) {
        setNightMode(night)
        window?.let {
            val lp = it.attributes
            lp.gravity = Gravity.TOP or if (orientation == Configuration.ORIENTATION_LANDSCAPE) Gravity.END else Gravity.CENTER_HORIZONTAL
            lp.y = statusBarHeight
            it.attributes = lp
        }
    }

    fun updateVolume(mode: Int, level: Int, minLevel: Int, maxLevel: Int, volumeUp: Boolean, night: Boolean, statusBarHeight: Int) {
        this.mode = mode
        bar.max = maxLevel - minLevel
        bar.progress = (level - minLevel).coerceIn(0, bar.max)
        label.text = if (volumeUp) "\u25B2" else "\u25BC"
        updateSize(uiContext?.getOrientation() ?: Configuration.ORIENTATION_PORTRAIT, night, statusBarHeight)
    }
}
