/*
 * Supplies the sizes, background, divider and screen metrics that the LaneLineDisplay base class
 * asks for when drawing the traffic-light cruise lane line. Most sizes come from dimension
 * resources, chosen by the image size code (0, 1 or anything else) or by isCarLayout. Some of
 * these sizes are scaled down in car mode. When the navigation bar visibility changes, it updates
 * the center group and sends its collision height to the lane line component, which passes it on
 * to the speed and voice buttons.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.laneline

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.baidu.baidumaps.common.util.ScreenUtils
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.cruise.ui.CruiseCenterGroupApi
import com.baidu.navisdk.cruise.ui.CruiseLaneLineApi
import com.baidu.navisdk.cruise.ui.screenutil.CruiseScreenUtil
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.laneline.view.LaneLineDisplay
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.util.jar.JarUtils

/**
 * @ClassName: TLCruiseLaneLineView
 * @Description: 基础巡航车道线
 */
class TLCruiseLaneLineView(
    val uiContext: TLCruiseUiContext,
    isTabletMode: Boolean = false,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LaneLineDisplay(isTabletMode, context!!, attrs, defStyleAttr) {

    override fun setNaviBarShown(isShown: Boolean) {
        // The center group receives the negation of isShown as its visibility parameter.
        uiContext.apiCenter.request("CruiseCenterGroup")
            .setKind(CruiseCenterGroupApi.Kind.updateVisibility())
            .setParamA(!isShown)
            .send()
        // 同步更新速度和语音按钮的布局参数
        uiContext.apiCenter.request("CruiseLaneLineComponent")
            .setKind(CruiseLaneLineApi.Kind.updateLayoutParams())
            .setParamA(8)
            .setParamB(if (isShown) 3 else 5)
            .setParamC(if (isShown) getCurLaneViewCollisionHeight() else 0)
            .send()
    }

    override fun getLaneImageHeight(imageSize: Int): Int {
        // Image size 0, 1 and any other value map to big, medium and small. In car mode the pixel
        // value is scaled by 0.8 and truncated, so 50 px becomes 40.
        var radius = if (imageSize == 0) {
            R.dimen.nsdk_rg_lane_line_image_height_big
        } else if (imageSize == 1) {
            R.dimen.nsdk_rg_lane_line_image_height_medium
        } else {
            R.dimen.nsdk_rg_lane_line_image_height_small
        }
        radius = JarUtils.getResources().getDimensionPixelOffset(radius)

        if (uiContext.isCarMode()) {
            radius = (radius * 0.8).toInt()
        }

        return radius
    }

    override fun getLaneImageWidth(imageSize: Int): Int {
        var resId: Int
        // Same size mapping and car-mode scaling as getLaneImageHeight, applied to the width
        // dimensions.
        resId = if (imageSize == 0) {
            R.dimen.nsdk_rg_lane_line_image_width_big
        } else if (imageSize == 1) {
            R.dimen.nsdk_rg_lane_line_image_width_medium
        } else {
            R.dimen.nsdk_rg_lane_line_image_width_small
        }

        resId = JarUtils.getResources().getDimensionPixelOffset(resId)

        if (uiContext.isCarMode()) {
            resId = (resId * 0.8).toInt()
        }

        return resId
    }

    override fun getLaneLineHeight(imageSize: Int): Int {
        var resId: Int

        // Car layout uses one fixed height regardless of image size; otherwise the follow layout
        // height for the size code is used.
        if (isCarLayout()) {
            resId = R.dimen.nsdk_tl_cruise_lane_line_height
        } else {
            resId = if (imageSize == 0) {
                R.dimen.nsdk_rg_follow_layout_height_big
            } else if (imageSize == 1) {
                R.dimen.nsdk_rg_follow_layout_height_medium
            } else {
                R.dimen.nsdk_rg_follow_layout_height_small
            }
        }

        return JarUtils.getResources().getDimensionPixelOffset(resId)
    }

    override fun getBgResId(): Int {
        if (isCarLayout()) {
            return R.drawable.bnav_icar_tl_cruise_lane_line_bg
        } else {
            // mLaneImageSize is the current size code; sizes 0 and 1 share the large background,
            // and all others take the small one.
            val imageSize: Int = mLaneImageSize

            if (imageSize == 0 || imageSize == 1) {

                // 车道线L和车道线M
                return R.drawable.bnav_tl_cruise_lane_line_l_bg
            } else {
                return R.drawable.bnav_tl_cruise_lane_line_s_bg
            }
        }

    }

    override fun getCurLaneViewCollisionHeight(): Int {
        // Lane line height plus the collision margin minus the negative top spacing; for example
        // 60 + 8 - 4 gives 64 px. setNaviBarShown sends this value as paramC.
        return getLaneLineHeight(mLaneImageSize) + JarUtils.getResources()
            .getDimensionPixelOffset(R.dimen.nsdk_icar_tl_cruise_lane_line_collision_margin) - JarUtils.getResources()
            .getDimensionPixelOffset(R.dimen.nsdk_tl_cruise_top_widget_neg_spaceing)
    }

    override fun getLaneLineDividerDrawable(): Drawable? {
        // Any failure loading the dotted line drawable falls back to a plain color drawable
        // instead of propagating the error.
        return try {
            JarUtils.getResources()
                .getDrawable(R.drawable.nsdk_ic_lane_dotted_line)
        } catch (throwable: Throwable) {
            ColorDrawable(Color.parseColor("#77797A"))
        }
    }

    override fun getLaneLineViewContainerWidth(): Int {
        // Full page width only when FeatureSwitch is enabled outside car mode; otherwise a fixed
        // width dimension.
        return if (FeatureSwitch.isEnabled() && !uiContext.isCarMode()) {
            if (uiContext.isLandscapeLayout()) {
                ScreenUtils.getPageWidth()
            } else {
                ScreenUtils.getPageWidth()
            }
        } else {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_icar_tl_cruise_search_width)
        }
    }

    override fun getRadius(): Int {
        val radiusRes: Int
        // The corner radius is a fixed 10dp dimension in car layout; otherwise it is chosen by
        // mLaneImageSize, like the other sizes.
        if (isCarLayout()) {
            // 车机下车道线的圆角
            radiusRes = R.dimen.navi_dimens_10dp
        } else {
            radiusRes = when (mLaneImageSize) {
                0 -> {
                    R.dimen.nsdk_tl_cruise_lane_line_l_radius
                }

                1 -> {
                    R.dimen.nsdk_tl_cruise_lane_line_m_radius
                }

                else -> {
                    R.dimen.nsdk_tl_cruise_lane_line_s_radius
                }
            }
        }
        return JarUtils.getResources().getDimensionPixelOffset(radiusRes)
    }

    override fun getScreenHeight(): Int {
        return CruiseScreenUtil.getCurScreenHeight()
    }

    override fun getScreenOrientation(): Int {
        // Orientation is read from the activity's current configuration on each call.
        return uiContext.activity.resources.configuration.orientation
    }

    override fun getScreenWidth(): Int {
        return CruiseScreenUtil.getCurScreenWidth()
    }

    override fun getSingleLineWidth(): Int {
        var height: Int
        val marginRight: Int
        // Width left for one lane row after the speed view and button space. For example, a screen
        // width of 1080 minus a 200 speed view, a 120 voice button and a 30 left margin gives 730,
        // and a 20 right margin then leaves 710.
        if (isCarLayout()) {
            if (uiContext.isLandscapeScreen()) {
                // In landscape car layout the base is the container width instead of the screen
                // width.
                height = getLaneLineViewContainerWidth() - JarUtils.getResources()
                    .getDimensionPixelOffset(R.dimen.nsdk_rg_icar_speed_view_size)
                // marginRight holds a resource id in every branch, not pixels.
                marginRight = R.dimen.nsdk_rg_icar_bg_shadow_5
            } else {
                height = getScreenWidth() - JarUtils.getResources()
                    .getDimensionPixelOffset(R.dimen.nsdk_rg_icar_speed_view_size)
                marginRight = R.dimen.nsdk_icar_tl_cruise_voice_btn_size
            }
        } else {
            height = getScreenWidth() - JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_rg_2d_speed_view_size) - JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_tl_cruise_voice_btn_size) - JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_tl_cruise_speed_margin_left)
            marginRight = R.dimen.nsdk_tl_cruise_voice_btn_margin_right
        }

        // The chosen margin resource is converted to pixels and subtracted from every branch's
        // result.
        height -= JarUtils.getResources().getDimensionPixelOffset(marginRight)
        return height
    }
}
