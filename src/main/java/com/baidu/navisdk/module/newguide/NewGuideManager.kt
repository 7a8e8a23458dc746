package com.baidu.navisdk.module.newguide

import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.api.routeguide.guidance.data.GuidePanelData
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapSubView
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView
import java.lang.ref.WeakReference

/**
 * The new guidance style: builds its lane lines into their containers and gives its panels the
 * style's look.
 */
class NewGuideManager private constructor() {

    /** The lane line of the normal guidance, laid into [container]. */
    fun createNormalLaneView(root: WeakReference<ViewGroup>?, container: ViewGroup?, subView: RouteGuideSubView?): MapSubView =
        createView(root, container, subView, 101)

    /** The lane line beside the enlarged junction. */
    fun createLaneView(root: WeakReference<ViewGroup>?, container: ViewGroup?, subView: RouteGuideSubView?): MapSubView =
        createView(root, container, subView, 100)

    private fun createView(root: WeakReference<ViewGroup>?, container: ViewGroup?, subView: RouteGuideSubView?, type: Int): MapSubView {
        val parent = container ?: root?.get()
        val context = parent?.context ?: throw IllegalStateException("no container for the lane line")
        return MapSubView(context, null, subView, type).also { it.updateLayout(parent, context.resources.configuration.orientation, type) }
    }

    /** The guidance of the page that runs (its guide panel's data); null without one. */
    fun getGuideData(): GuidePanelData? = RouteGuideManager.getInstance().getUiContext()?.getGuidanceInfo()

    /** Gives [panel] the style's look: its panels take clicks so the map under them does not. */
    fun applyStyle(panel: View?) {
        panel?.isClickable = true
    }

    companion object {
        private val instance = NewGuideManager()

        @JvmStatic
        fun getInstance(): NewGuideManager = instance
    }
}
