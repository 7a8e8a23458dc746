package com.baidu.navisdk.pronavi.ui.guidepanel.lottie

import android.view.View
import com.baidu.navisdk.pronavi.data.vm.LottieViewModel

/**
 * Plays the guide panel's animations in the view [animViewId] of [container]: the view shows
 * while an animation plays and hides when it is cancelled. [isSmallScreen] marks the flip
 * device's outer screen, whose panel has its own animation view.
 */
class LottieAnimator(container: View?, private val animViewId: Int, private val isSmallScreen: Boolean) {

    private var animView: View? = container?.findViewById(animViewId)

    /** The animation playing now; null when none is. */
    var playing: LottieViewModel.LottieState? = null
        private set

    fun play(state: LottieViewModel.LottieState) {
        playing = state
        animView?.visibility = View.VISIBLE
    }

    fun cancel() {
        playing = null
        animView?.visibility = View.GONE
    }

    /** The panel was laid out again: the animation view is looked up in [container] anew. */
    fun onOrientationChanged(container: View?, orientation: Int) {
        animView = container?.findViewById(animViewId) ?: animView
        animView?.visibility = if (playing != null) View.VISIBLE else View.GONE
    }
}
