/*
 * A map-mode subview that clears route state in a fixed order: in panel mode it first hides the
 * settings page, then it disables and resets the shared RouteGuideController and empties its item
 * list.
 */
package com.baidu.navisdk.pronavi.jmode.ui.notification

import android.content.Context
import android.view.ViewGroup
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3

class NotificationSubview : MapModeSubview3 {

    constructor(context: Context, container: ViewGroup, subviewId: Int) : super(context, container, subviewId)

    override fun clearRouteState() {
        if (isPanelMode) {
            // Skipped when there is no UI context.
            RouteGuideManager.getInstance().getUiContext()?.setSettingPageShown(false)
        }
        RouteGuideController.getInstance().setEnabled(false)
        RouteGuideController.getInstance().reset()
        RouteGuideController.getInstance().getItems().clear()
    }
}
