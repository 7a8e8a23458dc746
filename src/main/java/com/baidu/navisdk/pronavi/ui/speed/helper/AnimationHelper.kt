package com.baidu.navisdk.pronavi.ui.speed.helper

/**
 * Runs a speed view's over-speed animation.
 */
interface AnimationHelper {

    fun startAnimation()

    fun stopAnimation()
}
