/*
 * Runs three looping animations on the views given: an alpha breathing on the inner background,
 * and scale pulses from SpeedAnimationHelper.pulse on the inner background and on the extra front
 * view. Each start method first calls its own stop, so a repeated start replaces the running
 * animator and never runs two of one kind.
 */
package com.baidu.navisdk.pronavi.ui.speed.helper

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/**
 * The 3D speed view's animations: a green light makes the inner background breathe, over speed
 * makes it pulse, and super over speed makes the extra front circle pulse as well.
 */
class SpeedAnimHelper(
    private val speedView: View,
    private val innerBgView: View,
    private val innerExtraFrontView: View
) {

    /**
     * Each field holds only the running animator of its kind and is null while it is stopped.
     */
    private var greenLightAnimator: ObjectAnimator? = null
    private var overSpeedAnimator: ObjectAnimator? = null
    private var superOverSpeedAnimator: ObjectAnimator? = null

    fun startGreenLightAnim() {
        stopGreenLightAnim()
        // Alpha goes from 1 to 0.4 in 800 ms and back again without end (REVERSE with INFINITE),
        // so one breath takes 1.6 s.
        greenLightAnimator = ObjectAnimator.ofFloat(innerBgView, View.ALPHA, 1f, 0.4f).apply {
            duration = 800
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stopGreenLightAnim() {
        greenLightAnimator?.cancel()
        greenLightAnimator = null
    }

    fun startOverSpeedAnim() {
        stopOverSpeedAnim()
        overSpeedAnimator = SpeedAnimationHelper.pulse(innerBgView, 1.15f).also { it.start() }
    }

    fun stopOverSpeedAnim() {
        overSpeedAnimator?.cancel()
        overSpeedAnimator = null
        // Scale is set back to 1 after cancelling, because the cancelled pulse leaves the view at
        // whatever scale it had reached.
        innerBgView.scaleX = 1f
        innerBgView.scaleY = 1f
    }

    fun startSuperOverSpeedAnim() {
        stopSuperOverSpeedAnim()
        superOverSpeedAnimator = SpeedAnimationHelper.pulse(innerExtraFrontView, 1.2f).also { it.start() }
    }

    fun stopSuperOverSpeedAnim() {
        superOverSpeedAnimator?.cancel()
        superOverSpeedAnimator = null
        // Stopping here resets only the extra front view, so the inner background's pulse and
        // breathing keep running.
        innerExtraFrontView.scaleX = 1f
        innerExtraFrontView.scaleY = 1f
    }
}
