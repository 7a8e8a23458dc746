/*
 * Maps vertical flings on a BNExpandConstraintLayout to open and close. An upward swipe of more
 * than 120 px opens it and a downward one closes it, each followed by notifyOnFlingStatusChange.
 * Scrolls set the layout's mHasScroll flag only when one step moves at least 150 px along x. Both
 * callbacks log through LogModule.PRO_NAV when it is loggable.
 */
package com.baidu.navisdk.ui.widget.expandlayout

import android.view.GestureDetector
import android.view.MotionEvent

import com.baidu.navisdk.util.common.LogModule

import kotlin.math.abs

class VerticalGestureListener(
    private val expandLayout: BNExpandConstraintLayout
) : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // With no down event there is no start y to compare, so the fling is left unhandled.
        if (e1 == null) return false
        val logModule = LogModule.PRO_NAV
        if (logModule.isLoggable()) {
            logModule.e("ExpandConstraintLayout", ": onFling velocityY:$velocityY" +
                    ", velocityX:$velocityX, isFixationOpenStatus:${expandLayout.isFixationOpenStatus}, e1:$e1, e2:$e2"
            )
        }
        // 检测上滑手势
        if (e1.y - e2.y > 120 && abs(velocityY) > 0) {
            // Example: down at y=800 and up at y=600 gives 200 > 120, so the layout opens.
            expandLayout.open(true)
            expandLayout.notifyOnFlingStatusChange(BNExpandConstraintLayout.State.OPEN)
            return true
        }

        // 检测下滑手势
        if (e2.y - e1.y > 120 && abs(velocityY) > 0) {
            // Example: down at y=300 and up at y=500 gives 200 > 120, so it closes.
            expandLayout.close(true)
            expandLayout.notifyOnFlingStatusChange(BNExpandConstraintLayout.State.CLOSE)
            return true
        }

        return false
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        val logModule = LogModule.PRO_NAV
        if (logModule.isLoggable()) {
            logModule.e("ExpandConstraintLayout", "onScroll distanceY:$distanceY, mHasScroll: ${expandLayout.mHasScroll}, " +
                    "isFixationOpenStatus:${expandLayout.isFixationOpenStatus}, e1:$e1, e2:$e2: "
            )
        }
        // 横向
        if (abs(distanceX) < 150) {
            // The event is consumed even when the flag is not set.
            return true
        }
        // 记录下有scroll
        expandLayout.mHasScroll = true
        return true
    }
}
