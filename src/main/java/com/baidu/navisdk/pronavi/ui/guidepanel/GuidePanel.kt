package com.baidu.navisdk.pronavi.ui.guidepanel

import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.ClassicGuideUpdate
import com.baidu.navisdk.pronavi.ui.guidepanel.helper.BottomStateListener

/**
 * A guide panel view that a guide panel component feeds with guidance updates. Each hook does
 * nothing unless the panel overrides it.
 */
interface GuidePanel {

    /** Shows one guidance update. */
    fun updateData(showModel: ClassicGuideUpdate) {}

    /** Same as [updateData]. */
    fun updateGuideData(showModel: ClassicGuideUpdate) = updateData(showModel)

    /** The lane line beside the panel was shown or hidden. */
    fun updateLaneLineVisible(visible: Boolean) {}

    /** Sets the progress bar; zero or less hides it. */
    fun setProgress(progress: Float) {}

    /** Same as [setProgress]. */
    fun updateProgress(progress: Float) = setProgress(progress)

    fun setIndexOf(index: Int?) {}

    fun clear() {}

    fun onStateChanged(index: Int, flag: Boolean) {}

    fun setBottomStateListener(listener: BottomStateListener?) {}

    fun setSupportAnimator(support: Boolean) {}

    /** Shows or hides the panel's bottom container. */
    fun setContainerVisible(show: Boolean) {}

    fun reset() {}

    /** The bubbles follow a configuration change. */
    fun updateBubbleValue(newUiContext: Int?) {}

    /** The page turned to [orientation]: the panel lays itself out again. */
    fun onOrientationChanged(orientation: Int) {}
}
