/*
 * Dashboard speed item that places two views into the SpeedViewBucketItem base: a Speed2DAltView
 * as the main speed view and a SmartTrafficSpeedView as the sub view. Both are created lazily on
 * first access. It also supplies dashboard dimension resources for width, height, spacing, view
 * size and text size. When it is constructed, it subscribes to SpeedViewModel's speed LiveData, so
 * each emission calls refreshSpeedDisplay while the given LifecycleOwner allows. Visibility comes
 * from a chain of checks, and each one returns GONE as soon as it fails. Only when all of them
 * pass does the current guide state decide.
 */
package com.baidu.navisdk.pronavi.dashboard.bucket.item

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.dashboard.speed.SmartTrafficSpeedView
import com.baidu.navisdk.pronavi.dashboard.speed.Speed2DAltView
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.data.vm.multiroute.MultiRouteTabViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.ace.SpeedViewBucketItem
import com.baidu.navisdk.pronavi.ui.speed.RG2DSpeedView
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubView
import com.baidu.navisdk.util.common.LogModule

class DashBoardSpeedBucketItem(
    uiContext: RouteGuideUiContext,
    data: BucketItemConfig,
    owner: LifecycleOwner
) : SpeedViewBucketItem(uiContext, data, owner) {

    /**
     * By lazy, the view is built on the first getSpeedView call, and that same instance is
     * returned afterwards.
     */
    private val speedViewHolder by lazy {
        Speed2DAltView(uiContext)
    }
    /**
     * Built lazily in the same way on the first getSpeedSubView call.
     */
    private val greenSpeedView by lazy {
        SmartTrafficSpeedView(uiContext)
    }

    init {
        // If no SpeedViewModel is available, no observer is registered, and speed updates do not
        // reach refreshSpeedDisplay through this item.
        uiContext.getUiModel(SpeedViewModel::class.java)?.let { speedViewModel ->
            speedViewModel.speedLiveData.observe(owner) {
                refreshSpeedDisplay()
            }
        }
    }

    override fun getSpeedView(): RG2DSpeedView = speedViewHolder
    override fun getSpeedViewWidth(): Int = uiContext.getResourceHelper()
        .getDimensionPixelSize(R.dimen.nsdk_rg_dash_board_green_speed_width)

    override fun getSpeedViewHeight(): Int = uiContext.getResourceHelper()
        .getDimensionPixelSize(R.dimen.nsdk_rg_dash_board_green_speed_height)

    override fun getSpacing(position: Int, count: Int): Int =
        uiContext.getResourceHelper().getDimensionPixelSize(R.dimen.navi_dimens_8dp)

    override fun getVisibility(countdownStartTime: Int): Int {
        // First gate: until a route has been calculated successfully, the item stays hidden
        // regardless of every later check.
        if (!uiContext.hasCalcRouteOk()) {
            val logModule = LogModule.PRO_NAV
            if (logModule.isDebugEnabled()) {
                logModule.debug(logTag, "visibility: not hasCalcRouteOk")
            }
            return View.GONE
        }

        // Hidden once isGuideRouteFinished returns true; a null result does not count as true.
        if (uiContext?.isGuideRouteFinished() == true) {
            val logModule = LogModule.PRO_NAV
            if (logModule.isDebugEnabled()) {
                logModule.debug(logTag, "visibility: isYawing")
            }
            return View.GONE
        }

        // Hidden whenever isOverlayVisible returns false.
        if (!isOverlayVisible()) {
            val logModule = LogModule.PRO_NAV
            if (logModule.isDebugEnabled()) {
                logModule.debug(logTag, "visibility: hasIntervalCamera")
            }
            return View.GONE
        }

        // Hidden while the multi-route tab model's wake-up LiveData holds true; a missing model or
        // a null value falls through to the next check.
        if (uiContext?.getUiModel(MultiRouteTabViewModel::class.java)?.getXdWakeUpLive()?.value == true) {
            val logModule = LogModule.PRO_NAV
            if (logModule.isDebugEnabled()) {
                logModule.debug(logTag, "visibility: is show multi route tab")
            }
            return View.GONE
        }

        // This check reads the green-wave manager singleton rather than the UI context, so it
        // depends on global state.
        if (RouteGuideApi.GreenWaveManager.getInstance().isInCrossRoadGreenWave()) {
            val logModule = LogModule.PRO_NAV
            if (logModule.isDebugEnabled()) {
                logModule.debug(logTag, "visibility: is in CrossRoadGreenWave")
            }
            return View.GONE
        }

        // Final gate: the item is visible only in one of the three named states. For example,
        // "Voice" gives VISIBLE, while any state outside the list gives GONE.
        return if (uiContext.isCurrentStateIn("SimpleGuide", "EnlargeRoadmap", "Voice")) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun getSpeedViewSize(): Int = uiContext.getResourceHelper()
        .getDimensionPixelSize(R.dimen.nsdk_rg_dash_board_2d_speed_view_size)

    override fun getSpeedSubView(): MapModeSubView = greenSpeedView

    /**
     * The text size is always the fixed dashboard dimension, whatever speed model is passed in.
     */
    override fun computeSpeedTextSize(speedViewModel: SpeedViewModel?): Int = uiContext.getResourceHelper()
        .getDimensionPixelSize(R.dimen.nsdk_rg_dash_board_green_speed_speed_text_size)

}
