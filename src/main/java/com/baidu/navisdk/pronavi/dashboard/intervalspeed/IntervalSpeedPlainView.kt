/*
 * Dashboard 2D speed view for interval speed checks, built on Speed2DView. IntervalSpeedView
 * creates a new one as the child to show when over-speed starts. It changes only how its layout is
 * inflated and which animation helper drives it.
 */
package com.baidu.navisdk.pronavi.dashboard.intervalspeed

import android.util.AttributeSet
import com.baidu.navisdk.pronavi.dashboard.speed.Speed2DView
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.speed.helper.AnimationHelper
import com.baidu.navisdk.pronavi.ui.speed.helper.SpeedAnimationHelper

/** 区间测速view
 */
internal class IntervalSpeedPlainView constructor(
    uiContext: RouteGuideUiContext,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Speed2DView(uiContext, attrs, defStyleAttr) {

    override fun inflateLayout(uiContext: RouteGuideUiContext) {
        uiContext.uiAdapterService.inflate(uiContext.applicationContext, getLayoutId(), this, true)
    }

    override fun getRealAnimationHelper(): AnimationHelper {
        // mInnerView must already be set by the time this is called, or the !! throws.
        return SpeedAnimationHelper(this, mInnerView!!)
    }
}
