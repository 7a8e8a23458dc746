/*
 * Supplies the 2D look of the speed badge by overriding the SpeedView resource and style hooks.
 * Each hook maps the over-speed flag to a drawable or color id. The layout choice depends on
 * whether DeviceUtils reports in-car mode.
 */
package com.baidu.navisdk.pronavi.ui.speed

import android.graphics.Typeface
import android.util.AttributeSet
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.speed.base.SpeedView
import com.baidu.navisdk.pronavi.util.DeviceUtils

open class RG2DSpeedViewAlt(uiContext: RouteGuideUiContext, attrs: AttributeSet? = null, defStyle: Int = 0) : SpeedView(uiContext, attrs, defStyle) {

    /**
     * Over speed gives the over-speed inner drawable; otherwise it returns 0, which is not a
     * resource id.
     */
    override fun getInnerBaseBgRes(isOverSpeed: Boolean): Int {
        return if (isOverSpeed) {
            R.drawable.bn_rg_ic_2d_speed_over_inner
        } else 0
    }

    override fun getOuterViewBgRes(isOverSpeed: Boolean): Int {
        return 0
    }

    override fun getSpeedUnitStyle(): Typeface {
        return Typeface.defaultFromStyle(Typeface.BOLD)
    }

    override fun getLayoutId(): Int {
        // The mode is checked on every call, so the layout id follows the mode at that moment.
        return if (DeviceUtils.isICarMode()) R.layout.bnav_layout_rg_icar_speed_view else R.layout.bnav_layout_rg_2d_speed_view
    }

    /**
     * Gives a color resource id, not a resolved color value.
     */
    override fun getSpeedColor(isOverSpeed: Boolean): Int {
        val textColor: Int
        if (isOverSpeed) {
            textColor = R.color.bnav_speed_view_over_speed_text_color
        } else {
            textColor = R.color.bnav_speed_view_normal_speed_text_color
        }
        return textColor
    }

    override fun getInnerBgRes(isOverSpeed: Boolean): Int {
        val res: Int
        res = if (isOverSpeed) {
            R.drawable.bn_rg_ic_2d_speed_over_inner
        } else {
            R.drawable.bn_rg_ic_2d_speed_normal_inner
        }
        return res
    }

    /**
     * The background drawable is the same whatever the flag.
     */
    override fun getBgRes(isOverSpeed: Boolean): Int {
        return R.drawable.bnav_common_speed_bg
    }
}
