package com.baidu.navisdk.utils

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * Makes the slide animations of the guidance page's panels.
 */
object AnimationHelper {

    enum class AnimationType {
        /** Slides in from below its place. */
        ANIM_DOWN_IN,

        /** Slides out downwards. */
        ANIM_DOWN_OUT
    }

    /** An animation of [type] that starts after [delay] ms and runs [duration] ms. */
    @JvmStatic
    fun createAnimation(type: AnimationType, delay: Long, duration: Long): Animation {
        val (from, to) = when (type) {
            AnimationType.ANIM_DOWN_IN -> 1f to 0f
            AnimationType.ANIM_DOWN_OUT -> 0f to 1f
        }
        return TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to
        ).apply {
            startOffset = delay
            this.duration = duration
        }
    }
}
