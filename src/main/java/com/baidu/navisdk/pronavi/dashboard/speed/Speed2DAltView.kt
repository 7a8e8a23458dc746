/*
 * Dashboard 2D speed view built on RG2DSpeedView. It swaps in the dashboard layout. Inflation,
 * background binding, background and text-color application, and the default speed text size all
 * go through uiContext.uiAdapterService instead of the parent's own handling. The class is open so
 * IntervalSpeedFlatView can reuse all of this.
 */
package com.baidu.navisdk.pronavi.dashboard.speed

import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.speed.RG2DSpeedView

/** 仪表盘 2D 速度view
 */
internal open class Speed2DAltView constructor(
    uiContext: RouteGuideUiContext,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RG2DSpeedView(uiContext, attrs, defStyleAttr) {
    override fun getLayoutId(): Int {
        return R.layout.bnav_layout_rg_dash_board_2d_speed_view
    }

    override fun inflateLayout(uiContext: RouteGuideUiContext) {
        // Inflates the dashboard layout into this view, attached as its child.
        uiContext.uiAdapterService.inflate(uiContext.applicationContext, getLayoutId(), this, true)
    }

    /**
     * isOverSpeed is ignored, so the same background is used in every state.
     */
    override fun getBgRes(isOverSpeed: Boolean): Int {
        return R.drawable.bnav_ss_common_speed_bg
    }

    override fun resetBackground(view: View) {
        // Resetting a background is handed to the adapter's bindView, not done by clearing it
        // here.
        uiContext.uiAdapterService.bindView(view)
    }

    override fun applyBackgroundRes(view: View, resId: Int) {
        // The adapter applies resId to the view rather than the view setting the background
        // itself.
        uiContext.uiAdapterService.scaleView(view, resId)
    }

    override fun applyTextColor(view: TextView, colorId: Int) {
        // The adapter applies colorId to the text view.
        uiContext.uiAdapterService.scaleText(view, colorId)
    }

    override fun getDefaultSpeedSize(): Int {
        // The default text size comes from the dashboard dimension as scaled by the adapter, in
        // pixels.
        return uiContext.uiAdapterService.getDimens(R.dimen.nsdk_rg_dash_board_2d_speed_text_size)
    }
}
