/*
 * Shows only the first child when closed and every child when open, by switching the visibility of
 * all children after the first. Touches go through one of two gesture detectors, picked by
 * isHorizontal. Each detector's listener is given this layout. While isFixationOpenStatus is true,
 * close does nothing, so the state stays OPEN.
 */
package com.baidu.navisdk.ui.widget.expandlayout

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 可展开的布局：收起时只显示第一个子 View（顶部固定项），展开时显示全部。竖直（或横向）滑动展开、收起，
 * 由 [VerticalGestureListener] / [HorizontalGestureListener] 识别。
 */
class BNExpandConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    enum class State { OPEN, CLOSE }

    /** 滑动手势的结果回调 */
    fun interface OnFlingStatusChangeListener {
        fun onFlingStatusChange(state: State)
    }

    /** 本次触摸中是否有过滑动 */
    var mHasScroll = false

    /** 固定展开：为 true 时不再收起 */
    var isFixationOpenStatus = false

    var state = State.CLOSE
        private set

    /** 横向滑动展开收起；默认竖直 */
    var isHorizontal = false

    var onFlingStatusChangeListener: OnFlingStatusChangeListener? = null

    /**
     * Built lazily on first use, so changing isHorizontal takes effect at the next touch event.
     */
    private val verticalDetector by lazy { GestureDetector(context, VerticalGestureListener(this)) }
    private val horizontalDetector by lazy { GestureDetector(context, HorizontalGestureListener(this)) }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Reset at each new touch, so that a scroll from an earlier gesture cannot make this one
        // be intercepted.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            mHasScroll = false
        }
        val detector = if (isHorizontal) horizontalDetector else verticalDetector
        // Takes the touch from the children only when the detector consumed the event and a scroll
        // was seen during this touch. Otherwise the base layout decides.
        return detector.onTouchEvent(ev) && mHasScroll || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val detector = if (isHorizontal) horizontalDetector else verticalDetector
        return detector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    fun open(anim: Boolean) {
        state = State.OPEN
        showExpandedChildren(true)
    }

    fun close(anim: Boolean) {
        if (isFixationOpenStatus) return
        state = State.CLOSE
        showExpandedChildren(false)
    }

    fun notifyOnFlingStatusChange(state: State) {
        onFlingStatusChangeListener?.onFlingStatusChange(state)
    }

    private fun showExpandedChildren(show: Boolean) {
        // Starts at index 1, so the first child is never changed here. With one child or none,
        // nothing happens.
        for (i in 1 until childCount) {
            getChildAt(i).visibility = if (show) View.VISIBLE else View.GONE
        }
    }
}
