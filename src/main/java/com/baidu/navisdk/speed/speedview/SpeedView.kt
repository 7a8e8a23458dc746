/*
 * Draws a round speed badge: a speed number, a unit, and up to four layered backgrounds whose
 * resource ids come from open getters, so subclasses choose the look. Each setCurSpeed call sets
 * the text, then takes the normal or over-speed path. Both paths call setViewStyle, which asks the
 * getters for the current state and applies only ids that differ from the cached ones. On entry
 * into over speed, an AnimationHelper built on the inner front view starts, and any normal update
 * stops it. Touches on the view are always consumed.
 */
package com.baidu.navisdk.speed.speedview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.speed.speedview.helper.AnimationHelper
import com.baidu.navisdk.speed.speedview.helper.SpeedAnimationHelper
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 速度面板View实现<br>
 *
 * @param icarMode icar模式
 */
open class SpeedView(private val icarMode: Boolean, context: Context,
                     attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

  /** 是否是超速状态 */
  private var overSpeed = false

  /** 当前车速字体颜色 */
  private var curSpeedColor = 0

  /** 速度单位文字颜色 */
  private var speedUnitColor = 0

  /** 当前bg资源id */
  private var bgResId = 0

  /** 当前随速度变化的bg资源id */
  private var innerBgRes = 0

  /**
   * Like the other cached ids, this starts at 0, so a first request for 0 returns early and leaves
   * the view as init left it: gone.
   */
  private var innerBgViewBgRes = 0

  private var innerBaseBgRes = 0

  private var outerViewBgRes = 0

  /** 是否支持黑夜模式 */
  private var isSupportNightMode = true

  /**
   * Cache for the unit typeface; setSpeedUnitStyle skips the assignment when the same Typeface
   * object is requested again.
   */
  private var mSpeedUnitTypeface = Typeface.defaultFromStyle(Typeface.NORMAL)

  /**
   * When false, entering over speed skips the animation; setSupportAnimator(false) also stops a
   * running one.
   */
  private var supportAnimator = true

  protected var mOutView: View? = null
  protected var mInnerView: View? = null
  protected var mInnerBgView: View? = null
  protected var mInnerBaseBgView: View? = null

  private var speedTextView: TextView? = null
  private var speedUnitTextView: TextView? = null

  /**
   * 获取动画helper
   */
  private val animationHelper by lazy {
    // Built on first use, which is the setCurSpeed call at the end of init (through resetToNormal
    // and stopAnimation), so mInnerView must be found by then or the !! in getRealAnimationHelper
    // throws.
    getRealAnimationHelper()
  }

  init {
    // getLayoutId is open and runs here during construction, so an override may rely only on
    // constructor values such as icarMode, not on subclass fields.
    ViewUtils.inflate(context, getLayoutId(), this, true)

    mOutView = findViewById(R.id.bnav_rg_speed_out_circle_bg_layout)
    mInnerBgView = findViewById(R.id.bnav_rg_speed_inner_circle_bg_layout)
    mInnerView = findViewById(R.id.bnav_rg_speed_inner_circle_front_layout)
    mInnerBaseBgView = findViewById(R.id.bnav_rg_speed_inner_circle_base_bg_layout)
    speedTextView = findViewById(R.id.bnav_rg_cp_cur_car_speed)
    speedUnitTextView = findViewById(R.id.bnav_rg_cp_cur_car_speed_unit)

    // onSpeedViewTouch always returns true, so every touch on the badge is consumed and does not
    // reach the views beneath it.
    setOnTouchListener { v: View?, event: MotionEvent? ->
      onSpeedViewTouch(v, event)
    }
    // The three optional layers start hidden; setViewStyle shows each one only when its getter
    // returns a non-zero id.
    mInnerBgView?.visibility = View.GONE
    mInnerBaseBgView?.visibility = View.GONE
    mOutView?.visibility = View.GONE

    // Puts the view into the normal state with speed 0 and the default size and unit; this also
    // creates the animation helper.
    setCurSpeed("0", false)
  }

  /** 拦截触摸事件 */
  private fun onSpeedViewTouch(v: View?, event: MotionEvent?): Boolean {
    return true
  }

  /** 车速面板UI刷新接口 */
  fun setCurSpeed(speed: String, isOverSpeed: Boolean, speedSize: Int = JarUtils.getResources()
      .getDimensionPixelSize(R.dimen.nsdk_rg_new_speed_text_size),
                  speedUnit: String? = "km/h") {
    speedTextView?.apply {
      // 驾车面板的速度 字符距间距为-0.05
      letterSpacing = if(speed == "--") 0f else -0.05f
      // Size is in pixels; the default argument reads the nsdk_rg_new_speed_text_size dimension.
      text = speed
      setTextSize(TypedValue.COMPLEX_UNIT_PX, speedSize.toFloat())
    }
    // Example: a false-to-true change starts the animation once, further true calls only restyle,
    // and a false call stops the animation and restyles to normal.
    if (isOverSpeed) {
      showOverSpeed()
    } else {
      resetToNormal()
    }
    speedUnitTextView?.apply {
      // A null unit falls back to km/h, the same value as the default argument.
      text = speedUnit ?: "km/h"
    }
  }

  /**
   * 重置为普通状态
   */
  private fun resetToNormal() {
    // Cleared here and again in stopAnimation, so the next over-speed call counts as a new entry
    // and starts the animation again.
    overSpeed = false
    stopAnimation()
    setViewStyle(false)
  }

  /**
   * 显示在超速状态
   */
  private fun showOverSpeed() {
    // 第一次超速显示时，需要开始动画
    if (!overSpeed) {
      startOverSpeedAnim()
    }
    overSpeed = true
    setViewStyle(true)
  }

  private fun startOverSpeedAnim() {
    if (LogModule.PRO_NAV.isEnabled()) {
      LogModule.PRO_NAV.e("BNSpeedView", "startOverSpeedAnim: $supportAnimator")
    }
    // If animation is off when the speed goes over, overSpeed is still set, so enabling animation
    // later does not start it until the speed returns to normal and goes over again.
    if (!supportAnimator) return
    animationHelper.startAnimation()
  }

  /**
   * 停止动画
   */
  private fun stopAnimation() {
    overSpeed = false
    animationHelper.stopAnimation()
  }

  /**
   * 设置当前车速字体颜色
   */
  private fun setCurSpeedColor(colorResId: Int) {
    // Skips work when the same colour id was applied last time; the cache starts at 0, so the
    // first real colour always applies.
    if ((curSpeedColor == colorResId)) return
    curSpeedColor = colorResId
    speedTextView?.let {
      // With night-mode support, the colour goes through ViewUtils.setTextColor; otherwise it is
      // read directly from JarUtils resources.
      if (isNightModeSupport()) {
        ViewUtils.setTextColor(it, colorResId)
      } else {
        it.setTextColor(JarUtils.getResources().getColor(colorResId))
      }
    }
  }

  /** 设置车速单位字体颜色 */
  private fun setSpeedUnitColor(colorResId: Int) {
    if (speedUnitColor == colorResId) return;
    speedUnitColor = colorResId;
    speedUnitTextView?.let {
      if (isNightModeSupport()) {
        ViewUtils.setTextColor(it, colorResId)
      } else {
        it.setTextColor(JarUtils.getResources().getColor(colorResId))
      }
    }
  }

  /** 设置速度单位样式 */
  private fun setSpeedUnitStyle(typeface: Typeface) {
    if (mSpeedUnitTypeface == typeface) return
    this.mSpeedUnitTypeface = typeface;
    speedUnitTextView?.let {
      it.typeface = typeface
    }
  }

  /**
   * 根据当前是否超速设置各view样式
   */
  private fun setViewStyle(isOverSpeed: Boolean) {
    // Called on every speed update; the setters below compare against the cached values, so a
    // repeated state costs only the getter calls.
    if (LogModule.PRO_NAV.isEnabled()) {
      LogModule.PRO_NAV.e("BNSpeedView", "setViewStyle: $isOverSpeed")
    }
    // 外圈bg
    setBg(getBgResId(isOverSpeed))
    // 外圈view bg
    setOuterViewBgRes(getOuterViewBgRes(isOverSpeed))
    // innerBgView bg
    setInnerBgViewBgRes(getInnerBgViewBgRes(isOverSpeed))
    // 内圈base bg
    setInnerBaseBgViewBgRes(getInnerBaseBgRes(isOverSpeed))
    // 内圈 bg
    setInnerBgRes(getInnerBgRes(isOverSpeed))
    // 速度字体颜色
    setCurSpeedColor(getSpeedTextColor(isOverSpeed))
    // 单位颜色
    setSpeedUnitColor(getSpeedTextColor(isOverSpeed))
    // typeface
    setSpeedUnitStyle(getSpeedUnitStyle())
  }

  /**
   * 获取Bg的资源Id 需要子类实现
   */
  open fun getBgResId(isOverSpeed: Boolean): Int = 0

  /**
   * 获取内圈底部区域的Bg资源id
   */
  open fun getInnerBaseBgRes(isOverSpeed: Boolean): Int = 0

  /**
   * 获取内圈底部gBg的资源Id
   */
  open fun getInnerBgViewBgRes(isOverSpeed: Boolean): Int = 0

  /**
   * 获取内圈会随着速度变化的view的Bg的资源Id
   */
  open fun getInnerBgRes(isOverSpeed: Boolean): Int = 0

  /**
   * 获取外圈内容区域显示的资源id
   */
  open fun getOuterViewBgRes(isOverSpeed: Boolean): Int = 0

  /**
   * 获取速度字体颜色
   */
  open fun getSpeedTextColor(isOverSpeed: Boolean): Int {
    // Both this class and BoldSpeedView return these two colour ids, and setViewStyle applies the
    // same id to the unit text.
    return if (isOverSpeed) R.color.bnav_speed_view_over_speed_text_color else R.color.bnav_speed_view_normal_speed_text_color
  }

  /**
   * 获取布局的资源id
   */
  open fun getLayoutId(): Int {
    return R.layout.bnav_layout_rg_2d_speed_view
  }

  open fun getRealAnimationHelper(): AnimationHelper {
    // The !! requires the layout to contain the inner front view; the helper is given this view
    // and that inner view.
    return SpeedAnimationHelper(this, mInnerView!!)
  }

  open fun getSpeedUnitStyle(): Typeface {
    return Typeface.defaultFromStyle(Typeface.NORMAL)
  }

  @SuppressLint("UseCompatLoadingForDrawables")
  fun setBg(resId: Int) {
    if (bgResId == resId) return
    bgResId = resId
    // Id 0 clears the background and sets resource 0, which removes it, instead of taking the
    // night-mode path.
    if (resId == 0) {
      ViewUtils.clearBackground(this)
      setBackgroundResource(resId)
      return
    }
    if (isNightModeSupport()) {
      ViewUtils.setBackground(this, resId)
    } else {
      background = JarUtils.getResources().getDrawable(resId, null)
    }
  }

  @SuppressLint("UseCompatLoadingForDrawables")
  fun setInnerBaseBgViewBgRes(resId: Int) {
    // This setter, setInnerBgViewBgRes and setOuterViewBgRes also hide their view for id 0 and
    // show it otherwise; setBg and setInnerBgRes only change the background.
    if (innerBaseBgRes == resId) return
    innerBaseBgRes = resId
    mInnerBaseBgView?.apply {
      if (resId == 0) {
        ViewUtils.clearBackground(this)
        setBackgroundResource(resId)
      } else {
        if (isNightModeSupport()) {
          ViewUtils.setBackground(this, resId)
        } else {
          background = JarUtils.getResources().getDrawable(resId, null)
        }
      }
      visibility = if (resId == 0) {
        View.GONE
      } else {
        View.VISIBLE
      }
    }
  }

  @SuppressLint("UseCompatLoadingForDrawables")
  fun setInnerBgRes(resId: Int) {
    // Only the background changes here; the front view's visibility stays as the layout sets it.
    if (innerBgRes == resId) return
    innerBgRes = resId;
    mInnerView?.apply {
      if (resId == 0) {
        ViewUtils.clearBackground(this)
        setBackgroundResource(resId)
      } else {
        if (isNightModeSupport()) {
          ViewUtils.setBackground(this, resId)
        } else {
          background = JarUtils.getResources().getDrawable(resId, null)
        }
      }
    }
  }

  @SuppressLint("UseCompatLoadingForDrawables")
  fun setInnerBgViewBgRes(resId: Int) {
    if (innerBgViewBgRes == resId) return
    innerBgViewBgRes = resId
    mInnerBgView?.apply {
      if (resId == 0) {
        ViewUtils.clearBackground(this)
        setBackgroundResource(resId)
      } else {
        if (isNightModeSupport()) {
          ViewUtils.setBackground(this, resId)
        } else {
          background = JarUtils.getResources().getDrawable(resId, null)
        }
      }
      visibility = if (resId == 0) {
        View.GONE
      } else {
        View.VISIBLE
      }
    }
  }

  @SuppressLint("UseCompatLoadingForDrawables")
  fun setOuterViewBgRes(resId: Int) {
    if (outerViewBgRes == resId) return
    mOutView?.apply {
      outerViewBgRes = resId
      if (resId == 0) {
        ViewUtils.clearBackground(this)
        setBackgroundResource(resId)
      } else {
        if (isNightModeSupport()) {
          ViewUtils.setBackground(this, resId)
        } else {
          background = JarUtils.getResources().getDrawable(resId, null)
        }
      }
      visibility = if (resId == 0) {
        View.GONE
      } else {
        View.VISIBLE
      }
    }
  }

  /**
   * Read only when a colour or background is applied; after a change, ids already cached are not
   * applied again until a different id is requested.
   */
  open fun setSupportNightMode(isSupportNightMode: Boolean) {
    this.isSupportNightMode = isSupportNightMode
  }

  open fun isNightModeSupport(): Boolean {
    return isSupportNightMode
  }

  /**
   * Turning animation off stops it and clears overSpeed, so if animation is turned back on, the
   * next over-speed update starts it again.
   */
  fun setSupportAnimator(supportAnimator: Boolean) {
    this.supportAnimator = supportAnimator
    if (!supportAnimator) {
      stopAnimation()
    }
  }

  fun getIsIcarMode(): Boolean {
    return icarMode
  }
}
