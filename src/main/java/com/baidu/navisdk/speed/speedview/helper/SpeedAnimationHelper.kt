package com.baidu.navisdk.speed.speedview.helper

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/**
 * 超速动画: the inner circle of a speed view pulses (fades out and back) until it is stopped.
 */
class SpeedAnimationHelper(private val speedView: View, private val innerView: View) : AnimationHelper {

    private var animator: ValueAnimator? = null

    override fun startAnimation() {
        if (animator?.isRunning == true) {
            return
        }
        animator = ObjectAnimator.ofFloat(innerView, View.ALPHA, 1f, 0.3f, 1f).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    override fun stopAnimation() {
        animator?.cancel()
        animator = null
        innerView.alpha = 1f
        speedView.invalidate()
    }
}
