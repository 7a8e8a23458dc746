package com.baidu.navisdk.utils

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/** The guidance page's panel animations. */
object NaviAnimUtils {

    enum class AnimType {
        /** Slides in from below. */
        ANIM_DOWN_IN
    }

    /** An animation of [type] that starts after [startOffset] ms and lasts [duration] ms. */
    @JvmStatic
    fun createAnimation(type: AnimType, startOffset: Long, duration: Long): Animation {
        return TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            this.startOffset = startOffset
            this.duration = duration
        }
    }
}
