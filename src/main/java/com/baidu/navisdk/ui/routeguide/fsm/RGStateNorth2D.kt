package com.baidu.navisdk.ui.routeguide.fsm

import android.content.res.Configuration
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils

/**
 * Guidance on the 2D map with north up: the car sits in the middle of the free map area.
 */
class RGStateNorth2D : RGBaseState() {

    companion object {
        /**
         * The car's offset from the map's centre: none in portrait or in a full view; right of the
         * guide panel in landscape.
         */
        @JvmStatic
        fun getXYOffset(isFullView: Boolean, context: RouteGuideUiContext?): Pair<Int, Int> {
            val landscape = context?.getOrientation() == Configuration.ORIENTATION_LANDSCAPE
            return if (landscape && !isFullView) RouteGuideUtils.getPanelWidth() / 2 to 0 else 0 to 0
        }
    }
}
