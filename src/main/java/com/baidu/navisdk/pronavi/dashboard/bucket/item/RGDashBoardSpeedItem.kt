/*
 * Provides the dashboard's speed item as an RGSpeedItem subclass that hands the base class two
 * lazily built 2D speed views, and reads all of its sizes from dashboard dimension resources. The
 * base class obtains the views through getCommonSpeedView and getHighSpeedView. It then calls
 * updateCurCarSpeed to draw the current speed and computeVisibility to show or hide the item.
 * onRefreshViewStyle sets both inner views back to the square inner size and sets the outer
 * container view to the larger parent size.
 */
package com.baidu.navisdk.pronavi.dashboard.bucket.item

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.dashboard.speed.Speed2DAltView
import com.baidu.navisdk.pronavi.dashboard.speed.Speed2DView
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.speed.RGSpeedItem
import com.baidu.navisdk.pronavi.ui.speed.base.SpeedView
import com.baidu.navisdk.util.common.LogModule

class RGDashBoardSpeedItem(
    uiContext: RouteGuideUiContext,
    itemData: BucketItemConfig,
    owner: LifecycleOwner,
) : RGSpeedItem(uiContext, itemData, owner) {

    /**
     * 主要显示的速度视图
     */
    private val primarySpeedView by lazy {
        // Built on first access, which can be a getCommonSpeedView call from onRefreshViewStyle;
        // the value from getSpeedViewOffset, the inner 2D view dimension, serves as both width and
        // height.
        Speed2DAltView(uiContext).apply {
            layoutParams = FrameLayout.LayoutParams(getSpeedViewOffset(), getSpeedViewOffset())
        }
    }

    /**
     * 次要显示的速度视图
     */
    private val secondarySpeedView by lazy {
        Speed2DView(uiContext).apply {
            layoutParams = FrameLayout.LayoutParams(getSpeedViewOffset(), getSpeedViewOffset())
        }
    }

    /**
     * The common slot maps to the primary Speed2DAltView and the high-speed slot maps to the
     * secondary Speed2DView.
     */
    override fun getCommonSpeedView(): SpeedView {
        return primarySpeedView
    }

    override fun getHighSpeedView(): SpeedView {
        return secondarySpeedView
    }

    /**
     * Outer container size, which onRefreshViewStyle applies to the item's root view; it is
     * separate from the inner view size.
     */
    override fun getSpeedViewSize(): Int {
        return uiContext.uiAdapterService.getDimensionPixelSize(R.dimen.nsdk_rg_dash_board_2d_speed_parent_view_size)
    }

    override fun getSpeedViewOffset(): Int {
        return uiContext.uiAdapterService.getDimensionPixelSize(R.dimen.nsdk_rg_dash_board_2d_speed_view_size)
    }

    /**
     * Both arguments are ignored, so the margin is a fixed 8dp whatever the space or view count.
     */
    override fun getVerticalMargin(verticalSpace: Int, viewCount: Int): Int {
        return uiContext.uiAdapterService.getDimensionPixelSize(R.dimen.navi_dimens_8dp)
    }

    /**
     * Logs before the null check, so a null model is still logged. Drawing happens only with a
     * non-null model, a visible item and a current speed view, and the text size always comes from
     * the dashboard dimension, not from the model.
     */
    override fun updateCurCarSpeed(speedModel: SpeedViewModel.SpeedViewShowModel?) {
        val visible = isVisible()
        if (LogModule.PRO_NAV.isDebugEnabled) {
            LogModule.PRO_NAV.debug(
                "RGDashBoardSpeedItem",
                "updateCurCarSpeed: $visible, $speedModel"
            )
        }
        speedModel ?: return
        if (!visible || getCurrentSpeedView() == null) return
        val textSize = uiContext.uiAdapterService.getDimensionPixelSize(R.dimen.nsdk_rg_dash_board_2d_speed_text_size)
        getCurrentSpeedView()?.setCurSpeed(
            speedModel.speedContent,
            speedModel.overSpeed,
            textSize,
            speedModel.speedUnit,
        )
    }

    /**
     * The state argument is unused. The data-ready check runs first, so a finished route is only
     * looked at once guide data is ready.
     */
    override fun computeVisibility(state: Int): Int {
        if (!uiContext.isGuideDataReady) {
            if (LogModule.PRO_NAV.isDebugEnabled) {
                LogModule.PRO_NAV.debug("RGDashBoardSpeedItem", "visibility: not hasCalcRouteOk")
            }
            return View.GONE
        }

        if (uiContext.isGuideRouteFinished) {
            if (LogModule.PRO_NAV.isDebugEnabled) {
                LogModule.PRO_NAV.debug("RGDashBoardSpeedItem", "visibility: isYawing")
            }
            return View.GONE
        }
        return View.VISIBLE
    }

    override fun onRefreshViewStyle(viewStyle: Int) {
        super.onRefreshViewStyle(viewStyle)

        // The as? casts skip a view whose params are not margin params; FrameLayout.LayoutParams
        // extends MarginLayoutParams, so the lazily built views pass.
        val commonSpeedViewParams = getCommonSpeedView().layoutParams as? ViewGroup.MarginLayoutParams
        val subSpeedViewParams = getHighSpeedView().layoutParams as? ViewGroup.MarginLayoutParams

        commonSpeedViewParams?.apply {
            width = getSpeedViewOffset()
            height = getSpeedViewOffset()
            // Assigning the params back, not only mutating them, is what makes the view apply the
            // new size.
            getCommonSpeedView().layoutParams = this
        }
        subSpeedViewParams?.apply {
            width = getSpeedViewOffset()
            height = getSpeedViewOffset()
            getHighSpeedView().layoutParams = this
        }
        // 默认速度可视化父容器
        (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // view can be null, in which case the container resize is skipped.
            width = getSpeedViewSize()
            height = getSpeedViewSize()
            view?.layoutParams = this
        }
    }
}
