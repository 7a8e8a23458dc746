/*
 * Speed view for the smart traffic-light panel on the dashboard. It uses the dashboard layout and
 * resolves every dimension and its inflation through uiContext.uiAdapterService. It also shrinks
 * the speed-range text when the range string grows long.
 */
package com.baidu.navisdk.pronavi.dashboard.speed

import android.util.AttributeSet
import android.util.TypedValue
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubView

/** 智能红绿灯速度view
 */
internal class SmartTrafficSpeedView constructor(
    uiContext: RouteGuideUiContext,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : MapModeSubView(uiContext, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.nsdk_layout_rg_dash_board_smart_traffic_green_light_speed_view
    }

    override fun getDimensionPx(id: Int): Int {
        return uiContext.uiAdapterService.getDimens(id)
    }

    override fun inflateLayout(uiContext: RouteGuideUiContext) {
        uiContext.uiAdapterService.inflate(uiContext.applicationContext, getLayoutId(), this, true)
    }

    override fun setSpeedRange(minSpeed: Int, maxSpeed: Int) {
        // The range is written as "min~max". For example, 40 and 60 give "40~60", which is 5
        // characters.
        mRangeView.text = "$minSpeed~$maxSpeed"
        // "40~60" (length 5) keeps the 20dp size, while "100~120" (length 7) drops to 18dp so the
        // wider text fits.
        val size = getDimensionPx(if (mRangeView.text.length > 5) {
            R.dimen.nsdk_rg_dash_board_navi_dimens_18dp
        } else {
            R.dimen.nsdk_rg_dash_board_navi_dimens_20dp
        })
        // The adapter returns pixels, so COMPLEX_UNIT_PX stops the size from being scaled a second
        // time.
        mRangeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }
}
