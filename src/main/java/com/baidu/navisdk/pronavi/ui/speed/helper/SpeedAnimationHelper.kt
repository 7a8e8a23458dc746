package com.baidu.navisdk.pronavi.ui.speed.helper

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

/**
 * Over speed: the speed view's inner circle pulses until stopped, then returns to its size.
 */
open class SpeedAnimationHelper(protected val speedView: View, protected val innerView: View) : AnimationHelper {

    private var animator: ObjectAnimator? = null

    override fun startAnimation() {
        stopAnimation()
        animator = pulse(innerView, 1.15f).also { it.start() }
    }

    override fun stopAnimation() {
        animator?.cancel()
        animator = null
        innerView.scaleX = 1f
        innerView.scaleY = 1f
    }

    companion object {
        /** Scales [view] up to [scale] and back, again and again. */
        fun pulse(view: View, scale: Float): ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scale),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scale)
        ).apply {
            duration = 500
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
    }
}
