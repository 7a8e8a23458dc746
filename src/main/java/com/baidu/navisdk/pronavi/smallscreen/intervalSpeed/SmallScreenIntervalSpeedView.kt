package com.baidu.navisdk.pronavi.smallscreen.intervalSpeed

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.smallscreen.speed.SmallScreenSpeedView
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.intervalspeed.IntervalSpeedView
import com.baidu.navisdk.pronavi.ui.speed.base.SpeedView

/**
 * The interval speed check's panel on a flip device's outer screen: the small screen's speed view
 * on the small screen's interval background.
 */
class SmallScreenIntervalSpeedView(uiContext: RouteGuideUiContext) : IntervalSpeedView(uiContext) {

    override fun setNormalState(): Int = R.drawable.bnav_interval_speed_ss_bg

    override fun endAnimation(): SpeedView? = uiContext?.let { SmallScreenSpeedView(it) }
}
