package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuidePanelShowModel
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * The guide panel of the simple mode: a small card in [container] with the turn, its distance,
 * the road and, while the follow guide shows, the turn after it; else the device state row.
 */
open class NormalSimpleGuidePanel(
    context: Context,
    private val container: ViewGroup?,
    protected var subView: RouteGuideSubView? = null
) {
    private var panelView: View? = container?.let { parent ->
        ViewUtils.inflate(context, R.layout.nsdk_layout_rg_simple_guide_panel, parent, false).also { parent.addView(it) }
    }
    private val turnIcon: ImageView? = panelView?.findViewById(R.id.bnav_rg_simple_turn_icon)
    private val distance: TextView? = panelView?.findViewById(R.id.bnav_rg_simple_distance)
    private val roadName: TextView? = panelView?.findViewById(R.id.bnav_rg_simple_road_name)
    private val nextTurnIcon: ImageView? = panelView?.findViewById(R.id.bnav_rg_simple_next_turn_icon)
    private val deviceStatus: View? = panelView?.findViewById(R.id.bnav_rg_simple_device_status)

    /** The visibility of the follow guide part (the next turn). */
    var visibility: Int
        get() = nextTurnIcon?.visibility ?: View.GONE
        set(value) {
            nextTurnIcon?.visibility = value
        }

    fun getPanelView(): View? = panelView

    fun getPanelHeight(): Int = panelView?.height ?: 0

    fun show() {
        panelView?.visibility = View.VISIBLE
    }

    fun hide() {
        panelView?.visibility = View.GONE
    }

    /** Takes the panel out of its container. */
    fun release() {
        panelView?.let { container?.removeView(it) }
        panelView = null
        subView = null
    }

    fun updateModel(model: GuidePanelShowModel) {
        if (model.turnIconRes != 0) turnIcon?.setImageResource(model.turnIconRes)
        distance?.text = listOfNotNull(model.distance, model.distanceUnit).joinToString("")
        distance?.visibility = if (model.distance.isNullOrEmpty()) View.GONE else View.VISIBLE
        roadName?.text = roadText(model)
    }

    /** The text of the road line. */
    protected open fun roadText(model: GuidePanelShowModel): String? = model.nextRoadName

    fun setNextTurnIcon(icon: Drawable?) {
        nextTurnIcon?.setImageDrawable(icon)
    }

    fun showDeviceStatus() {
        deviceStatus?.visibility = View.VISIBLE
    }

    fun hideDeviceStatus() {
        deviceStatus?.visibility = View.GONE
    }

    /** Places the panel [offset] pixels from its container's top. */
    fun setPanelMargin(offset: Int) {
        val params = panelView?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (params.topMargin != offset) {
            params.topMargin = offset
            panelView?.requestLayout()
        }
    }

    /** Moves the panel up to its container's top. */
    fun moveUp() = setPanelMargin(0)

    fun onVisibilityChanged(visible: Boolean) {
        if (visible) show() else hide()
    }

    protected fun isEmpty(text: String?) = TextUtils.isEmpty(text)
}
