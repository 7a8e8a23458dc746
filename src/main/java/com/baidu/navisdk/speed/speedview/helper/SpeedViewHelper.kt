package com.baidu.navisdk.speed.speedview.helper

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 旋转车速面板动画: over the limit the circle behind the speed pulses; at a perfect green-wave speed
 * it turns. Each animation runs until it is stopped, and a stop puts the circle back at rest.
 */
class SpeedViewHelper(private val speedView: View, private val circleView: View) {

    private var overSpeedAnim: ValueAnimator? = null
    private var acePerfectAnim: ValueAnimator? = null

    fun startOverSpeedAnim() {
        if (overSpeedAnim?.isRunning == true) {
            return
        }
        overSpeedAnim = ObjectAnimator.ofFloat(circleView, View.ALPHA, 1f, 0.3f, 1f).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stopOverSpeedAnim() {
        overSpeedAnim?.cancel()
        overSpeedAnim = null
        circleView.alpha = 1f
        speedView.invalidate()
    }

    fun startAcePerfectAnim() {
        if (acePerfectAnim?.isRunning == true) {
            return
        }
        acePerfectAnim = ObjectAnimator.ofFloat(circleView, View.ROTATION, 0f, 360f).apply {
            duration = 3000L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stopAcePerfectAnim() {
        acePerfectAnim?.cancel()
        acePerfectAnim = null
        circleView.rotation = 0f
        speedView.invalidate()
    }
}
