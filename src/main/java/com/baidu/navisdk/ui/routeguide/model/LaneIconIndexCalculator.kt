package com.baidu.navisdk.ui.routeguide.model

import com.baidu.navisdk.api.common.data.laneline.RGLineItem

/** The icon index a guidance lane shows, the same way the lane line works it out. */
object LaneIconIndexCalculator {

    @JvmStatic
    fun getIconIndex(item: RGLineItem?, direction: Int, nextDirection: Int, highlightType: Int, highlighted: Boolean): Int =
        RGLaneLineCalculator.calculate(item, highlightType, 0, direction, highlighted)
}
