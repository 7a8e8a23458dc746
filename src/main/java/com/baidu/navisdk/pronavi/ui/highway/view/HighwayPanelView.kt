package com.baidu.navisdk.pronavi.ui.highway.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.navisdk.api.routeguide.guidance.data.GuidePanelData
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RGBaseWidget
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * The simple highway panel (when the page has no Talos page for it): the highway exit ahead, its
 * direction and distance, over the page's container; a tap closes it.
 */
class HighwayPanelView(
    uiContext: RouteGuideUiContext,
    container: ViewGroup,
    private val guideData: GuidePanelData?,
    private val config: DeviceUtils.ProNavHelperConfig
) : RGBaseWidget(uiContext, container) {

    private var panel: View? = null

    private fun ensurePanel(): View? {
        panel?.let { return it }
        val parent = rootView as? ViewGroup ?: return null
        return ViewUtils.inflate(uiContext.activity, R.layout.nsdk_layout_rg_highway_panel, parent, false).also {
            parent.addView(it)
            it.setOnClickListener { dismiss() }
            panel = it
        }
    }

    fun show(): Boolean = show(null)

    override fun show(bundle: Bundle?): Boolean {
        val view = ensurePanel() ?: return false
        val highway = guideData?.highwayGuideData
        view.findViewById<TextView>(R.id.bnav_rg_highway_panel_text)?.text =
            listOfNotNull(highway?.exitIc, highway?.directionText, highway?.distanceText).filter { it.isNotEmpty() }.joinToString(" ")
        view.visibility = View.VISIBLE
        return super.show(bundle)
    }

    override fun dismiss() {
        panel?.visibility = View.GONE
        super.dismiss()
    }

    override fun updateLayout(container: ViewGroup?, orientation: Int) {
        val shown = isShowing
        panel?.let { (it.parent as? ViewGroup)?.removeView(it) }
        panel = null
        super.updateLayout(container, orientation)
        if (shown) show(null)
    }
}
