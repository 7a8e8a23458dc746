package com.baidu.navisdk.ui.routeguide.mapmode.subview.highway

import com.baidu.navisdk.ui.adapter.ScaledViewFactory

/**
 * What the highway panel hosting the service-area and direction boards tells them of its layout.
 */
object HighwayPanelHost {

    /** The host's layout as the boards need it. */
    interface PanelLayoutCallback {
        /** The panel's width in pixels as [adapter] scales it, in portrait or landscape. */
        fun getPanelWidth(adapter: ScaledViewFactory?, portrait: Boolean): Int
    }
}
