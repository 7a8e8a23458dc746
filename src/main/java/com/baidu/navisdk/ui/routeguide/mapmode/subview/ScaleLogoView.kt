package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * The map's scale bar and the map's logo in a corner of the page. Modes: 0 the scale bar and logo,
 * 1 only the logo, 2 both moved up (while the map is browsed); in the nearby search mode 1 the bar
 * hides.
 */
class ScaleLogoView(
    private val activity: Activity,
    private val uiContext: RouteGuideUiContext,
    container: ViewGroup
) {
    private var rootView: View = ViewUtils.inflate(activity, R.layout.nsdk_layout_rg_scale_logo, container, false)
    private val scaleText: TextView = rootView.findViewById(R.id.bnav_rg_scale_text)!!
    private var mode = 0
    private var nearbyMode = 0

    init {
        container.addView(rootView)
    }

    /** Shows the map's scale: the distance the scale bar stands for. */
    fun update() {
        val meters = BNMapController.getInstance().getZoomUnitsInMeter() * 100
        scaleText.text = if (meters >= 1000) "%.1f公里".format(meters / 1000) else "${meters.toInt()}米"
        apply()
    }

    fun setMode(mode: Int) {
        this.mode = mode
        apply()
    }

    fun switchMode(mode: Int) = setMode(mode)

    fun applyNearbySearchMode(mode: Int) {
        nearbyMode = mode
        apply()
    }

    private fun apply() {
        scaleText.visibility = if (mode == 1 || nearbyMode == 1) View.GONE else View.VISIBLE
        rootView.translationY = if (mode == 2) -rootView.height.toFloat() else 0f
    }

    /** Lays the view into [container] again, with [params] when given. */
    fun bind(container: ViewGroup?, params: ViewGroup.LayoutParams?) {
        container ?: return
        if (rootView.parent !== container) {
            (rootView.parent as? ViewGroup)?.removeView(rootView)
            if (params != null) container.addView(rootView, params) else container.addView(rootView)
        }
    }

    fun hide() {
        rootView.visibility = View.GONE
    }

    fun setVisible(visible: Boolean) {
        rootView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun release() {
        (rootView.parent as? ViewGroup)?.removeView(rootView)
    }
}
