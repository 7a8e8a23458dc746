package com.baidu.navisdk.pronavi.smallscreen.speed

import android.util.AttributeSet
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.speed.RG2DSpeedView

/**
 * The car's speed on a flip device's outer screen: the 2D speed view on the small screen's
 * background.
 */
open class SmallScreenSpeedView @JvmOverloads constructor(
    uiContext: RouteGuideUiContext,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RG2DSpeedView(uiContext, attrs, defStyle) {

    override fun getBgRes(isOverSpeed: Boolean): Int = R.drawable.bnav_ss_common_speed_bg
}
