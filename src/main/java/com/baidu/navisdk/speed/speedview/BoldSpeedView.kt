/*
 * Specializes SpeedView with a fixed resource set: the outer background is the same in both
 * states, and the inner front and inner base backgrounds switch to the over-speed image when the
 * speed is over. The outer content view is never shown, and the speed unit is drawn bold.
 * SpeedView asks these getters through setViewStyle on each speed update.
 */
package com.baidu.navisdk.speed.speedview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.baidu.navisdk.embed.R

/** 粗体字样的速度面板View
 */
open class BoldSpeedView(icarMode: Boolean = false, context: Context, attrs: AttributeSet? = null,
                         defStyleAttr: Int = 0) :
    SpeedView(icarMode, context, attrs, defStyleAttr) {

  /** {@inheritDoc} */
  override fun getBgResId(isOverSpeed: Boolean): Int {
    return R.drawable.bnav_common_speed_bg
  }

  /** {@inheritDoc} */
  override fun getInnerBaseBgRes(isOverSpeed: Boolean): Int {
    // Zero hides the inner base view in the normal state; when over speed it shows the same image
    // as the inner front view.
    return if (isOverSpeed) R.drawable.bn_rg_ic_2d_speed_over_inner else 0
  }

  /** {@inheritDoc} */
  override fun getInnerBgRes(isOverSpeed: Boolean): Int {
    return if (isOverSpeed) R.drawable.bn_rg_ic_2d_speed_over_inner else R.drawable.bn_rg_ic_2d_speed_normal_inner
  }

  /** {@inheritDoc} */
  override fun getOuterViewBgRes(isOverSpeed: Boolean): Int {
    return 0;
  }

  /** {@inheritDoc} */
  override fun getSpeedTextColor(isOverSpeed: Boolean): Int {
    return if (isOverSpeed) R.color.bnav_speed_view_over_speed_text_color else R.color.bnav_speed_view_normal_speed_text_color
  }

  /** {@inheritDoc} */
  override fun getLayoutId(): Int {
    return if (getIsIcarMode()) R.layout.bnav_layout_rg_icar_speed_view else R.layout.bnav_layout_rg_2d_speed_view
  }

  override fun getSpeedUnitStyle(): Typeface {
    return Typeface.defaultFromStyle(Typeface.BOLD)
  }

}
