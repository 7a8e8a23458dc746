package com.baidu.navisdk.pronavi.ui.base

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A panel of the guidance page kept outside the components: it lives in a container of the page
 * (moved to the new one when the orientation changes), shows and hides, pauses and resumes with
 * the page and follows the day/night style.
 */
abstract class BaseSubview(
    protected val uiContext: RouteGuideUiContext,
    container: ViewGroup?
) {
    /** The container the panel lives in. */
    protected var mRootViewGroup: ViewGroup = container ?: FrameLayout(uiContext.activity)

    var isVisible = false
        private set

    /** The page's orientation the panel is laid out for. */
    var orientation: Int = uiContext.getOrientation()
        private set

    open fun show(bundle: Bundle?): Boolean {
        isVisible = true
        return true
    }

    open fun hide() {
        isVisible = false
    }

    open fun onResume() {}

    open fun onPause() {}

    open fun updateStyle(isDay: Boolean) {}

    /** The page turned: the panel moves to [group] (when given) in [orientation]. */
    open fun onOrientationChanged(group: ViewGroup?, orientation: Int) {
        if (group != null) {
            mRootViewGroup = group
        }
        this.orientation = orientation
    }
}
