package com.baidu.navisdk.ui.routeguide.widget.volume

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.ProgressBar
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/** The volume bar at the bottom of the page: it shows when a level is set. Levels run 0 to 100. */
class BottomVolumeDialog(activity: Activity, private val uiContext: RouteGuideUiContext?) : Dialog(activity) {

    private val bar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }

    init {
        setContentView(bar)
        window?.setGravity(Gravity.BOTTOM)
    }

    val level: Int
        get() = bar.progress

    fun setVolumeLevel(level: Int) {
        bar.progress = level.coerceIn(0, 100)
        if (!isShowing) show()
    }
}
