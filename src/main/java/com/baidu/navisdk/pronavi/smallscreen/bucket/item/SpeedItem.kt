/*
 * Supplies the small-screen speed bucket item for RGSpeedItem: a common and a high-speed view, the
 * sizes used to lay them out, the visibility rule, and how the current car speed reaches whichever
 * view is current. Two sizes are kept apart: getSpeedViewSize sizes the item's root view, and
 * getSpeedViewOffset gives the side of each inner speed view. Both inner views get square layout
 * params from the offset when created, and are resized along with the root whenever the style is
 * refreshed. Speed updates are dropped while the item is hidden or no current view exists.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket.item

import android.view.ViewGroup
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.smallscreen.speed.SmallScreenHighSpeedView
import com.baidu.navisdk.pronavi.smallscreen.speed.SmallScreenSpeedView
import com.baidu.navisdk.pronavi.smallscreen.utils.ScreenDimens
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.speed.RGSpeedItem
import com.baidu.navisdk.pronavi.ui.speed.base.SpeedView
import com.baidu.navisdk.util.common.LogModule

class SpeedItem(
    uiContext: RouteGuideUiContext, itemData: BucketItemConfig, owner: LifecycleOwner
) : RGSpeedItem(uiContext, itemData, owner) {

    /**
     * FrameLayout.LayoutParams extends MarginLayoutParams, so the casts in onRefreshViewStyle
     * succeed as long as these params are not replaced by another type.
     */
    private val commonSpeedView by lazy {
        SmallScreenSpeedView(uiContext).also {
            it.layoutParams = FrameLayout.LayoutParams(getSpeedViewOffset(), getSpeedViewOffset())
        }
    }

    private val highSpeedView by lazy {
        SmallScreenHighSpeedView(uiContext).also {
            it.layoutParams = FrameLayout.LayoutParams(getSpeedViewOffset(), getSpeedViewOffset())
        }
    }

    override fun getSpeedViewSize(): Int {
        return uiContext.uiAdapterService.queryDimen("speed", R.dimen.nsdk_rg_ss_2d_speed_parent_view_size)
    }

    /**
     * Used as the width and height of both inner speed views, whereas getSpeedViewSize gives the
     * root view's width and height.
     */
    override fun getSpeedViewOffset(): Int {
        return uiContext.uiAdapterService.queryDimen("speed", R.dimen.nsdk_rg_ss_2d_speed_view_size)
    }

    override fun getCommonSpeedView(): SpeedView {
        return commonSpeedView
    }

    override fun getHighSpeedView(): SpeedView {
        return highSpeedView
    }

    override fun onDisplayStateChanged(state: Int) {
        super.onDisplayStateChanged(state)
    }

    /**
     * The same margin is returned for every type and direction.
     */
    override fun getVerticalMargin(type: Int, direction: Int): Int {
        return ScreenDimens.dimenPx(uiContext, R.dimen.nsdk_rg_ss_2d_speed_margin_left)
    }

    override fun updateCurCarSpeed(speedViewShowModel: SpeedViewModel.SpeedViewShowModel?) {
        // Visibility is read once and used both for the log line and the check below.
        val visible = isVisible()
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("RGSSSpeedItem", "updateCurCarSpeed: $visible, ${speedViewShowModel}")
        }
        speedViewShowModel?.let {
            // return@let leaves only the let block, so a null model, a hidden item or a missing
            // current view each end the update without changing the shown speed.
            if (!visible || getCurrentSpeedView() == null) {
                return@let
            }

            // The text size is queried again on every update and passed with the content,
            // over-speed flag and unit.
            val defaultTextSize = uiContext.uiAdapterService.queryDimen("speed", R.dimen.nsdk_rg_ss_2d_speed_text_size)
            getCurrentSpeedView()?.setCurSpeed(
                it.speedContent, it.overSpeed, defaultTextSize, it.speedUnit
            )
        }
    }

    /**
     * The checks run in order: guide data not ready hides the item first, then a finished route;
     * the type argument plays no part. Because of the explicit == false and == true comparisons, a
     * null uiContext passes both checks and yields VISIBLE.
     */
    override fun computeVisibility(type: Int): Int {
        if (uiContext?.isGuideDataReady == false) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log("RGSSSpeedItem", "visibility: not hasCalcRouteOk")
            }
            return View.GONE
        }

        if (uiContext?.isGuideRouteFinished == true) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log("RGSSSpeedItem", "visibility: isYawing")
            }
            return View.GONE
        }

        return View.VISIBLE
    }

    /**
     * 刷新样式时同步速度视图与根视图的尺寸
     */
    override fun onRefreshViewStyle(refreshStyle: Int) {
        // Reading commonSpeedView and highSpeedView here creates them if they have not been used
        // yet, so both views always exist after a style refresh.
        super.onRefreshViewStyle(refreshStyle)
        val commonLayoutParams =
            commonSpeedView.layoutParams as? ViewGroup.MarginLayoutParams
        val highLayoutParams =
            highSpeedView.layoutParams as? ViewGroup.MarginLayoutParams

        // Assigning layoutParams back, not just changing the fields, is what makes Android request
        // a new layout with the updated size.
        commonLayoutParams?.let {
            it.width = getSpeedViewOffset()
            it.height = getSpeedViewOffset()
            commonSpeedView.layoutParams = it
        }
        highLayoutParams?.let {
            it.width = getSpeedViewOffset()
            it.height = getSpeedViewOffset()
            highSpeedView.layoutParams = it
        }


        // The root is resized only when the item's view exists and has margin params; otherwise
        // this step is skipped without notice.
        val rootViewParams =
            this@SpeedItem.view?.layoutParams as? ViewGroup.MarginLayoutParams
        rootViewParams?.let {
            it.width = getSpeedViewSize()
            it.height = getSpeedViewSize()
            this@SpeedItem.view?.layoutParams = it
        }

    }

}
