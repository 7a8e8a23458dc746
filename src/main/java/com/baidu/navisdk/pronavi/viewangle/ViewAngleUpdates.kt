package com.baidu.navisdk.pronavi.viewangle

import android.os.Bundle
import android.view.View
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/** The page's orientation, as its UI context tells it. */
private fun orientationOf(uiContext: PageUiContext): Int =
    (uiContext as? RouteGuideUiContext)?.getOrientation() ?: uiContext.activity.resources.configuration.orientation

/** Sets [viewAngle] for the page in its orientation; [view] is the frame's root. */
fun <C : PageUiContext> ViewAngleController<C>.setViewMode(view: View?, viewAngle: Int, uiContext: C, params: Bundle?) =
    update(orientationOf(uiContext), viewAngle, uiContext, params)

/** Shows the map in the screen area the frame leaves it; [view] is the frame's root. */
fun <C : PageUiContext> ViewAngleController<C>.updateLayout(view: View?, uiContext: C) =
    setMapShowScreenRect(orientationOf(uiContext), uiContext)

/**
 * The frame [groupName] asks for the view angle [originAngle]; without one (the default) it asks
 * for the map's screen area again.
 */
fun <C : PageUiContext> ViewAngleController<C>.update(groupName: String, originAngle: Int = -1, from: C, callback: Bundle? = null) {
    if (originAngle < 0) {
        setMapShowScreenRect(orientationOf(from), from)
    } else {
        update(orientationOf(from), originAngle, from, callback)
    }
}
