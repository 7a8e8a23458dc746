/*
 * Turns horizontal gestures into opening and closing the given BNExpandConstraintLayout. A right
 * swipe of more than 120 px opens it and a left swipe closes it, and each is reported through
 * notifyOnFlingStatusChange with the matching State.
 */
package com.baidu.navisdk.ui.widget.expandlayout

import android.view.GestureDetector
import android.view.MotionEvent

import kotlin.math.abs

class HorizontalGestureListener(
    private val expandLayout: BNExpandConstraintLayout
) : GestureDetector.SimpleOnGestureListener() {
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // distanceX is the step since the previous scroll event, not the whole drag. Both branches
        // return true.
        if (abs(distanceX) < 150) {
            return true
        }
        expandLayout.mHasScroll = true
        return true
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Without the down event there is no start point to measure the swipe from.
        if (e1 == null) return false
        // 检测右滑手势
        if (e2.x - e1.x > 120 && abs(velocityX) > 0) {
            expandLayout.open(true)
            expandLayout.notifyOnFlingStatusChange(BNExpandConstraintLayout.State.OPEN)
            return true
        }

        // 检测左滑手势
        if (e1.x - e2.x > 120 && abs(velocityX) > 0) {
            expandLayout.close(true)
            expandLayout.notifyOnFlingStatusChange(BNExpandConstraintLayout.State.CLOSE)
            return true
        }

        return false
    }
}
