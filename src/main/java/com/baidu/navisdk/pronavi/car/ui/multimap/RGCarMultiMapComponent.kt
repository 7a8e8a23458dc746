/*
 * Lays out the car's landscape multi-map view. At construction it applies a shadow style, and on
 * each layout update it resizes and repositions the multi-map container from `mapLayoutStyle`.
 */
package com.baidu.navisdk.pronavi.car.ui.multimap

import android.view.Gravity
import android.widget.FrameLayout

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.multimap.RGMultiMapComponent
import com.baidu.navisdk.pronavi.ui.multimap.RGMultiMapShadowStyle
import com.baidu.navisdk.util.common.LogModule

/**
 * 车机侧横屏多图 UI 组件
 */
class RGCarMultiMapComponent<C : RouteGuideUiContext>(uiContext: C) : RGMultiMapComponent<C>(uiContext) {

    /**
     * The shadow style is applied once, when the component is constructed, using the Android
     * context and two shadow drawables.
     */
    init {
        applyShadowStyle(RGMultiMapShadowStyle(context.androidContext, R.drawable.nsdk_rg_hd_view_shadow, R.drawable.nsdk_rg_map_view_land_shadow))
    }

    /**
     * Nothing changes if the container is null or its params are not `FrameLayout.LayoutParams`.
     * Otherwise, width, height and background come from `mapLayoutStyle` with `false`. The
     * container is anchored bottom-start with its top margin zeroed, and `requestLayout` applies
     * the new params.
     */
    override fun updateLayoutParams() {
        val layoutParams = multiMapContainer?.layoutParams

        (layoutParams as? FrameLayout.LayoutParams)?.apply {
            width = mapLayoutStyle.getMapWidth(false)
            height = mapLayoutStyle.getMapHeight(false)
            val logModule = LogModule.PRO_NAV
            if (logModule.isOpen()) {
                logModule.logE(tag, "setLandSecondMapLayout: width = $width, height = $height")
            }
            gravity = Gravity.START or Gravity.BOTTOM
            bottomMargin = mapLayoutStyle.bottomMargin
            topMargin = 0
            leftMargin = mapLayoutStyle.leftMargin
            multiMapContainer?.setBackgroundResource(mapLayoutStyle.getBackgroundRes(false))
            multiMapContainer?.requestLayout()
        }
    }
}
