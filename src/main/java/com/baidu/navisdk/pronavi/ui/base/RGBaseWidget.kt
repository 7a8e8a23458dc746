package com.baidu.navisdk.pronavi.ui.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

/**
 * A widget of the navigation page laid over its container [viewContainer] (its root view): shown
 * and dismissed by its component, laid out again when the page turns, told when the page pauses,
 * resumes and changes between day and night.
 */
abstract class RGBaseWidget(val uiContext: RouteGuideUiContext, viewContainer: ViewGroup) {

    /** The page's screen as the widget lays itself out for it: 1 portrait, 2 landscape, 3 a car's screen. */
    class ScreenConfig(val screenType: Int, val displayMode: Int)

    var rootView: View = viewContainer
        private set

    var isShowing = false
        private set

    val orientation: Int
        get() = uiContext.activity.resources.configuration.orientation

    /** The widget spans the page's width (in portrait). */
    val isFullWidth: Boolean
        get() = orientation == Configuration.ORIENTATION_PORTRAIT

    val displayMode: Int
        get() = uiContext.getDisplayMode()

    val hdScreenConfig: ScreenConfig
        get() = ScreenConfig(
            when {
                uiContext.isVmMappingEnabled() -> 3
                orientation == Configuration.ORIENTATION_LANDSCAPE -> 2
                else -> 1
            },
            displayMode
        )

    /** The page turned: the widget now lives in [container]. */
    open fun updateLayout(container: ViewGroup?, orientation: Int) {
        container?.let { rootView = it }
    }

    /** Shows the widget with [bundle]; true when it shows. */
    open fun show(bundle: Bundle?): Boolean {
        isShowing = true
        return true
    }

    open fun dismiss() {
        isShowing = false
    }

    open fun onResume() {}

    open fun onPause() {}

    open fun updateStyle(isDay: Boolean) {}
}
