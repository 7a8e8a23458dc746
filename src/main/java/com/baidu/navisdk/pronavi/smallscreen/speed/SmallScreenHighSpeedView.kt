package com.baidu.navisdk.pronavi.smallscreen.speed

import android.util.AttributeSet
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The car's speed on a flip device's outer screen while on a highway.
 */
class SmallScreenHighSpeedView @JvmOverloads constructor(
    uiContext: RouteGuideUiContext,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SmallScreenSpeedView(uiContext, attrs, defStyle)
