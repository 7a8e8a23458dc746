package com.baidu.navisdk.pronavi.smallscreen.speed

import android.util.AttributeSet
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubView

/**
 * The green-wave speed range on a flip device's outer screen, in the page's scaled sizes.
 */
class AceSpeedView @JvmOverloads constructor(
    uiContext: RouteGuideUiContext,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MapModeSubView(uiContext, attrs, defStyle) {

    override fun getDimensionPx(id: Int): Int = uiContext.getUiAdapterService()?.getDimens(id) ?: super.getDimensionPx(id)
}
