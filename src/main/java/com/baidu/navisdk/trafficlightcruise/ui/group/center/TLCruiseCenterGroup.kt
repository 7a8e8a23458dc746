/*
 * Sizes the center area of the traffic light cruise screen: it picks a horizontal or vertical
 * content layout, then fits the search back panel, the lane line root and the empty top spacer to
 * car mode, tablet mode, screen orientation, landscape layout and a feature switch. updateLayout
 * runs after creation and after each configuration change, looking the three views up again and
 * writing their layout params; it also keeps the lane line root that handleApi later reads. A
 * SHOW_TOP_VIEW request shifts and resizes only the lane line root, depending on whether the top
 * view is shown. Any other request goes to the base group.
 */
package com.baidu.navisdk.trafficlightcruise.ui.group.center

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.baidumaps.common.util.ScreenUtils
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.cruise.ui.CruiseUiConstants
import com.baidu.navisdk.cruise.ui.group.CruiseGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 红绿灯巡航中间区域
 */
class TLCruiseCenterGroup(context: TLCruiseUiContext) : CruiseGroup(context) {
    /**
     * Set by each updateLayout call from contentView; it is null before the first call or when the
     * inflated layout has no view with this id.
     */
    private var icarSearchBackLayout: View? = null
    private var emptyTopLayout: View? = null
    /**
     * handleApi reads this too, so a SHOW_TOP_VIEW request that arrives before updateLayout has
     * run changes nothing.
     */
    private var laneLineRoot: View? = null

    override fun onCreate() {
        super.onCreate()
        updateLayout()
    }

    public override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)
        updateLayout()
    }

    /**
     * Finds the views again on each call, so the params always apply to the current contentView.
     * Margins and widths are written into the existing params objects in place, and any branch not
     * taken leaves the earlier values as they were.
     */
    private fun updateLayout() {
        icarSearchBackLayout = contentView.findViewById(R.id.tl_cruise_icar_search_back_ly)
        emptyTopLayout = contentView.findViewById(R.id.rr_empty_top_layout)
        laneLineRoot = contentView.findViewById(R.id.tl_cruise_lane_line_root)
        val layoutParams = icarSearchBackLayout?.layoutParams
        // The search back panel is resized only on a tablet with a landscape screen, and only when
        // its params carry margins.
        if (layoutParams is ViewGroup.MarginLayoutParams && (uiContext as TLCruiseUiContext).isTabletMode() && (uiContext as TLCruiseUiContext).isLandscapeScreen) {
            if ((uiContext as TLCruiseUiContext).isLandscapeLayout) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
            } else {
                // In the non-landscape layout the panel spans the page width plus one shadow on
                // each side when the switch is on; otherwise it takes a fixed left panel width.
                if (FeatureSwitch.isEnabled()) {
                    layoutParams.width =
                        ScreenUtils.getPageWidth() + ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_bg_shadow_5) * 2
                } else {
                    layoutParams.width =
                            JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_icar_tl_cruise_left_panel_width)
                }
            }
        }
        (laneLineRoot?.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            // In car mode the lane line sits right of the speed view plus its gap. For example, a
            // speed size of 60 and a gap of 20 give leftMargin 80, and with a search width of 400
            // the width is 400 - 60 = 340.
            if ((uiContext as TLCruiseUiContext).isCarMode()) {
                leftMargin =
                    ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_view_size) +
                            ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_tl_cruise_speed_margin_left)
                rightMargin = 0
                width =
                    JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_icar_tl_cruise_search_width) -
                            ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_view_size)

            } else if ((uiContext as TLCruiseUiContext).isTabletMode() && (uiContext as TLCruiseUiContext).isLandscapeScreen && FeatureSwitch.isEnabled()) {
                // On a tablet in landscape with the switch on, the landscape layout drops the
                // extra gap, while both cases subtract only the speed size from the page width.
                // When neither car mode nor this case applies, the lane line params stay
                // untouched.
                if ((uiContext as TLCruiseUiContext).isLandscapeLayout) {
                    leftMargin = ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_view_size)
                    rightMargin = 0
                    width = ScreenUtils.getPageWidth() - ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_view_size)
                } else {
                    leftMargin =
                        ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_view_size) +
                                ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_tl_cruise_speed_margin_left)
                    rightMargin = 0
                    width = ScreenUtils.getPageWidth() - ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_view_size)
                }
            }
        }
        // The empty top spacer is hidden only when all three tablet landscape conditions hold
        // together.
        if ((uiContext as TLCruiseUiContext).isTabletMode() && (uiContext as TLCruiseUiContext).isLandscapeScreen && (uiContext as TLCruiseUiContext).isLandscapeLayout) {
            emptyTopLayout?.visibility = View.GONE
        } else {
            emptyTopLayout?.visibility = View.VISIBLE
        }
    }

    override fun getContainerView(screenOrientation: Int, parentLayout: View?): ViewGroup? {
        return parentLayout?.findViewById<View>(R.id.tl_cruise_center_container) as? ViewGroup
    }

    override fun onContentViewCreate(screenOrientation: Int, container: View?): View? {
        // screenOrientation 为 2 表示横屏
        if (LogModule.CRUISE.isOpen()) {
            LogModule.CRUISE.e(tag, "onContentViewCreate isLand=${screenOrientation == 2} isICar=${(uiContext as TLCruiseUiContext).isTabletMode()}")
        }
        // An orientation value of 2 is read as landscape, and only a tablet in landscape gets the
        // horizontal layout. Only the vertical branch assigns contentView here.
        return if (screenOrientation == 2 && (uiContext as TLCruiseUiContext).isTabletMode()) {
            ViewUtils.inflate((getGroupContext() as TLCruiseUiContext).getContext(), R.layout.nsdk_layout_tl_cruise_center_content_horizontal, null, false)
        } else {
            ViewUtils.inflate((getGroupContext() as TLCruiseUiContext).getContext(), R.layout.nsdk_layout_tl_cruise_center_content_vertical, null, false).also {
                contentView = it
            }
        }
    }

    /**
     * Returns the same name that TLCruiseSDKCenterGroup returns.
     */
    public override fun getName(): String {
        return "CruiseCenterGroup"
    }

    public override fun handleApi(apiRequest: ApiRequest): ApiResult? {
        if (apiRequest.getCode() == CruiseUiConstants.CruiseCodeKind.SHOW_TOP_VIEW.getValue()) {
            // The flag comes from the request's paramA entry and is false when that entry is
            // absent, which takes the hide path.
            var isShowTopView: Boolean = apiRequest.getBoolean("paramA", false)
            (laneLineRoot?.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                // When the top view is shown, the margins and width match updateLayout, except
                // that the tablet landscape layout also pulls the left margin back by one shadow
                // size.
                if (isShowTopView) {
                    if ((uiContext as TLCruiseUiContext).isCarMode()) {
                        leftMargin =
                            ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_view_size) +
                                    ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_tl_cruise_speed_margin_left)
                        rightMargin = 0
                        width =
                            JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_icar_tl_cruise_search_width) -
                                    ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_view_size)
                    } else if ((uiContext as TLCruiseUiContext).isTabletMode() && (uiContext as TLCruiseUiContext).isLandscapeScreen && FeatureSwitch.isEnabled()) {
                        if ((uiContext as TLCruiseUiContext).isLandscapeLayout) {
                            leftMargin = ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_view_size) - ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_bg_shadow_5)
                            rightMargin = 0
                            width = ScreenUtils.getPageWidth() - ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_view_size)
                        } else {
                            leftMargin =
                                ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_view_size) +
                                        ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_tl_cruise_speed_margin_left)
                            rightMargin = 0
                            width = ScreenUtils.getPageWidth() - ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_view_size)
                        }
                    }
                } else {
                    // When the top view is hidden, the speed view no longer takes space, so car
                    // mode keeps only the gap as its left margin and narrows the search width by
                    // two shadows. A tablet landscape layout spans the page with no margins, and
                    // other tablet layouts span the page plus two shadows after the gap.
                    if ((uiContext as TLCruiseUiContext).isCarMode()) {
                        leftMargin = ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_tl_cruise_speed_margin_left)
                        rightMargin = 0
                        width =
                            JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_icar_tl_cruise_search_width) -
                                    2 * ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_bg_shadow_5)
                    } else if ((uiContext as TLCruiseUiContext).isTabletMode() && (uiContext as TLCruiseUiContext).isLandscapeScreen && FeatureSwitch.isEnabled()) {
                        if ((uiContext as TLCruiseUiContext).isLandscapeLayout) {
                            width = ScreenUtils.getPageWidth()
                            leftMargin = 0
                            rightMargin = 0
                        } else {
                            width = ScreenUtils.getPageWidth() + ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_bg_shadow_5) * 2
                            leftMargin = ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_tl_cruise_speed_margin_left)
                            rightMargin = 0
                        }
                    }
                }
            }
            // A handled SHOW_TOP_VIEW request returns null rather than a result object.
            return null
        } else {
            return super.handleApi(apiRequest)
        }
    }
}
