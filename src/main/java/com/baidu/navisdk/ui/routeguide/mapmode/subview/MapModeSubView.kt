package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.util.AttributeSet
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.speed.speedview.GreenLightSpeedView
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * The green-wave speed view of the navigation page's buckets: the car's speed beside the speed
 * range that meets the green lights. It is the cruise's [GreenLightSpeedView] made from the page,
 * in the car screen's sizes when the page maps to a car's screen.
 */
open class MapModeSubView @JvmOverloads constructor(
    val uiContext: RouteGuideUiContext,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GreenLightSpeedView(uiContext.isVmMappingEnabled(), uiContext.activity, attrs, defStyleAttr) {

    /** The dimension [id] in pixels, as the page's screen sizes it. */
    open fun getDimensionPx(id: Int): Int = resources.getDimensionPixelSize(id)

    /** Inflates [getLayoutId] into this view. */
    open fun inflateLayout(uiContext: RouteGuideUiContext) {
        ViewUtils.inflate(uiContext.activity, getLayoutId(), this, true)
    }

    /** Shows the speed range from [minSpeed] to [maxSpeed] km/h. */
    open fun setSpeedRange(minSpeed: Int, maxSpeed: Int) = setRangeText(minSpeed, maxSpeed)
}
