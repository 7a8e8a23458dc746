/*
 * A tunnel guidance bubble that inflates its layout through the UI adapter when it is built, then
 * takes distance updates through updateText. Each update stores the text, alpha and text size. If
 * the big/small state flips, a 500 ms ValueAnimator moves the bubble's layout width and height and
 * finishes in setToBigBubble or setToSmallBubble. Otherwise the final size is applied once
 * (tracked by sizeApplied) or only the text views are refreshed. A separate endless alpha blink
 * runs on mFadeOutAnimationView while the car is near and the bubble is big, and reset clears the
 * animations and state flags.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.tunnel

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.tunnel.TunnelDynamicShowModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.util.TextFitUtils
import com.baidu.navisdk.ui.widget.BNRelativeLayout
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

/**
 * Subclasses must supply getTopBubbleHeight, and they can override the size getters, findViews and
 * the empty hooks.
 */
abstract class TunnelBubbleView(
    private val orientation: Int,
    uiContext: RouteGuideUiContext,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : BNRelativeLayout(uiContext.applicationContext, attrs, defStyleAttr) {

    /**
     * This is the current big/small state. updateText compares it with each update to decide
     * whether to animate.
     */
    protected var bigBubble = false
    protected var carLogoNear = false
    protected var textView: TextView? = null
    protected var textUnitView: TextView? = null
    protected var mBubbleView: View? = null

    // 默认闪烁动画的view
    protected var mFadeOutAnimationView: View? = null

    private var text: String? = null
    private var textUnit: String? = null

    // 隧道的size变化动画
    private var sizeAnimator: ValueAnimator? = null

    // 隧道的闪烁动画
    private var flickerAnimation: AlphaAnimation? = null

    protected var textViewSize = 0f

    /**
     * setToBigBubble and setToSmallBubble set this to true, and reset clears it. While it is
     * false, an update with an unchanged state applies the full size instead of only refreshing
     * the text.
     */
    private var sizeApplied = false

    protected var bubbleAlpha = 1.0f

    var uiContext: RouteGuideUiContext = uiContext

    /**
     * Inflation must run before findViews, because the text and bubble ids are looked up among the
     * children that inflate attaches to this view.
     */
    init {
        bindUiAdapter(uiContext.applicationContext, this.uiContext, orientation)
        findViews(this.uiContext)
    }

    fun getOrientation(): Int {
        return orientation
    }


    abstract fun getTopBubbleHeight(uiContext: RouteGuideUiContext, orientation: Int): Int

    /**
     * The size animation uses this as its starting width. A big target starts from the bubble
     * dimension, and a small target starts from the text width.
     */
    open fun getBubbleHeight(isBig: Boolean): Int {
        return if (isBig) {
            JarUtils.getResources().getDimensionPixelOffset(
                if (isUseICarLayout(uiContext)) R.dimen.nsdk_icar_tunnel_guide_normal_bubble_height
                else R.dimen.nsdk_rg_tunnel_guide_top_bubble_big_height
            )
        } else {
            getTextWidth(false)
        }
    }
    // 大气泡高
    open fun getBigBubbleHeight(isBig: Boolean): Int {
        return JarUtils.getResources().getDimensionPixelOffset(
            if (
                isUseICarLayout(uiContext)) R.dimen.nsdk_icar_tunnel_guide_normal_bubble_height
            else R.dimen.nsdk_rg_tunnel_guide_top_bubble_big_height
        )
    }

    open fun getCurrentBubbleHeight(isBig: Boolean): Int {
        return if (isBig) {
            getTextWidth(true)
        } else {
            JarUtils.getResources().getDimensionPixelOffset(
                if (isUseICarLayout(uiContext)) R.dimen.nsdk_icar_tunnel_guide_normal_bubble_height
                else R.dimen.nsdk_rg_tunnel_guide_top_bubble_big_height
            )
        }
    }

    // 文字气泡的宽度 (小气泡宽)
    open fun getTextWidth(isBig: Boolean): Int {
        // This adds the measured widths of the number and the unit, each in its own TextView. A
        // null value is measured as an empty string, and isBig is not used here.
        var textWidth = TextFitUtils.getTextWidth(textView, text ?: "")
        textWidth += TextFitUtils.getTextWidth(textUnitView, textUnit ?: "")
        return textWidth
    }

    open fun getSmallBubbleWidth(): Int {
        return LayoutParams.WRAP_CONTENT
    }

    open fun findViews(uiContext: RouteGuideUiContext) {
        textView = findViewById<TextView>(R.id.text)
        textUnitView = findViewById<TextView>(R.id.text_unit)
        mBubbleView = findViewById<View>(R.id.top_bubble)
    }

    /**
     * 通过ui适配器加载布局
     */
    private fun bindUiAdapter(context: Context, uiContext: RouteGuideUiContext, orientation: Int) {
        val height = getTopBubbleHeight(uiContext, orientation)
        // The height from getTopBubbleHeight goes to the adapter's inflate, which attaches the
        // layout to this view.
        uiContext.uiAdapterService.inflate(context, height, this, true)
    }

    /**
     * 停止当前size 的动画
     */
    private fun cancelSizeAnimation() {
        // The animator is cancelled, its listeners are removed and then it is set to null. After
        // this, updateText no longer sees a running animator.
        sizeAnimator?.cancel()
        sizeAnimator?.removeAllListeners()
        sizeAnimator = null
    }

    open fun updateText(bubbleData: TunnelDynamicShowModel.PointDynamicData) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                logTag,
                "updateText: text:" + bubbleData.remainDist + ", textUnit:" + bubbleData.remainDistUnit
                        + ", isBigBubble:" + bubbleData.isBigBubble
                        + ", isCarLogoNear:" + bubbleData.isNear + ", " + bubbleData.alpha
            )
        }
        bubbleAlpha = bubbleData.alpha

        text = bubbleData.remainDist
        textUnit = bubbleData.remainDistUnit

        mBubbleView?.alpha = bubbleAlpha

        textViewSize = bubbleData.textSize

        // This holds the state from before this update, so the blink check below can notice a
        // big/small flip.
        var preBig = bigBubble
        if (preBig != bubbleData.isBigBubble) {
            LogModule.PRO_NAV.e(logTag, "updateText: this.isBigBubble != isBigBubble")
            bigBubble = bubbleData.isBigBubble
            // The text views are shown (if their text is not empty) at the start of the animation,
            // even when shrinking. The setToSmallBubble call on the final frame then hides them.
            updateTextViews(true)

            // 2. 启动size 动画
            startBubbleSizeAnimation(bubbleData.isBigBubble)
        } else {
            // While the animator runs, the new text is stored but not shown. The final frame's
            // setTo call writes whatever text is stored last.
            if (sizeAnimator?.isRunning != true) {
                // 3. 如果size 稳定了， 更新文本内容
                if (!sizeApplied) {
                    if (bubbleData.isBigBubble) {
                        setToBigBubble()
                    } else {
                        setToSmallBubble()
                    }
                } else {
                    updateTextViews(bubbleData.isBigBubble)
                }
            } else {
                LogModule.PRO_NAV.e(logTag, "updateText: mSizeAnimation is running")
            }
        }

        // 4. 车标靠近且为大气泡时闪烁
        if (carLogoNear != bubbleData.isNear || preBig != bigBubble) {
            carLogoNear = bubbleData.isNear
            if (carLogoNear && bigBubble) {
                startFlickerAnimation()
            } else {
                stopFlickerAnimation()
            }
        }
    }

    /**
     * This is an empty hook for subclasses.
     */
    open fun onBubbleLayoutChanged(heightStatus: Int) {

    }

    /**
     * 检查是否使用icar的模板
     */
    protected fun isUseICarLayout(uiContext: RouteGuideUiContext?, orientation: Int = this.orientation): Boolean {
        // The iCar dimensions are used only when VM mapping is enabled and the orientation is
        // landscape. A null context always gives the normal layout.
        return uiContext != null && uiContext.isVmMappingEnabled && orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    open fun getLayoutHeight(): Int {
        return JarUtils.getResources().getDimensionPixelOffset(
            if (isUseICarLayout(uiContext)) R.dimen.nsdk_icar_tunnel_guide_bubble_layout_height
            else R.dimen.nsdk_rg_tunnel_guide_bubble_layout_height
        )
    }

    open fun getLayoutMaxWidth(): Int {
        return JarUtils.getResources().getDimensionPixelOffset(
            if (isUseICarLayout(uiContext)) R.dimen.nsdk_icar_tunnel_guide_bubble_layout_max_width
            else R.dimen.nsdk_rg_tunnel_guide_bubble_max_width
        )
    }

    /**
     * 开始闪烁动画
     */
    private fun startFlickerAnimation() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGBubble", "startFlickerAnimation: ")
        }
        // Stopping first ensures only one blink animation is attached to the view.
        stopFlickerAnimation()

        // Alpha goes from 1 down to 0.3 in 500 ms and back again, repeating, so one full blink
        // takes 1 s.
        val animation = AlphaAnimation(1f, 0.3f).apply {
            duration = 500
            repeatCount = AlphaAnimation.INFINITE
            repeatMode = AlphaAnimation.REVERSE
        }

        flickerAnimation = animation
        mFadeOutAnimationView?.startAnimation(animation)
    }

    /**
     * 停止闪烁动画
     */
    private fun stopFlickerAnimation() {
        if (flickerAnimation != null) {
            mFadeOutAnimationView?.clearAnimation()
            flickerAnimation?.cancel()
        }
        flickerAnimation = null
    }

    /**
     * Text and the current layout params are left as they are. Because sizeApplied is now false,
     * the next updateText reapplies the full size.
     */
    fun reset() {
        // 停止动画
        stopFlickerAnimation()
        cancelSizeAnimation()
        bigBubble = false
        carLogoNear = false
        sizeApplied = false
    }

    /**
     * newConfig is only logged. The blink is restarted or stopped from the stored flags.
     */
    fun onConfigurationChanged(newConfig: Int?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(logTag, "onConfigurationChanged:" + newConfig + " ")
        }
        if (carLogoNear && bigBubble) {
            startFlickerAnimation()
        } else {
            stopFlickerAnimation()
        }
    }

    open val logTag: String
        get() = "RGBubbleView"


    /**
     * The width comes from getSmallBubbleWidth and the height from getBigBubbleHeight(false).
     * updateTextViews then hides the texts, since bigBubble is false here after a shrink.
     */
    open fun setToSmallBubble() {
        sizeApplied = true
        mBubbleView?.let {
            it.layoutParams?.let { layoutParams ->
                layoutParams.width = getSmallBubbleWidth()
                layoutParams.height = getBigBubbleHeight(false)

                mBubbleView?.layoutParams = layoutParams
            }
        }


        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(logTag, "setToSmallBubble: $bigBubble")
        }

        updateTextViews(bigBubble)

    }

    open fun setToBigBubble() {
        sizeApplied = true

        // This raises the bubble above its overlapping siblings while it is big.
        bringToFront()

        mBubbleView?.let {
            it.layoutParams?.let { layoutParams ->
                // 宽度在大气泡时是wrap_content
                layoutParams.width = LayoutParams.WRAP_CONTENT
                layoutParams.height = getBigBubbleHeight(true)
                mBubbleView?.layoutParams = layoutParams
            }
        }

        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(logTag, "setToBigBubble: $bigBubble")
        }

        updateTextViews(bigBubble)
    }

    /**
     * Text is always written, but it is visible only for a big bubble with non-empty text. The
     * size is set in pixels only when it differs, which avoids needless relayout.
     */
    private fun updateTextViews(isBigBubble: Boolean) {
        textView?.let { textView ->
            textView.text = text
            textView.visibility = if (isBigBubble && !text.isNullOrEmpty()) View.VISIBLE else View.GONE
            if (textView.textSize != textViewSize) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize)
            }
        }

        textUnitView?.let { textUnitView ->
            textUnitView.text = textUnit
            textUnitView.visibility = if (isBigBubble && !textUnit.isNullOrEmpty()) View.VISIBLE else View.GONE

        }
    }

    /**
     * 开始大小变化动画
     */
    private fun startBubbleSizeAnimation(isBigBubble: Boolean) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(logTag, "startBubbleSizeAnimation: $isBigBubble")
        }

        // The earlier animator is cancelled so that two animators never write the same layout
        // params.
        cancelSizeAnimation()
        onBubbleUpdated()

        // 1. 宽度动画
        val startW = getBubbleHeight(isBigBubble)
        val diffW = getCurrentBubbleHeight(isBigBubble) - startW
        // 2.高度动画
        val startH = getBigBubbleHeight(!isBigBubble)
        val diffH = getBigBubbleHeight(isBigBubble) - startH

        sizeAnimator = ValueAnimator.ofFloat(0f, 1f)
        sizeAnimator?.let {
            it.duration = 500
            it.addUpdateListener { v ->
                val fraction = v.animatedValue as Float
                // Only the frame with fraction 1 applies the final size through setToBigBubble or
                // setToSmallBubble, which also sets sizeApplied. A cancelled animator never
                // reaches this frame.
                if (fraction == 1f) {
                    if (isBigBubble) {
                        setToBigBubble()
                    } else {
                        setToSmallBubble()
                    }
                } else {
                    mBubbleView?.let {
                        it.layoutParams?.let { layoutParams ->
                            layoutParams.width = (startW + diffW * fraction).toInt()
                            layoutParams.height = (startH + diffH * fraction).toInt()
                            mBubbleView?.layoutParams = layoutParams
                        }
                    }

                }
            }
            it.start()
        }


    }


    /**
     * This is an empty hook for subclasses, called just before a new size animation starts.
     */
    open fun onBubbleUpdated() {

    }

}
