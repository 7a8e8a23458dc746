/*
 * Sets up the shared lane-line display for the dashboard. Lane lines are switched on
 * unconditionally and every size comes from a resource dimension. The container width is the
 * screen width minus the space taken by a speed view and a 12dp margin on both sides. Screen size
 * comes from the map controller, while orientation comes from the activity configuration held by
 * RGDashBoardContext.
 */
package com.baidu.navisdk.pronavi.dashboard.bucket.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.laneline.view.LaneLineDisplay
import com.baidu.navisdk.pronavi.dashboard.uiframe.RGDashBoardContext
import com.baidu.navisdk.util.jar.JarUtils

class DashBoardLaneLineView
constructor(
    val uiContext: RGDashBoardContext,
    isPortrait: Boolean = false,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LaneLineDisplay(isPortrait, context, attrs, defStyleAttr) {
    override fun isLaneLineEnabled(): Boolean {
        return true
    }

    override fun getCurLaneViewCollisionHeight(): Int =
        JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_60dp)

    override fun getBgResId(): Int = R.drawable.bnav_dash_board_tl_cruise_lane_line_bg

    // Lane size 0 picks the big width, 1 picks medium, and any other value, negative ones
    // included, picks small.
    override fun getLaneLineImageWidth(laneSize: Int): Int = when (laneSize) {
        0 -> JarUtils.getResources()
            .getDimensionPixelOffset(R.dimen.nsdk_rg_lane_line_image_width_big)

        1 -> JarUtils.getResources()
            .getDimensionPixelOffset(R.dimen.nsdk_rg_lane_line_image_width_medium)

        else -> JarUtils.getResources()
            .getDimensionPixelOffset(R.dimen.nsdk_rg_lane_line_image_width_small)
    }

    // Uses the same size mapping as getLaneLineImageWidth, so width and height stay in one size
    // class.
    override fun getLaneLineImageHeight(laneSize: Int): Int  = when (laneSize) {
        0 -> JarUtils.getResources()
            .getDimensionPixelOffset(R.dimen.nsdk_rg_lane_line_image_height_big)

        1 -> JarUtils.getResources()
            .getDimensionPixelOffset(R.dimen.nsdk_rg_lane_line_image_height_medium)

        else -> JarUtils.getResources()
            .getDimensionPixelOffset(R.dimen.nsdk_rg_lane_line_image_height_small)
    }

    // laneSize is ignored; the offset equals the 60dp collision height.
    override fun getLaneLineOffset(laneSize: Int): Int  = JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_60dp)

    override fun getLaneLineViewContainerWidth(): Int {
        // Example: screen 1080px, speed view width 200px, 12dp = 36px gives 1080 - (200 + 36) * 2
        // = 608px. There is no lower bound, so a narrow screen can yield zero or less.
        return BNMapController.getInstance().screenWidth-(JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_dash_board_interval_speed_view_width)+
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_12dp))*2
    }

    override fun getLaneLineDividerDrawable(): Drawable {
        // Any Throwable from the lookup, not just a missing resource, falls back to a solid
        // ColorDrawable.
        return try {
            JarUtils.getResources().getDrawable(R.drawable.nsdk_ic_lane_dotted_line)
        } catch (e:Throwable){
            ColorDrawable(Color.parseColor("#77797A"))
        }
    }

    override fun getScreenWidth() = BNMapController.getInstance().screenWidth


    override fun getScreenHeight() = BNMapController.getInstance().screenHeight

    override fun getScreenOrientation(): Int {
        return uiContext.activity.resources.configuration.orientation
    }

    // Uses the same 12dp value as the side margin in getLaneLineViewContainerWidth.
    override fun getRadius(): Int {
        return JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_12dp)
    }
}
