package com.baidu.navisdk.ui.routeguide.fsm

import android.content.res.Configuration
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.ScreenUtil

/**
 * Guidance on the 3D map following the car: the car sits low in the free map area, ahead of it
 * the road.
 */
class RGStateCar3D : RGBaseState() {

    companion object {
        /** Where the car sits below the map area's centre in portrait. */
        private const val CAR_ABOVE_BOTTOM_DP = 152

        /**
         * The car's offset from the map's centre: in portrait down toward the bottom; in landscape
         * right of the guide panel.
         */
        @JvmStatic
        fun getXYOffset(context: RouteGuideUiContext?): Pair<Int, Int> {
            val landscape = context?.getOrientation() == Configuration.ORIENTATION_LANDSCAPE
            return if (landscape) {
                RouteGuideUtils.getPanelWidth() / 2 to 0
            } else {
                val height = context?.getViewHeight() ?: RouteGuideUtils.getScreenHeight()
                0 to -(height / 2 - ScreenUtil.getInstance().dip2px(CAR_ABOVE_BOTTOM_DP))
            }
        }
    }
}
