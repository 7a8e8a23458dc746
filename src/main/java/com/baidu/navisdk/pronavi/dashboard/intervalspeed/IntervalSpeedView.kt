/*
 * Dashboard form of the interval speed view. It gives the base interval speed view the dashboard
 * layout, background drawable and height resources, and shows the current speed through
 * curSpeedView. When the over-speed animation starts it supplies a new IntervalSpeedPlainView, and
 * when the animation ends a new IntervalSpeedFlatView, both built from the same uiContext.
 */
package com.baidu.navisdk.pronavi.dashboard.intervalspeed

import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.speed.base.SpeedView
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule

/**
 * 仪表盘区间测速View，展示相应的区间测速子View。
 */
internal class IntervalSpeedView(uiContext: RouteGuideUiContext) :
    com.baidu.navisdk.pronavi.ui.intervalspeed.IntervalSpeedView(uiContext) {

    override fun getLayoutId(): Int {
        return R.layout.bnav_rg_dash_board_interval_speed_layout
    }

    /**
     * Despite its name, this returns a drawable id for the normal-state background rather than
     * setting anything.
     */
    override fun setNormalState(): Int {
        return R.drawable.bnav_interval_speed_ss_bg
    }

    /**
     * Returns a pixel height, not a drawable. The adapter's scaled dimension is used when
     * uiContext and its adapter service exist; otherwise ViewUtils reads the raw dimension.
     */
    override fun setOverSpeedState(): Int {
        return uiContext?.uiAdapterService?.getDimens(R.dimen.nsdk_rg_dash_board_interval_speed_view_height)
            ?: ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_dash_board_interval_speed_view_height)
    }

    override fun createContentView(uiContext: RouteGuideUiContext, parent: ViewGroup): View? {
        val uiAdapterService = uiContext.uiAdapterService
        // The content view uses the same dashboard layout id that getLayoutId reports.
        return uiAdapterService.inflate(uiContext.applicationContext, getLayoutId(), parent, false)
    }

    override fun updateCurSpeed(data: SpeedViewModel.SpeedViewShowModel?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("BNDashBoardIntervalSpeedView", "updateCurSpeed: $data ")
        }
        data?.let {
            // Null data leaves the displayed speed unchanged. Without a uiContext or adapter the
            // text size falls back to 0.
            val textSize = uiContext?.uiAdapterService?.getDimens(R.dimen.nsdk_rg_dash_board_2d_speed_text_size) ?: 0
            curSpeedView?.setCurSpeed(it.speedContent, it.overSpeed, textSize, it.speedUnit)
        }
    }


    /**
     * 获取超速时展示的子view
     */
    override fun startOverSpeedAnim(): SpeedView {
        // Each call builds a new instance, and uiContext must be non-null here or the !! throws.
        return IntervalSpeedPlainView(uiContext!!)
    }

    /**
     * 获取复原时候展示的子view
     */
    override fun endAnimation(): SpeedView {
        // Each call builds a new instance, and uiContext must be non-null here or the !! throws.
        return IntervalSpeedFlatView(uiContext!!)
    }
}
