/*
 * Runs the reveal of the interval-speed panel: bindViews stores the background and the parts to
 * fade, setContainerHeight gives the target height, and setAnimationListener gives a listener for
 * the animator. Both show methods end with the background at that height and every bound part
 * visible and opaque. The animated one reaches that state over 300 ms, driven frame by frame from
 * one fraction.
 */
package com.baidu.navisdk.speed.speedview.helper

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View

/**
 * 区间测速面板动画: the panel's background grows to the container height, then the limit, average
 * speed and remaining distance parts appear. Without animation the panel takes that final layout at
 * once. The holder passes mode 1, the full panel with all three parts.
 */
class IntervalSpeedHelper {

    private var bgView: View? = null
    private var parts: List<View> = emptyList()
    private var containerHeight = 0
    private var animator: ValueAnimator? = null
    private var listener: Animator.AnimatorListener? = null

    fun bindViews(
        context: Context?,
        bgView: View?,
        limitContainer: View?,
        avgSpeedContainer: View?,
        remainDistContainer: View?,
        rootView: View?,
        dividerView: View?
    ) {
        this.bgView = bgView
        // Null views are dropped, so the show methods touch only the parts that exist. The divider
        // fades together with the three containers.
        this.parts = listOfNotNull(limitContainer, avgSpeedContainer, remainDistContainer, dividerView)
    }

    fun setContainerHeight(height: Int) {
        containerHeight = height
    }

    /**
     * Only an animation started after this call gets the listener, because showWithAnimation
     * attaches it while building the animator.
     */
    fun setAnimationListener(listener: Animator.AnimatorListener?) {
        this.listener = listener
    }

    fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }

    fun showWithoutAnimation(mode: Int) {
        setBgHeight(containerHeight)
        parts.forEach {
            it.visibility = View.VISIBLE
            it.alpha = 1f
        }
    }

    fun showWithAnimation(mode: Int) {
        parts.forEach {
            it.visibility = View.VISIBLE
            it.alpha = 0f
        }
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300L
            addUpdateListener { anim ->
                val fraction = anim.animatedValue as Float
                // The height is truncated. With a 200 px container, fraction 0.5 gives 100, 0.999
                // gives 199 and the final frame at 1 gives 200.
                setBgHeight((containerHeight * fraction).toInt())
                parts.forEach { it.alpha = fraction }
            }
            listener?.let { addListener(it) }
            start()
        }
    }

    private fun setBgHeight(height: Int) {
        val view = bgView ?: return
        val lp = view.layoutParams ?: return
        // Assigning the params back makes the view request a new layout, which changing the height
        // field alone does not do.
        lp.height = height
        view.layoutParams = lp
    }
}
