package com.baidu.navisdk.utils

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/** The guidance page's panel animations. */
object NaviAnimUtils {

    enum class AnimType {
        /** Slides in from below. */
        ANIM_DOWN_IN,

        /** Slides out downward. */
        ANIM_DOWN_OUT
    }

    /** An animation of [type] that starts after [startOffset] ms and lasts [duration] ms. */
    @JvmStatic
    fun createAnimation(type: AnimType, startOffset: Long, duration: Long): Animation {
        val (from, to) = if (type == AnimType.ANIM_DOWN_OUT) 0f to 1f else 1f to 0f
        return TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to
        ).apply {
            this.startOffset = startOffset
            this.duration = duration
        }
    }

    @JvmStatic
    fun create(type: AnimType, startOffset: Long, duration: Long): Animation = createAnimation(type, startOffset, duration)
}
