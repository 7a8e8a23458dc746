package com.baidu.navisdk.pronavi.ui.highway.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.navisdk.api.routeguide.guidance.data.GuidePanelData
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.HighServicePanelModel
import com.baidu.navisdk.pronavi.ui.base.RGBaseWidget
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.adapter.ScaledViewFactory
import com.baidu.navisdk.ui.routeguide.mapmode.subview.highway.DirectionBoardPanel
import com.baidu.navisdk.ui.routeguide.mapmode.subview.highway.HighwayPanelHost
import com.baidu.navisdk.ui.routeguide.mapmode.subview.highway.ServiceAreaChargePanel
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * The simple highway panel (when the page has no Talos page for it): the highway exit ahead, its
 * direction and distance, the exit direction board the engine shows (a [DirectionBoardPanel]), and
 * below them the next two service areas ahead (each a [ServiceAreaChargePanel]: name, distance,
 * facilities), in the page's highway container under the guide panel; a tap closes it.
 */
class HighwayPanelView(
    uiContext: RouteGuideUiContext,
    container: ViewGroup,
    private val guideData: GuidePanelData?,
    private val config: DeviceUtils.ProNavHelperConfig
) : RGBaseWidget(uiContext, container), HighwayPanelHost.PanelLayoutCallback {

    private var panel: View? = null

    /** The boards of the service areas shown, in the order of the model's panel list. */
    private val boards = ArrayList<ServiceAreaChargePanel>()

    /** The exit direction board (messages 4441–4443), made when the engine first shows one. */
    private var directionBoard: DirectionBoardPanel? = null

    private fun ensurePanel(): View? {
        panel?.let { return it }
        val parent = rootView.findViewById<ViewGroup>(R.id.navi_rg_highway_subscript_layout) ?: rootView as? ViewGroup ?: return null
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
        showDirectionBoard(view as ViewGroup)
        showServiceAreas(view)
        view.visibility = View.VISIBLE
        return super.show(bundle)
    }

    /** Shows the model's exit direction board under the text; none hides it. */
    private fun showDirectionBoard(view: ViewGroup) {
        val info = uiContext.getLogicModel(HighServicePanelModel::class.java).selectedServiceArea
        if (info != null && directionBoard == null) {
            directionBoard = DirectionBoardPanel(uiContext, 0, 0, view, this).also { view.addView(it.panelView, 1) }
        }
        directionBoard?.updateServiceArea(info)
        directionBoard?.panelView?.visibility = if (info != null) View.VISIBLE else View.GONE
    }

    /** Fills a board for each of the model's (at most two) service areas; the boards left over hide. */
    private fun showServiceAreas(view: ViewGroup) {
        val areas = uiContext.getLogicModel(HighServicePanelModel::class.java).servicePanelList.take(2)
        while (boards.size < areas.size) {
            boards.add(ServiceAreaChargePanel(uiContext, 0, view, this).also { view.addView(it.panelView) })
        }
        boards.forEachIndexed { i, board ->
            board.panelView?.visibility = if (i < areas.size) View.VISIBLE else View.GONE
            areas.getOrNull(i)?.let { board.updateServiceArea(it) }
        }
    }

    override fun getPanelWidth(adapter: ScaledViewFactory?, portrait: Boolean): Int =
        if (portrait) uiContext.activity.resources.displayMetrics.widthPixels else RouteGuideUtils.getPanelWidth()

    override fun dismiss() {
        panel?.visibility = View.GONE
        super.dismiss()
    }

    override fun updateLayout(container: ViewGroup?, orientation: Int) {
        val shown = isShowing
        panel?.let { (it.parent as? ViewGroup)?.removeView(it) }
        panel = null
        boards.clear()
        directionBoard = null
        super.updateLayout(container, orientation)
        if (shown) show(null)
    }
}
