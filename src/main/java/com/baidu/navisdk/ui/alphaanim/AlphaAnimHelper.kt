package com.baidu.navisdk.ui.alphaanim

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

/**
 * Fades a view of a widget out and in: [startSwitch] fades it out, [startShow] fades it in; the
 * listeners hear each fade, so the widget can change the view's content between the two.
 */
class AlphaAnimHelper(private val owner: View, private val target: View) {

    private var showListener: Animation.AnimationListener? = null
    private var hideListener: Animation.AnimationListener? = null

    fun setShowListener(listener: Animation.AnimationListener?) {
        showListener = listener
    }

    fun setHideListener(listener: Animation.AnimationListener?) {
        hideListener = listener
    }

    /** Fades the view in. */
    fun startShow() = start(0f, 1f, showListener)

    /** Fades the view out; the hide listener's end starts what follows. */
    fun startSwitch() = start(1f, 0f, hideListener)

    fun setShowAnimListener(listener: Animation.AnimationListener?) = setShowListener(listener)

    fun setHideAnimListener(listener: Animation.AnimationListener?) = setHideListener(listener)

    fun startShowAnim() = startShow()

    fun startHideAnim() = startSwitch()

    /** Stops a running fade and leaves the view shown. */
    fun cancel() {
        target.animation?.setAnimationListener(null)
        target.clearAnimation()
    }

    private fun start(from: Float, to: Float, listener: Animation.AnimationListener?) {
        cancel()
        if (!owner.isAttachedToWindow) {
            listener?.onAnimationStart(null)
            listener?.onAnimationEnd(null)
            return
        }
        val animation = AlphaAnimation(from, to).apply {
            duration = DURATION_MS
            fillAfter = true
            setAnimationListener(listener)
        }
        target.startAnimation(animation)
    }

    private companion object {
        const val DURATION_MS = 200L
    }
}
