/*
 * Lays out the SDK variant of the traffic light cruise center area, using one layout for every
 * orientation. updateLayout runs after creation and after each configuration change: it hides the
 * empty top spacer in landscape, places the lane line container beside the speed view in landscape
 * or below the search back panel in portrait, and pads the content view from the view data the UI
 * context builds. All API requests go to the base group.
 */
package com.baidu.navisdk.trafficlightcruise.ui.group.center

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.cruise.ui.group.CruiseGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * 红绿灯巡航中间区域（SDK）
 */

class TLCruiseSDKCenterGroup(context: TLCruiseUiContext) : CruiseGroup(context) {

    private var emptyTopLayout: View? = null
    private var speedContainer: FrameLayout? = null
    private var laneLineContainer: RelativeLayout? = null
    /**
     * A copy of the lane line params as first read, kept as the clean base for every later update.
     */
    private var baseLaneLineParams: RelativeLayout.LayoutParams? = null

    override fun onCreate() {
        super.onCreate()
        updateLayout()
    }

    public override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)
        updateLayout()
    }

    private fun updateLayout() {
        emptyTopLayout = contentView.findViewById(R.id.rr_empty_top_layout)
        speedContainer = contentView.findViewById(R.id.tl_cruise_speed_container)
        laneLineContainer = contentView.findViewById(R.id.tl_cruise_lane_line_container)
        // Here the spacer depends only on the screen orientation, not on tablet or layout mode.
        if ((uiContext as TLCruiseUiContext).isLandscapeScreen) {
            emptyTopLayout?.visibility = View.GONE
        } else {
            emptyTopLayout?.visibility = View.VISIBLE
        }

        // Each update edits a copy of the inflated params and sets it back below, so the container
        // takes the new rules without those of a previous orientation.
        if (baseLaneLineParams == null) {
            baseLaneLineParams = RelativeLayout.LayoutParams(laneLineContainer?.layoutParams as RelativeLayout.LayoutParams)
        }
        val laneLineParams = RelativeLayout.LayoutParams(baseLaneLineParams!!)
        if ((uiContext as TLCruiseUiContext).isLandscapeScreen) {
            // Landscape places the lane line right of the speed container with a start margin,
            // while portrait centers it under the search back panel with a top margin.
            laneLineParams.addRule(RelativeLayout.RIGHT_OF, speedContainer!!.id)
            laneLineParams.marginStart = ViewUtils.getDimensionPixelSize(R.dimen.nsdk_tl_cruise_speed_margin_left)
        } else {
            laneLineParams.addRule(RelativeLayout.BELOW, R.id.tl_cruise_icar_search_back_ly)
            laneLineParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            laneLineParams.topMargin = ViewUtils.getDimensionPixelSize(R.dimen.nsdk_tl_cruise_lane_line_margin_top)
        }

        laneLineContainer?.layoutParams = laneLineParams

        // Padding is set last, on every update, from newly created view data.
        val viewPadding = (uiContext as TLCruiseUiContext).createViewData()
        contentView.setPadding(viewPadding.leftPadding, viewPadding.topPadding, viewPadding.rightPadding, viewPadding.bottomPadding)
    }

    override fun getContainerView(screenOrientation: Int, parentLayout: View?): ViewGroup? {
        return parentLayout?.findViewById<View>(R.id.tl_cruise_center_container) as? ViewGroup
    }

    /**
     * The orientation argument is not used: the same SDK layout is inflated and stored as
     * contentView, which updateLayout then reads.
     */
    override fun onContentViewCreate(screenOrientation: Int, container: View?): View? {
        return ViewUtils.inflate((getGroupContext() as TLCruiseUiContext).getContext(), R.layout.nsdk_layout_tl_cruise_center_content_sdk, null, false).also {
            contentView = it
        }
    }

    public override fun getName(): String {
        return "CruiseCenterGroup"
    }

    public override fun handleApi(apiRequest: ApiRequest): ApiResult? {
        return super.handleApi(apiRequest)
    }
}
