/*
 * Shows a current speed with its unit inside layered circular backgrounds, plus an optional
 * speed-limit badge, and switches between a normal and an over-speed look. Callers drive it
 * through setCurSpeed, which picks the state, and through setSpeedLimit. The state change runs
 * through setViewStyle, which asks overridable getters for resource ids, colors and a typeface,
 * then hands each value to a setter that skips the work when it matches the value cached from the
 * last call. Subclasses restyle the view by overriding those getters, the layout id and the
 * ViewUtils hooks. The over-speed animation runs through a lazily built helper and starts only
 * when the state turns from normal to over-speed.
 */
package com.baidu.navisdk.pronavi.ui.speed.base

import android.graphics.Typeface
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.speed.helper.AnimationHelper
import com.baidu.navisdk.pronavi.ui.speed.helper.SpeedAnimationHelper
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

/**
 * The FrameLayout is built on uiContext's application context, so inflation and resource lookups
 * go through that context.
 */
open class SpeedView(
    var uiContext: RouteGuideUiContext,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(uiContext.applicationContext, attrs, defStyleAttr) {

    private var outView: View? = null
    private var innerBgView: View? = null
    private var innerView: View? = null
    private var innerBaseBgView: View? = null

    private var speedTextView: TextView? = null
    private var speedUnitTextView: TextView? = null

    /** The speed limit's badge at the speed's top end; it shows while a limit is known. */
    private var speedLimitView: TextView? = null
    /**
     * Holds the last state requested; the animation starts only on a false-to-true change of this
     * flag.
     */
    private var isOverSpeed = false
    /**
     * These caches hold the last resource id applied; 0 means none, which is also the starting
     * value, so a first request for 0 changes nothing.
     */
    private var curSpeedColor = 0
    private var speedUnitColor = 0
    private var bgRes = 0
    private var innerBgRes = 0
    private var innerBgViewBgRes = 0
    private var innerBaseBgViewBgRes = 0
    private var outerViewBgRes = 0

    /**
     * When true, backgrounds and colors go through the overridable ViewUtils hooks; when false,
     * plain Android setters are used.
     */
    private var viewUtilsEnabled = true

    private var speedUnitTypeface: Typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

    private var supportAnimator = true

    /**
     * Built on first access, which already happens inside init through setCurSpeed, setNormalState
     * and stopAnimation.
     */
    private val animationHelperLazy = lazy { getRealAnimationHelper() }

    init {
        inflateLayout(uiContext)
        outView = findViewById(R.id.bnav_rg_speed_out_circle_bg_layout)
        innerBgView = findViewById(R.id.bnav_rg_speed_inner_circle_bg_layout)
        innerView = findViewById(R.id.bnav_rg_speed_inner_circle_front_layout)
        innerBaseBgView = findViewById(R.id.bnav_rg_speed_inner_circle_base_bg_layout)
        speedTextView = findViewById(R.id.bnav_rg_cp_cur_car_speed)
        speedUnitTextView = findViewById(R.id.bnav_rg_cp_cur_car_speed_unit)

        // 消费触摸事件
        setOnTouchListener { _, _ -> true }

        speedLimitView = TextView(context).apply {
            id = R.id.bnav_rg_speed_limit
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setBackgroundResource(R.drawable.nsdk_rg_speed_limit_bg)
            visibility = View.GONE
        }
        // Converts 24dp to pixels, rounding to nearest; at density 3.0 this gives (72 +
        // 0.5).toInt() = 72 px.
        val limitSize = (resources.displayMetrics.density * 24 + 0.5f).toInt()
        addView(speedLimitView, LayoutParams(limitSize, limitSize, Gravity.TOP or Gravity.END))

        // These layers stay hidden until a setter gets a non-zero resource for them; the base
        // getters return 0, so they stay hidden unless a subclass overrides them.
        innerBgView?.visibility = View.GONE
        innerBaseBgView?.visibility = View.GONE
        outView?.visibility = View.GONE

        // Runs the normal-state styling once, so subclass getters called here run before the
        // subclass's own property initializers.
        setCurSpeed("0", false)
    }

    /**
     * 恢复未超速状态
     */
    private fun setNormalState() {
        // Unlike setOverSpeedState, this path restyles and stops the animation on every call, even
        // when the state is already normal.
        isOverSpeed = false
        stopAnimation()
        setViewStyle(false)
    }

    private fun setOverSpeedState() {
        // Checked before the flag is set, so repeated over-speed updates restyle the view but do
        // not restart the animation.
        if (!isOverSpeed) {
            startOverSpeedAnim()
        }
        isOverSpeed = true
        setViewStyle(true)
    }

    /**
     * 开始超速动画（仅在支持动画时）
     */
    private fun startOverSpeedAnim() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.e("BNSpeedView", "startOverSpeedAnim: $supportAnimator")
        }
        if (!supportAnimator) {
            return
        }
        animationHelper.startAnimation()
    }

    private fun stopAnimation() {
        // Clearing the flag here means any stop, including endAnimation or disabling animation,
        // lets the next over-speed update start the animation again.
        isOverSpeed = false
        animationHelper.stopAnimation()
    }

    private val animationHelper: AnimationHelper
        get() = animationHelperLazy.value

    private fun setCurSpeedColor(newColor: Int) {
        // newColor is a color resource id, not a color; it is resolved through ContextCompat only
        // on the non-ViewUtils path.
        if (curSpeedColor == newColor) {
            return
        }
        curSpeedColor = newColor
        speedTextView?.let {
            if (viewUtilsEnabled) {
                applyTextColor(it, newColor)
            } else {
                it.setTextColor(ContextCompat.getColor(it.context, newColor))
            }
        }
    }

    private fun setSpeedUnitColor(newColor: Int) {
        if (speedUnitColor == newColor) {
            return
        }
        speedUnitColor = newColor
        speedUnitTextView?.let {
            if (viewUtilsEnabled) {
                applyTextColor(it, newColor)
            } else {
                it.setTextColor(ContextCompat.getColor(it.context, newColor))
            }
        }
    }

    private fun setSpeedUnitStyle(typeface: Typeface) {
        if (speedUnitTypeface == typeface) {
            return
        }
        speedUnitTypeface = typeface
        speedUnitTextView?.let {
            it.typeface = typeface
        }
    }

    /**
     * Every layer is restyled from the same flag, and the number and unit share getSpeedColor, so
     * both turn the over-speed color together.
     */
    private fun setViewStyle(isOverSpeed: Boolean) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.e("BNSpeedView", "setViewStyle: $isOverSpeed")
        }
        setBg(getBgRes(isOverSpeed))
        setOuterViewBgRes(getOuterViewBgRes(isOverSpeed))
        setInnerBgViewBgRes(getInnerBgViewBgRes(isOverSpeed))
        setInnerBaseBgViewBgRes(getInnerBaseBgRes(isOverSpeed))
        setInnerBgRes(getInnerBgRes(isOverSpeed))
        setCurSpeedColor(getSpeedColor(isOverSpeed))
        setSpeedUnitColor(getSpeedColor(isOverSpeed))
        setSpeedUnitStyle(getSpeedUnitStyle())
    }

    /**
     * Base returns 0, so setBg leaves the root background alone unless a subclass supplies a
     * drawable.
     */
    open fun getBgRes(isOverSpeed: Boolean): Int {
        return 0
    }

    protected open fun resetBackground(view: View) {
        ViewUtils.resetBackground(view)
    }

    protected open fun applyBackgroundRes(view: View, resId: Int) {
        ViewUtils.setBackground(view, resId)
    }

    protected open fun applyTextColor(textView: TextView, color: Int) {
        ViewUtils.setTextColor(textView, color)
    }

    protected open fun inflateLayout(uiContext: RouteGuideUiContext) {
        ViewUtils.inflate(uiContext.applicationContext, getLayoutId(), this, true)
    }

    /**
     * 设置当前速度
     * @param speed     速度
     * @param isOverSpeed 是否超速
     * @param speedTextSize 速度文本大小
     * @param speedUnit 速度单位
     */
    fun setCurSpeed(speed: String, isOverSpeed: Boolean, speedTextSize: Int = 0, speedUnit: String? = "km/h") {
        speedTextView?.let {
            // The "--" placeholder keeps normal spacing, while digits are tightened slightly.
            it.letterSpacing = if (speed == "--") 0f else -0.05f
            it.text = speed
            it.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                if (speedTextSize == 0) {
                    getDefaultSpeedSize()
                } else {
                    speedTextSize
                }.toFloat()
            )
        }
        if (isOverSpeed) {
            setOverSpeedState()
        } else {
            setNormalState()
        }
        // A null unit falls back to "km/h", the same as the default argument.
        speedUnitTextView?.text = speedUnit ?: "km/h"
    }

    /** Shows the speed limit [limit] (km/h) in its badge; none (the badge hides) when it is not above 0. */
    fun setSpeedLimit(limit: Int) {
        speedLimitView?.let {
            it.text = if (limit > 0) limit.toString() else ""
            it.visibility = if (limit > 0) View.VISIBLE else View.GONE
        }
    }

    /** The speed limit the badge shows; 0 while none shows. */
    fun getSpeedLimit(): Int = speedLimitView?.text?.toString()?.toIntOrNull() ?: 0

    open fun getInnerBaseBgRes(isOverSpeed: Boolean): Int {
        return 0
    }

    open fun getInnerBgViewBgRes(isOverSpeed: Boolean): Int {
        return 0
    }

    open fun getInnerBgRes(isOverSpeed: Boolean): Int {
        return 0
    }

    fun endAnimation() {
        stopAnimation()
    }

    open fun getOuterViewBgRes(isOverSpeed: Boolean): Int {
        return 0
    }

    @ColorRes
    open fun getSpeedColor(isOverSpeed: Boolean): Int {
        return if (isOverSpeed) {
            R.color.bnav_speed_view_over_speed_text_color
        } else {
            R.color.bnav_smart_green_light_text_color
        }
    }

    protected open fun getDefaultSpeedSize(): Int {
        return JarUtils.getResources()
            .getDimensionPixelSize(R.dimen.nsdk_rg_new_speed_text_size)
    }

    protected open fun getLayoutId(): Int {
        return R.layout.bnav_layout_rg_speed_view
    }

    protected fun getMInnerBaseBgView(): View? {
        return innerBaseBgView
    }

    /**
     * These setters replace only the reference; cached resource ids are kept, so a new view gets
     * no background until a different id is requested.
     */
    protected var mInnerBgView: View?
        get() = innerBgView
        set(value) {
            innerBgView = value
        }

    protected var mInnerView: View?
        get() = innerView
        set(value) {
            innerView = value
        }

    protected var mOutView: View?
        get() = outView
        set(value) {
            outView = value
        }

    /**
     * Called from the lazy delegate during construction, so an override sees subclass properties
     * not yet initialized; the base helper wraps innerView from the inflated layout.
     */
    open fun getRealAnimationHelper(): AnimationHelper {
        return SpeedAnimationHelper(this, innerView!!)
    }

    open fun getSpeedUnitStyle(): Typeface {
        return Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    fun setBg(newBgRes: Int) {
        if (bgRes == newBgRes) {
            return
        }
        bgRes = newBgRes
        // A resource of 0 cannot go through applyBackgroundRes, so the background is first reset
        // through the hook and then cleared with setBackgroundResource(0).
        if (viewUtilsEnabled) {
            if (newBgRes != 0) {
                applyBackgroundRes(this, newBgRes)
            } else {
                resetBackground(this)
                setBackgroundResource(newBgRes)
            }
        } else {
            setBackgroundResource(newBgRes)
        }
    }

    fun setInnerBaseBgViewBgRes(newInnerBaseBgViewBgRes: Int) {
        if (innerBaseBgViewBgRes == newInnerBaseBgViewBgRes) {
            return
        }
        innerBaseBgViewBgRes = newInnerBaseBgViewBgRes
        innerBaseBgView?.let {
            if (viewUtilsEnabled) {
                if (newInnerBaseBgViewBgRes != 0) {
                    applyBackgroundRes(it, newInnerBaseBgViewBgRes)
                } else {
                    resetBackground(it)
                    it.setBackgroundResource(newInnerBaseBgViewBgRes)
                }
            } else {
                it.setBackgroundResource(newInnerBaseBgViewBgRes)
            }
            // The layer's visibility follows the resource: with 0 it is GONE, with any other id it
            // is VISIBLE.
            it.visibility = if (newInnerBaseBgViewBgRes == 0) View.GONE else View.VISIBLE
        }
    }

    fun setInnerBgRes(newInnerBgRes: Int) {
        if (innerBgRes == newInnerBgRes) {
            return
        }
        innerBgRes = newInnerBgRes
        innerView?.let {
            if (viewUtilsEnabled) {
                if (newInnerBgRes != 0) {
                    applyBackgroundRes(it, newInnerBgRes)
                } else {
                    resetBackground(it)
                    it.setBackgroundResource(newInnerBgRes)
                }
            } else {
                it.setBackgroundResource(newInnerBgRes)
            }
        }
    }

    fun setInnerBgViewBgRes(newInnerBgViewBgRes: Int) {
        if (innerBgViewBgRes == newInnerBgViewBgRes) {
            return
        }
        innerBgViewBgRes = newInnerBgViewBgRes
        innerBgView?.let {
            if (viewUtilsEnabled) {
                if (newInnerBgViewBgRes != 0) {
                    applyBackgroundRes(it, newInnerBgViewBgRes)
                } else {
                    resetBackground(it)
                    it.setBackgroundResource(newInnerBgViewBgRes)
                }
            } else {
                it.setBackgroundResource(newInnerBgViewBgRes)
            }
            it.visibility = if (newInnerBgViewBgRes == 0) View.GONE else View.VISIBLE
        }
    }

    protected fun setMInnerBaseBgView(innerBaseBgView: View?) {
        this.innerBaseBgView = innerBaseBgView
    }

    fun setOuterViewBgRes(newOuterViewBgRes: Int) {
        if (outerViewBgRes == newOuterViewBgRes) {
            return
        }
        // Returns before the cache is updated, so a later call after outView is set is still
        // applied.
        if (null == outView) return
        outerViewBgRes = newOuterViewBgRes
        outView?.let {
            if (viewUtilsEnabled) {
                if (newOuterViewBgRes != 0) {
                    applyBackgroundRes(it, newOuterViewBgRes)
                } else {
                    resetBackground(it)
                    it.setBackgroundResource(newOuterViewBgRes)
                }
            } else {
                it.setBackgroundResource(newOuterViewBgRes)
            }
            it.visibility = if (newOuterViewBgRes == 0) View.GONE else View.VISIBLE
        }
    }

    fun setSupportAnimator(supportAnimator: Boolean) {
        this.supportAnimator = supportAnimator
        // Turning animation off stops a running animation at once; turning it on does not start
        // one until the next normal-to-over-speed change.
        if (!supportAnimator) {
            stopAnimation()
        }
    }

}
