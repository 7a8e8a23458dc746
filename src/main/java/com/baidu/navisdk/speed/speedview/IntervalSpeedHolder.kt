/*
 * Builds the interval speed-check panel: init inflates a layout picked by icarMode, finds its text
 * and container views, and hands the containers to an IntervalSpeedHelper that drives showing. A
 * SpeedView made by getSpeedView sits inside parentView and is replaced whenever updateSpeedStyle
 * gets a new style. Callers then push data through updateIntervalSpeed for the distance, average
 * and limit texts, and through updateCurSpeed or setCurSpeed for the current speed. The
 * supportAnimator flag is shared with the inner speed view and decides whether show takes the
 * helper's animated or direct path.
 */
package com.baidu.navisdk.speed.speedview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.navisdk.config.NavConfig
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.speed.speedview.helper.IntervalSpeedHelper
import com.baidu.navisdk.speed.viewmodel.BaseSpeedViewModel
import com.baidu.navisdk.speed.viewmodel.IntervalSpeedViewModel
import com.baidu.navisdk.ui.speed.interval.RGMMIntervalSpeedBgView
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil

/** 区间测速面板实现
 */
open class IntervalSpeedHolder(private val icarMode: Boolean, context: Context, attrs: AttributeSet?,
                          defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Set in initViews before anything reads it; getContainerHeightPort and getSpeedView dereference
   * it with !!, so they must not run before initViews.
   */
  protected var mContext: Context? = null;

  /** 区间测速父布局dailog的布局 */
  private var rootView: View? = null

  /** 区间測速剩余公里数 */
  private var remainDistText: TextView? = null

  /** 区间測速剩余文字描述 */
  private var remainDistDescText: TextView? = null

  /** 区间測速平均速度 */
  private var intervalAvgSpeedText: TextView? = null

  /** 区间測速平均速度描述 */
  private var intervalAvgSpeedDescText: TextView? = null

  /** 特殊动画helper */
  private var intervalHelper: IntervalSpeedHelper? = null

  /** 区间測速平均剩余公里数 */
  private var remainDistContainer: View? = null

  /** 区间測速平均速度 */
  private var avgSpeedContainer: View? = null

  /** 限速速度 */
  private var limitSpeedText: TextView? = null
  private var limitSpeedDescText: TextView? = null

  private var limitSpeedContainer: View? = null

  /** 区间测速背景view */
  private var intervalBgView: RGMMIntervalSpeedBgView? = null
  private var dividerView: View? = null

  /** 区间测速中间的速度view */
  private var speedView: SpeedView? = null
  /**
   * Slot that holds the current speed view; updateSpeedStyle empties it and adds the new view.
   */
  private var parentView: ViewGroup? = null

  /** 当前的速度view样式 */
  private var speedStyle: BaseSpeedViewModel.SpeedDisplayMode? = null

  /**
   * Passed unchanged to every helper show call; nothing in this class changes it.
   */
  private var helperMode = 1

  /**
   * Copied into each new speed view and checked by show; setSupportAnimator keeps the current
   * speed view's copy in step.
   */
  private var supportAnimator = true

  /**
   * Calls open getters (getLayoutId, getBackgroundId, getContainerHeightPort, getSpeedView) during
   * construction, so a subclass override runs before that subclass's own property initializers;
   * the updateSpeedStyle call then puts the first, COMMON-style speed view in place.
   */
  init {
    initViews()
    updateSpeedStyle(BaseSpeedViewModel.SpeedDisplayMode.COMMON)
  }

  private fun initViews() {
    if (LogUtil.LOGGABLE) {
      LogUtil.e("IntervalSpeedHolder", "initViewById,mRootView:$rootView")
    }

    mContext = context;
    rootView = ViewUtils.inflate(context, getLayoutId(), this, true)

    // If inflation gives no view, all view fields and the helper stay null, and later calls do
    // nothing through the safe calls.
    if (rootView != null) {
      intervalBgView = findViewById(R.id.container_bg)
      // The same drawable, chosen by icarMode, is passed for both arguments.
      intervalBgView?.setBgResIds(getBackgroundId(), getBackgroundId())
      intervalBgView?.setIsSupportNightMode(true)
      remainDistContainer = findViewById(R.id.bnav_remain_dis_container)
      avgSpeedContainer = findViewById(R.id.bnav_speed_average_container)

      remainDistText = findViewById(R.id.bnav_remain_dis_tv)
      remainDistDescText = findViewById(R.id.bnav_remain_dis_desc)
      intervalAvgSpeedText = findViewById(R.id.bnav_interval_average_speed_tv)
      intervalAvgSpeedDescText = findViewById(R.id.bnav_interval_average_speed_desc)
      limitSpeedText = findViewById(R.id.bnav_interval_limit_speed_tv)
      limitSpeedDescText = findViewById(R.id.bnav_interval_limit_speed_desc)
      limitSpeedContainer = findViewById(R.id.bnav_speed_limit_container)
      dividerView = findViewById(R.id.bnav_interval_divider)

      parentView = findViewById(R.id.bnva_interval_speed_parent_view)

      // The helper gets the containers and the portrait height once here; later show, hide and
      // setSupportAnimator only drive it with helperMode.
      intervalHelper = IntervalSpeedHelper().apply {
        bindViews(mContext, intervalBgView, limitSpeedContainer,
            avgSpeedContainer, remainDistContainer, rootView, dividerView)
        setContainerHeight(getContainerHeightPort())
      }
    }
  }

  /** 隐藏区间测速面板 */
  fun hide() {
    // Stops the helper's animation first, then sets the root to GONE, which takes the panel out of
    // layout.
    intervalHelper?.cancelAnimation()
    rootView?.visibility = View.GONE
  }

  /** 刷新区间测速中间面板内容 */
  fun updateIntervalSpeed(intervalSpeedData: IntervalSpeedViewModel.IntervalSpeedState) {
    if (LogModule.PRO_NAV.isEnabled()) {
      LogModule.PRO_NAV.e("IntervalSpeedHolder", "updateIntervalSpeed:$intervalSpeedData ")
    }
    intervalAvgSpeedText?.apply {
      text = intervalSpeedData.averageSpeed.toString()
      ViewUtils.setTextColor(this, intervalSpeedData.averageSpeedColor)
    }
    intervalAvgSpeedDescText?.apply {
      // In English mode the label is the fixed word Average instead of the unit carried in the
      // state.
      text = if (NavConfig.getInstance().isEnglishMode()) "Average" else intervalSpeedData.averageSpeedUnit
      ViewUtils.setTextColor(this, intervalSpeedData.averageSpeedSecondColor)
    }
    // The limit value and its label use fixed colour resources, unlike the average and
    // remaining-distance texts, whose colours come from the state.
    limitSpeedText?.apply {
      text = intervalSpeedData.limitSpeed.toString()
      ViewUtils.setTextColor(this, R.color.nsdk_interval_avge_speed_color)
    }
    limitSpeedDescText?.apply {
      text = ViewUtils.getString(R.string.nsdk_string_range_speed_limit)
      ViewUtils.setTextColor(this, R.color.nsdk_interval_avge_speed_second_color)
    }
    remainDistText?.apply {
      text = intervalSpeedData.remainDist
      ViewUtils.setTextColor(this, intervalSpeedData.speedColor)
    }
    remainDistDescText?.apply {
      text = intervalSpeedData.remainDistUnit
      ViewUtils.setTextColor(this, intervalSpeedData.speedSecondColor)
    }
  }

  /** 刷新当前车速面板 */
  fun updateCurSpeed(speedShowModel: BaseSpeedViewModel.SpeedViewShowModel?) {
    if (LogModule.PRO_NAV.isEnabled()) {
      LogModule.PRO_NAV.e("IntervalSpeedHolder", "updateCurSpeed: $speedShowModel ")
    }
    // A null model leaves the speed view unchanged; otherwise its fields go straight to
    // SpeedView.setCurSpeed, which also starts or stops the over-speed animation.
    speedShowModel?.apply {
      speedView?.setCurSpeed(speedContent, isOverSpeed, textSize, speedUnit)
    }
  }

  /** 更新车速view 样式<br>
   *
   * 需要判断切换样式 不相同才进行切换
   * @param style 样式
   */
  fun updateSpeedStyle(style: BaseSpeedViewModel.SpeedDisplayMode) {
    if (LogModule.PRO_NAV.isEnabled()) {
      LogModule.PRO_NAV.e("IntervalSpeedHolder",
          "updateSpeedView: ${speedStyle} -> ${style}")
    }
    // Example: init passes COMMON while speedStyle is null, so a view is built; a later COMMON
    // call returns here and keeps the existing view and its state.
    if(speedStyle != null && speedStyle == style) {
      return
    }
    // Only the duplicate check above reads this; which view gets built depends on getSpeedView,
    // not on style.
    speedStyle = style
    // getSpeedView creates a new view each time, so a style change replaces the speed view and all
    // its state. The new view starts with its own defaults (speed "0").
    // supportAnimator is passed to it through setSupportAnimator.
    val newSpeedView = getSpeedView().apply {
      layoutParams = ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
      )
      setSupportAnimator(this@IntervalSpeedHolder.supportAnimator)
    }
    if (newSpeedView != speedView) {
      speedView = newSpeedView
    }
    // Clears the slot before adding, so it holds only the new view; if parentView is null, the new
    // view is kept in speedView but never attached.
    parentView?.apply {
      val parentLocalView = if (speedView == null) null else this
      parentLocalView?.apply {
        removeAllViews()
        addView(speedView)
      }
    }
  }

  /** 设置当前车速 */
  fun setCurSpeed(speedContent: String, isOverSpeed: Boolean, speedSize: Int, speedUnit: String?) {
    if (LogModule.PRO_NAV.isEnabled()) {
      LogModule.PRO_NAV.e("IntervalSpeedHolder",
          "setCurSpeed: speedContent=$speedContent  isOverSpeed=$isOverSpeed speedSize=$speedSize speedUnit=$speedUnit")
    }
    // Same path as updateCurSpeed but with separate arguments; does nothing until a speed view
    // exists.
    speedView?.setCurSpeed(speedContent, isOverSpeed, speedSize, speedUnit)
  }

  /** 展示区间测速面板布局 */
  fun show(): Boolean {
    if (LogUtil.LOGGABLE) {
      LogUtil.e("IntervalSpeedHolder", if (rootView == null) "show->mRootView = null"
      else "show->mRootView.getVisibility:" + rootView!!.visibility + ", mRootView.isShown:" + rootView!!.isShown)
    }
    // The root becomes visible before any helper call, so both paths below work on a shown panel;
    // the method returns true on each path.
    rootView?.visibility = View.VISIBLE
    // With animation off, the listener is dropped and any running animation is cancelled before
    // the helper jumps to its final state for helperMode.
    if (!supportAnimator) {
      intervalHelper?.setAnimationListener(null)
      intervalHelper?.cancelAnimation()
      intervalHelper?.showWithoutAnimation(helperMode)
      return true
    }

    intervalHelper?.apply {
      setAnimationListener(null)
      cancelAnimation()
      showWithAnimation(helperMode)
    }
    intervalHelper?.apply {
      setAnimationListener(null)
      cancelAnimation()
      showWithAnimation(helperMode)
    }
    return true
  }

  /**
   * Same steps as show's non-animated path, but it ignores supportAnimator and returns nothing.
   */
  fun showWithoutAnimation() {
    rootView?.visibility = View.VISIBLE
    intervalHelper?.apply {
      setAnimationListener(null)
      cancelAnimation()
      showWithoutAnimation(helperMode)
    }
  }

  /** 获取背景的drawable */
  open fun getBackgroundId(): Int {
    return  if (icarMode) R.drawable.bnav_interval_icar_bg else R.drawable.bnav_interval_2d_bg
  }

  /** 获取容器在竖屏模式下的高度 */
  open fun getContainerHeightPort(): Int {
    // Reads a pixel dimension from mContext; initViews calls this after mContext is set and gives
    // the value to the helper as the container height.
    return if (icarMode) mContext!!.resources.getDimensionPixelOffset(R.dimen.nsdk_rg_icar_interval_speed_bg_height)
    else mContext!!.resources.getDimensionPixelOffset(R.dimen.nsdk_rg_new_interval_speed_bg_height)
  }

  open fun getLayoutId(): Int {
    return if (icarMode) R.layout.bnav_rg_icar_interval_speed_layout else R.layout.bnav_rg_interval_speed_layout
  }

  /** 获取车速view */
  open fun getSpeedView(): SpeedView {
    // Each call builds a new BoldSpeedView, so updateSpeedStyle always gets a fresh instance;
    // subclasses can override this to supply another SpeedView.
    return BoldSpeedView(icarMode, mContext!!)
  }


  /**
   * Example: turning animation off while the panel is visible cancels a running helper animation
   * and jumps to the final state; turning it on changes nothing now and only affects the next show
   * and the speed views built later.
   */
  fun setSupportAnimator(supportAnimator: Boolean) {
    this.supportAnimator = supportAnimator
    speedView?.setSupportAnimator(supportAnimator)
    if (!supportAnimator) {
      intervalHelper?.setAnimationListener(null)
      intervalHelper?.cancelAnimation()
      if (rootView?.visibility == View.VISIBLE) {
        intervalHelper?.showWithoutAnimation(helperMode)
      }
    }
  }

  fun getIsIcarMode(): Boolean {
    return icarMode
  }
}
