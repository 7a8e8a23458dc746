/*
 * Draws the current speed as stacked circle layers with the speed and unit text on top. Each
 * update classifies the speed and picks one of three exclusive states: over speed, green light or
 * normal. Each state updates its flags, starts or stops SpeedAnimHelper animations, then pushes
 * resource ids through the layer setters. The setters cache the last id and skip repeats, so the
 * caches must be cleared after re-inflating.
 */
package com.baidu.navisdk.pronavi.ui.speed

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.speed.helper.SpeedAnimHelper
import com.baidu.navisdk.ui.routeguide.ace.SpeedLevelChecker
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule

/**
 * 诱导 3D限速
 */
open class RG3DSpeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): FrameLayout(context, attrs, defStyle)  {

    /**
     * These hold color resource ids, not color values. The color setters compare against them to
     * skip redundant work, and 0 forces the next set.
     */
    private var currentSpeedColor = 0
    private var currentSpeedUnitColor = 0

    /**
     * These record which animations are running, so repeated updates with the same state do not
     * restart them. isGreenLight keeps the last caller flag.
     */
    private var currentOverSpeed = false
    private var currentSuperOverSpeed = false
    private var currentShowGreenLight = false
    private var isGreenLight = false

    /**
     * This is the last resource id applied to each layer. For the layers whose setters toggle
     * visibility, 0 means hidden.
     */
    private var bgRes = 0
    private var outerViewBgRes = 0
    private var innerBgViewBgRes = 0
    private var innerExtraFrontBgRes = 0
    private var innerBgRes = 0
    /**
     * Chooses between ViewUtils helpers and plain resource calls in every setter.
     */
    private var useTint = true
    // 是否开启动画
    private var supportAnimator = true

    protected var mOutView: View? = null
    protected var mInnerView: View? = null
    protected var mInnerBgView: View? = null
    protected var mInnerextraFrontView: View? = null

    private var speedText: TextView? = null
    private var speedUnitText: TextView? = null

    private var animHelper: SpeedAnimHelper? = null

    init {
        initViews()
    }

    private fun initViews() {
        ViewUtils.inflate(context, R.layout.bnav_layout_rg_3d_speed_view, this, true)

        mOutView = findViewById(R.id.bnav_rg_speed_out_circle_bg_layout)
        mInnerBgView = findViewById(R.id.bnav_rg_speed_inner_circle_bg_layout)
        mInnerextraFrontView = findViewById(R.id.bnav_rg_speed_inner_circle_extra_front_layout)
        mInnerView = findViewById(R.id.bnav_rg_speed_inner_circle_front_layout)

        speedText = findViewById(R.id.bnav_rg_cp_cur_car_speed)
        speedUnitText = findViewById(R.id.bnav_rg_cp_cur_car_speed_unit)

        // Returning true consumes every touch, so events do not reach views beneath.
        setOnTouchListener { _, _ -> true }

        // These layers stay hidden until a setter gives them a non-zero background.
        mInnerBgView?.visibility = View.GONE
        mInnerextraFrontView?.visibility = View.GONE
        mOutView?.visibility = View.GONE

        // The helper is bound to this inflation's children, and the non-null assertions require
        // the layout to contain both ids. A rebuild replaces it.
        animHelper = SpeedAnimHelper(this, mInnerBgView!!, mInnerextraFrontView!!)
        // Clears the cached ids so the next style pass sets every freshly inflated layer. Without
        // this, ids matching the old views would be skipped.
        reset()
    }

    /**
     * 重置
     */
    private fun reset() {
        bgRes = 0
        outerViewBgRes = 0
        innerBgRes = 0
        innerBgViewBgRes = 0
        innerExtraFrontBgRes = 0
        currentSpeedColor = 0
        currentSpeedUnitColor = 0
    }

    /**
     * 设置字体颜色
     */
    private fun setCurSpeedColor(color: Int) {
        if (currentSpeedColor == color) {
            return
        }
        currentSpeedColor = color
        // Without tint, the resource id is resolved to a color through ContextCompat.
        speedText?.run {
            if (useTint) {
                ViewUtils.setTextColor(this, color)
            } else {
                val textColor = ContextCompat.getColor(context, color)
                setTextColor(textColor)
            }
        }
    }

    /**
     * 设置单位字体颜色
     */
    private fun setSpeedUnitColor(color: Int) {
        if (currentSpeedUnitColor == color) {
            return
        }
        currentSpeedUnitColor = color
        speedUnitText?.run {
            if (useTint) {
                ViewUtils.setTextColor(this, color)
            } else {
                val textColor = ContextCompat.getColor(context, color)
                setTextColor(textColor)
            }
        }
    }

    /**
     * 设置view样式
     */
    private fun applyViewStyle(isOverSpeed: Boolean, isGreenLight: Boolean, isSuperOverSpeed: Boolean = false) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("BN3DSpeedView", "setViewStyle: $isOverSpeed")
        }
        // The speed and unit text get the same color id. The extra front layer uses the
        // super-over-speed flag instead of the green flag.
        setBg(getBgRes(isOverSpeed, isGreenLight))
        setOuterViewBgRes(getOuterViewBgRes(isOverSpeed, isGreenLight))
        setInnerBgViewBgRes(getInnerBgViewBgRes(isOverSpeed, isGreenLight))
        setInnerExtraFrontBgRes(getInnerExtraFrontBgRes(isOverSpeed, isSuperOverSpeed))
        setInnerBgRes(getInnerBgRes(isOverSpeed, isGreenLight))
        setCurSpeedColor(getSpeedTextColor(isOverSpeed, isGreenLight))
        setSpeedUnitColor(getSpeedTextColor(isOverSpeed, isGreenLight))
    }

    fun setBg(bgRes: Int) {
        if (this.bgRes == bgRes) {
            return
        }
        this.bgRes = bgRes
        if (useTint) {
            if (bgRes != 0) {
                ViewUtils.setBackground(this, bgRes)
            } else {
                ViewUtils.clearBackground(this)
                // setBackgroundResource(0) removes the background after ViewUtils clears it.
                setBackgroundResource(bgRes)
            }
        } else {
            setBackgroundResource(bgRes)
        }
    }

    fun setInnerBgRes(backgroundRes: Int) {
        if (innerBgRes == backgroundRes) {
            return
        }
        innerBgRes = backgroundRes
        val view = mInnerView ?: return
        if (useTint) {
            if (backgroundRes != 0) {
                ViewUtils.setBackground(view, backgroundRes)
            } else {
                ViewUtils.clearBackground(view)
                view.setBackgroundResource(backgroundRes)
            }
        } else {
            view.setBackgroundResource(backgroundRes)
        }
    }

    fun setInnerBgViewBgRes(backgroundRes: Int) {
        if (innerBgViewBgRes == backgroundRes) {
            return
        }
        innerBgViewBgRes = backgroundRes
        val view = mInnerBgView ?: return
        if (useTint) {
            if (backgroundRes != 0) {
                ViewUtils.setBackground(view, backgroundRes)
            } else {
                ViewUtils.clearBackground(view)
                view.setBackgroundResource(backgroundRes)
            }
        } else {
            view.setBackgroundResource(backgroundRes)
        }
        // Alpha uses currentOverSpeed at call time, which setOverSpeed sets before styling, so the
        // over-speed layer shows at 0.4. When the id is unchanged, the early return leaves the
        // alpha as it was.
        val alpha = if (currentOverSpeed) 0.4f else 1f
        view.alpha = alpha
        view.visibility = if (backgroundRes == 0) View.GONE else View.VISIBLE
    }

    fun setInnerExtraFrontBgRes(backgroundRes: Int) {
        if (innerExtraFrontBgRes == backgroundRes) {
            return
        }
        innerExtraFrontBgRes = backgroundRes
        val view = mInnerextraFrontView ?: return
        if (useTint) {
            if (backgroundRes != 0) {
                ViewUtils.setBackground(view, backgroundRes)
            } else {
                ViewUtils.clearBackground(view)
                view.setBackgroundResource(backgroundRes)
            }
        } else {
            view.setBackgroundResource(backgroundRes)
        }
        view.visibility = if (backgroundRes == 0) View.GONE else View.VISIBLE
    }

    /**
     * 使用view模拟底色，设置成0的话就不显示
     */
    fun setOuterViewBgRes(backgroundRes: Int) {
        if (outerViewBgRes == backgroundRes) {
            return
        }
        // Unlike the other setters, the id is cached only when the view exists.
        val view = mOutView ?: return
        outerViewBgRes = backgroundRes
        if (useTint) {
            if (backgroundRes != 0) {
                ViewUtils.setBackground(view, backgroundRes)
            } else {
                ViewUtils.clearBackground(view)
                view.setBackgroundResource(backgroundRes)
            }
        } else {
            view.setBackgroundResource(backgroundRes)
        }
        view.visibility = if (backgroundRes == 0) View.GONE else View.VISIBLE
    }

    /**
     * 重新布局
     */
    fun rebuildViews() {
        // Only the children and caches are rebuilt. The state flags remain, so callers stop
        // animations first.
        removeAllViews()
        initViews()
    }

    fun updateSpeed(
        speedContent: String, isOverSpeed: Boolean, isSuperOverSpeed: Boolean,
        isGreenLight: Boolean, textSize: Int, unit: String?, slowSpeed: Int, fastSpeed: Int, curSpeed: Int
    ) {
        // 设置速度值
        speedText?.run {
            // Tightens spacing by 0.05 em for anything but the "--" text.
            if (speedContent != "--") {
                letterSpacing = -0.05f
            } else {
                letterSpacing = 0f
            }
            text = speedContent
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }

        // 更新绿灯状态
        val speedLevel = SpeedLevelChecker.classifySpeed(
            speedContent, slowSpeed, fastSpeed, curSpeed)
        // speedLevel comes from SpeedLevelChecker using the caller's bounds and curSpeed. When the
        // flag is off, any running green animation stops before a state is chosen.
        this.isGreenLight = isGreenLight
        if (!isGreenLight) {
            stopGreenLightAnim()
        }

        // 更新超速状态
        if ((isOverSpeed || speedLevel == 3) && curSpeed != -1) {
            // Over speed wins when the caller flag is set or the level is 3, but never when
            // curSpeed is -1. For example, flag false, level 3 and curSpeed 80 enter here, while
            // curSpeed -1 falls through. Green light then needs both the flag and level 2.
            setOverSpeed(isSuperOverSpeed)
        } else if (isGreenLight && speedLevel == 2) {
            showGreenLightState()
        } else {
            resetToNormal()
        }

        // 速度单位显示
        speedUnitText?.run {
            // A null unit falls back to "km/h".
            text = unit ?: "km/h"
        }
    }

    /**
     * 设置超速状态
     */
    private fun setOverSpeed(isSuperOverSpeed: Boolean) {
        currentShowGreenLight = false  //绿灯和超速是互斥的
        stopGreenLightAnim()
        // On the first super call, both animations start and both flags go true, so the later
        // check skips. A following non-super call stops only the super animation and leaves the
        // over-speed one running.
        if (isSuperOverSpeed) {
            if (!currentSuperOverSpeed) {
                startOverSpeedAnim()
                startSuperOverSpeedAnim()
                currentSuperOverSpeed = true
                currentOverSpeed = true
            }
        } else {
            if (currentSuperOverSpeed) {
                stopOverSpeedAnim()
            }
        }
        if (!currentOverSpeed) {
            startOverSpeedAnim()
            currentOverSpeed = true
        }
        applyViewStyle(true, currentShowGreenLight, isSuperOverSpeed)
    }

    private fun showGreenLightState() {
        currentOverSpeed = false  //绿灯和超速是互斥的
        stopAllAnims()
        // The green animation starts only when first entering this state. stopAllAnims has already
        // cleared the over-speed flags.
        if (!currentShowGreenLight && isGreenLight) {
            startGreenLightAnim()
            currentShowGreenLight = true
        }
        applyViewStyle(false, currentShowGreenLight)
    }

    private fun resetToNormal() {
        currentOverSpeed = false
        currentShowGreenLight = false
        stopAllAnims()
        stopGreenLightAnim()
        applyViewStyle(false, false)
    }

    private fun startGreenLightAnim() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                "BN3DSpeedView",
                "startGreenLightAnim: $supportAnimator"
            )
        }
        // The flags are still set by callers when animation is off. Re-enabling therefore starts
        // nothing until the state is left and entered again.
        if (!supportAnimator) {
            return
        }
        animHelper?.startGreenLightAnim()
    }

    private fun startOverSpeedAnim() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                "BN3DSpeedView",
                "startOverSpeedAnim: $supportAnimator"
            )
        }
        if (!supportAnimator) {
            return
        }
        animHelper?.startOverSpeedAnim()
    }

    private fun startSuperOverSpeedAnim() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                "BN3DSpeedView",
                "startSuperOverSpeedAnim: $supportAnimator"
            )
        }
        if (!supportAnimator) {
            return
        }
        animHelper?.startSuperOverSpeedAnim()
    }

    private fun stopGreenLightAnim() {
        currentShowGreenLight = false
        animHelper?.stopGreenLightAnim()
    }

    private fun stopOverSpeedAnim() {
        // Stops only the super-over-speed animation and its flag.
        currentSuperOverSpeed = false
        animHelper?.stopSuperOverSpeedAnim()
    }

    /**
     * The green animation and its flag are left untouched here.
     */
    private fun stopAllAnims() {
        currentOverSpeed = false
        currentSuperOverSpeed = false
        animHelper?.stopOverSpeedAnim()
        animHelper?.stopSuperOverSpeedAnim()
    }

    fun stopAnimations() {
        stopGreenLightAnim()
        stopAllAnims()
    }

    fun setSupportAnimator(support: Boolean) {
        supportAnimator = support
        // Enabling only permits later starts; nothing already due is restarted.
        if (!support) {
            stopGreenLightAnim()
            stopAllAnims()
        }
    }

    open fun getBgRes(isOverSpeed: Boolean, isGreenLight: Boolean): Int {
        return R.drawable.bnav_3d_speed_view_out_circle_bg
    }

    /**
     * 使用view模拟底色，设置成0的话就不显示
     */
    open fun getOuterViewBgRes(isOverSpeed: Boolean, isGreenLight: Boolean): Int {
        // Returning 0 keeps the outer layer hidden unless a subclass overrides this.
        var bgRes = 0
        return bgRes
    }

    open fun getSpeedTextColor(isOverSpeed: Boolean, isGreenLight: Boolean): Int {
        val textColor: Int
        // Over speed takes precedence over green light.
        if (isOverSpeed) {
            textColor = R.color.bnav_3d_speed_view_over_speed_text_color
        } else if (isGreenLight) {
            textColor = R.color.bnav_3d_speed_view_green_speed_text_color
        } else {
            textColor = R.color.bnav_3d_speed_view_normal_speed_text_color
        }
        return textColor
    }

    open fun getInnerBgRes(isOverSpeed: Boolean, isGreenLight: Boolean): Int {
        val innerBgRes: Int
        innerBgRes = if (isOverSpeed) {
            R.drawable.bn_rg_ic_3d_speed_over_inner
        } else if (isGreenLight) {
            R.drawable.bn_rg_ic_3d_speed_green_inner
        } else {
            R.drawable.bn_rg_ic_3d_speed_normal_inner
        }
        return innerBgRes
    }

    open fun getInnerBgViewBgRes(isOverSpeed: Boolean, isGreenLight: Boolean): Int {
        // Over speed reuses the inner front's over-speed drawable, shown at 0.4 alpha behind it.
        val innerBgViewRes = if (isOverSpeed) {
            R.drawable.bn_rg_ic_3d_speed_over_inner
        } else {
            R.drawable.bnav_3d_speed_view_inner_circle_bg
        }
        return innerBgViewRes
    }

    open fun getInnerExtraFrontBgRes(isOverSpeed: Boolean, isSuperOverSpeed: Boolean): Int {
        // The id is non-zero only when both flags are true, so the extra front layer shows only
        // during super over speed.
        val innerExtraFrontBgRes = if (isOverSpeed && isSuperOverSpeed) {
            R.drawable.bn_rg_ic_3d_speed_super_over
        } else {
            0
        }
        return innerExtraFrontBgRes
    }


}
