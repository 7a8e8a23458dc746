package com.baidu.navisdk.ui.routeguide.model

import com.baidu.navisdk.api.common.data.laneline.RGLineItem

/**
 * The icon a lane of the lane line shows: its first arrow (ARROW_COUNT plain icons, then as many
 * highlighted ones for the lanes the route takes); 0 for a lane without arrows.
 */
object RGLaneLineCalculator {

    @JvmStatic
    fun calculate(item: RGLineItem?, style: Int, mode: Int, direction: Int, highlighted: Boolean): Int {
        val arrow = item?.firstArrow() ?: -1
        if (arrow < 0) return 0
        return if (highlighted) arrow + RGLineItem.ARROW_COUNT else arrow
    }
}
