package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.baidu.navisdk.ui.routeguide.control.RouteGuideCardManager

/**
 * A card of the guidance page (a bottom panel such as the escort settings), shown one at a time
 * by the [RouteGuideCardManager]: [mPriority] names the card to hide, [getPriority] orders it
 * against the card already shown (a lower one does not replace a higher one).
 */
abstract class BaseCardView {

    @JvmField
    protected var mPriority = 0

    /** The card's id, by which it is hidden. */
    val cardId: Int
        get() = mPriority

    abstract fun getView(): View

    open fun getPriority(): Int = mPriority

    /** Where the card sits in the page's card layer: at the bottom, full width. */
    open fun buildLayoutParams(): RelativeLayout.LayoutParams =
        RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }

    /** The card was put on the page. */
    open fun onEnter() {}

    /** The card was taken off the page. */
    open fun onDetach() {}

    open fun onResume() {}

    open fun onDestroy() {}

    /** The page's layout changed (e.g. the orientation). */
    open fun onLayoutChanged() {}

    /** [isPlayingVoice] true while the voice panel plays over the page. */
    open fun updateStyle(isPlayingVoice: Boolean) {}

    /** Takes the card off the page. */
    fun collapse() {
        RouteGuideCardManager.getInstance().hideCard(cardId)
    }
}
