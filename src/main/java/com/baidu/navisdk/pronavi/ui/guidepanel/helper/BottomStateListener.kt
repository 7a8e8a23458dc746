package com.baidu.navisdk.pronavi.ui.guidepanel.helper

/**
 * Follows the guide panel's bottom container while it slides in or out.
 */
interface BottomStateListener {

    /** The container moved: its height, the parent's height and the distance moved so far. */
    fun onPositionChanged(bottomHeight: Int, parentViewHeight: Int, transDistance: Int, isShow: Boolean)

    fun onAnimationStarted(isShow: Boolean)

    fun onAnimationEnded(isShow: Boolean)

    fun onAnimationCancelled(isShow: Boolean)
}
