package com.baidu.navisdk.ui.routeguide.control

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.BaseCardView

/**
 * Shows the guidance page's cards in a layer over the page's container, one at a time: a card
 * replaces the one shown unless that one has a higher priority.
 */
class RouteGuideCardManager private constructor() {

    private var card: BaseCardView? = null
    private var layer: RelativeLayout? = null

    /** Shows [card]; false when no page container is there or a card of higher priority shows. */
    fun showCard(card: BaseCardView): Boolean {
        val shown = this.card
        if (shown != null && shown !== card && shown.getPriority() > card.getPriority()) return false
        val container = RouteGuideManager.getInstance().getUiContext()?.getContainerView() ?: return false
        shown?.let { hideCard(it.cardId) }
        val layer = layerIn(container)
        val view = card.getView()
        (view.parent as? ViewGroup)?.removeView(view)
        layer.addView(view, card.buildLayoutParams())
        this.card = card
        card.onEnter()
        return true
    }

    /** Takes the card of [cardId] off the page, if it shows. */
    fun hideCard(cardId: Int) {
        val shown = card ?: return
        if (shown.cardId != cardId) return
        card = null
        layer?.removeView(shown.getView())
        shown.onDetach()
    }

    private fun layerIn(container: ViewGroup): RelativeLayout {
        layer?.takeIf { it.parent === container }?.let { return it }
        return RelativeLayout(container.context).also {
            container.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            layer = it
        }
    }

    companion object {
        private val instance = RouteGuideCardManager()

        @JvmStatic
        fun getInstance(): RouteGuideCardManager = instance
    }
}
