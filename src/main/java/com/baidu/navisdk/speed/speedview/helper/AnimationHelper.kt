package com.baidu.navisdk.speed.speedview.helper

/**
 * 速度面板动画: the animation a speed view runs while the speed is over the limit.
 */
interface AnimationHelper {
    fun startAnimation()

    fun stopAnimation()
}
