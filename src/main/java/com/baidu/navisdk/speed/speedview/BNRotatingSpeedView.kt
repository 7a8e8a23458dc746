/*
 * Shows the current speed inside a circular badge and changes the circle background, text colours
 * and animations according to a numeric speed state. The owner sets iCar and supportNightMode,
 * then calls initView, which inflates the layout, finds the child views, builds a SpeedViewHelper
 * around the circle view, sets a default background and applies the circle background from the
 * constructor attributes. After that, setSpeed or setSpeedAndUnit update the text and its size,
 * and applyState switches the look. supportNightMode decides whether colours and drawables go
 * through ViewUtils or are read straight from JarUtils resources.
 */
package com.baidu.navisdk.speed.speedview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.speed.speedview.helper.SpeedViewHelper
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.jar.JarUtils

/**
 * Description:车速显示view，根据车速状态切换圈圈背景和文字颜色
 */
class BNRotatingSpeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Created only in initView, so before that every animation call in applyState does nothing.
     */
    private var speedViewHelper: SpeedViewHelper? = null

    /**
     * Overlay behind the badge, made visible only in state 3 and hidden again by states 1 and 2.
     */
    var mOverSpeedAnimBgView: View? = null

    var mCircleBgView: View? = null
    var mSpeedNumView: TextView? = null
    var mSpeedUnitView: TextView? = null
    /**
     * Kept from the constructor so initAttributes can run after inflation in initView, once
     * mCircleBgView exists.
     */
    var mAttrs: AttributeSet? = null

    /**
     * Read by getLayoutId and getSpeedTextSize, so it must be set before initView to choose the
     * layout.
     */
    var iCar = false
    /**
     * Must be set before initView, because the setBg call there already depends on it.
     */
    var supportNightMode = true

    init {
        mAttrs = attrs
    }

    /**
     * Only the circle background attribute is read; when it is absent, the circle keeps its
     * current background.
     */
    private fun initAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.RGMMGreenLightSpeedView
        )
        if (typedArray.hasValue(R.styleable.RGMMGreenLightSpeedView_green_light_speed_circle_bg)) {
            ViewUtils.setBackground(
                mCircleBgView,
                typedArray.getResourceId(R.styleable.RGMMGreenLightSpeedView_green_light_speed_circle_bg, 0)
            )
        }
        typedArray.recycle()
    }

    /**
     * colorRes is a colour resource id, not a colour value; it is resolved in one of two ways
     * depending on supportNightMode.
     */
    private fun setCurSpeedColor(colorRes: Int) {
        mSpeedNumView?.apply {
            if (supportNightMode) {
                ViewUtils.setTextColor(this, colorRes)
            } else {
                setTextColor(JarUtils.getResources().getColor(colorRes))
            }
        }
    }

    private fun setSpeedUnitColor(colorRes: Int) {
        mSpeedUnitView?.apply {
            if (supportNightMode) {
                ViewUtils.setTextColor(this, colorRes)
            } else {
                setTextColor(JarUtils.getResources().getColor(colorRes))
            }
        }
    }

    /**
     * iCar takes priority over length; otherwise "120" (3 chars) gets the new speed size, while
     * "60" or the placeholder "--" (2 chars) get 28dp. Values are in pixels.
     */
    open fun getSpeedTextSize(speed: String): Int {
        return when {
            iCar -> {
                JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_icar_green_text_size)
            }

            speed.length > 2 -> {
                JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_new_speed_text_size)
            }

            else -> {
                JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_28dp)
            }
        }
    }

    fun initView() {
        // The layout is attached to this view, which is what lets the findViewById calls below
        // find the children.
        ViewUtils.inflate(context, getLayoutId(), this, true)

        mOverSpeedAnimBgView = findViewById(R.id.anim_base)

        mCircleBgView = findViewById(R.id.circle_bg)

        mSpeedNumView = findViewById(R.id.speed_num)

        mSpeedUnitView = findViewById(R.id.speed_unit)

        // The !! throws if the inflated layout has no circle_bg view.
        speedViewHelper = SpeedViewHelper(this, mCircleBgView!!)

        setBg(R.drawable.bnav_green_light_speed_top_bg)

        // Applied after the default background, so a styled circle background from XML replaces
        // whatever the layout gave the circle.
        mAttrs?.let {
            initAttributes(mAttrs!!)
        }
    }

    // 1: 正常车速, 2: 绿灯推荐车速, 3: 超速
    fun applyState(curState: Int) {
        // States 1 and 2 stop both animations before any new one starts, so at most one runs; any
        // other value leaves the view unchanged.
        when (curState) {
            1 -> {
                mOverSpeedAnimBgView?.visibility = View.GONE
                speedViewHelper?.stopOverSpeedAnim()
                speedViewHelper?.stopAcePerfectAnim()
                setCircleBg(R.drawable.bn_rg_ic_3d_speed_normal_inner)
                val color = R.color.bnav_speed_view_normal_speed_text_color
                setCurSpeedColor(color)
                setSpeedUnitColor(color)
            }

            2 -> {
                mOverSpeedAnimBgView?.visibility = View.GONE
                speedViewHelper?.stopOverSpeedAnim()
                speedViewHelper?.stopAcePerfectAnim()
                setCircleBg(R.drawable.bn_rg_ic_3d_speed_green_inner)
                val color = R.color.bnav_speed_view_ace_perfect_color
                setCurSpeedColor(color)
                setSpeedUnitColor(color)
                speedViewHelper?.startAcePerfectAnim()
            }

            3 -> {
                // Both animations are stopped first so the over-speed animation restarts from a
                // clean state; the overlay is made visible before it starts.
                speedViewHelper?.stopAcePerfectAnim()
                speedViewHelper?.stopOverSpeedAnim()
                setCircleBg(R.drawable.bn_rg_ic_2d_speed_over_inner)
                val color = R.color.bnav_speed_view_over_speed_text_color
                setCurSpeedColor(color)
                setSpeedUnitColor(color)
                mOverSpeedAnimBgView?.visibility = View.VISIBLE
                speedViewHelper?.startOverSpeedAnim()
            }

            else -> {

            }
        }
    }

    fun setSpeed(speed: String) {
        setSpeedAndUnit(speed)
    }

    /**
     * setSpeed reaches this with the default unit "km/h".
     */
    fun setSpeedAndUnit(speed: String, unit: String = "km/h") {
        // The "--" placeholder keeps normal spacing; digits are tightened by 0.05 em.
        mSpeedNumView?.letterSpacing = (if (speed == "--") 0F else -0.05F)
        mSpeedNumView?.text = speed
        mSpeedUnitView?.text = unit

        val speedTextSize = getSpeedTextSize(speed)
        // COMPLEX_UNIT_PX matches getSpeedTextSize, which returns pixel sizes.
        mSpeedNumView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, speedTextSize.toFloat())
    }

    open fun getLayoutId(): Int {
        return if (iCar) {
            R.layout.nsdk_layout_rg_icar_green_light_top_speed_part
        } else {
            R.layout.nsdk_layout_rg_green_light_top_speed_part
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setBg(bgResId: Int) {
        // Id 0 means remove the background rather than load a drawable.
        if (bgResId == 0) {
            ViewUtils.clearBackground(this)
            setBackgroundResource(bgResId)
            return
        }

        if (supportNightMode) {
            ViewUtils.setBackground(this, bgResId)
        } else {
            // Without night-mode handling, the drawable is loaded with no theme from the JarUtils
            // resources.
            val d = JarUtils.getResources().getDrawable(bgResId, null)
            background = d
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setCircleBg(bgResId: Int) {
        // Does nothing while mCircleBgView is null, that is, before initView; the return inside
        // apply exits setCircleBg itself.
        mCircleBgView?.apply {
            if (bgResId == 0) {
                ViewUtils.clearBackground(this)
                setBackgroundResource(bgResId)
                return
            }
            if (supportNightMode) {
                ViewUtils.setBackground(this, bgResId)
            } else {
                val d = JarUtils.getResources().getDrawable(bgResId, null)
                background = d
            }
        }
    }
}
