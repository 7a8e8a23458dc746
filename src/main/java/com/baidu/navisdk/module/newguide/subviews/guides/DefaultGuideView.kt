package com.baidu.navisdk.module.newguide.subviews.guides

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuidePanelShowModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * The default guide view of the top panel: the turn's icon, its distance, the direction and the
 * road the turn leads onto. It is built into the top panel of [parentView].
 */
open class DefaultGuideView(
    val activity: Activity,
    val parentView: View?,
    var viewModelHost: RouteGuideUiContext?
) {
    /** The view's content; null when the parent has no panel to hold it. */
    val contentView: View? = ((parentView?.findViewById(R.id.bnav_rg_top_panel) ?: parentView) as? ViewGroup)
        ?.let { panel -> ViewUtils.inflate(activity, R.layout.nsdk_layout_rg_default_guide_view, panel, false).also { panel.addView(it); keepExplainBarBelow(panel, it) } }

    val rootView: View?
        get() = contentView

    private val turnIcon: ImageView? = contentView?.findViewById(R.id.bnav_rg_guide_turn_icon)
    private val distance: TextView? = contentView?.findViewById(R.id.bnav_rg_guide_distance)
    private val distanceUnit: TextView? = contentView?.findViewById(R.id.bnav_rg_guide_distance_unit)
    private val direction: TextView? = contentView?.findViewById(R.id.bnav_rg_guide_direction)
    private val roadName: TextView? = contentView?.findViewById(R.id.bnav_rg_guide_road_name)

    /** The shown height in pixels; 0 before the view is laid out. */
    val panelHeight: Int
        get() = contentView?.height ?: 0

    /** Hidden along with its panel while it showed, so it shows again with the panel. */
    private var hiddenWithPanel = false

    fun show() {
        hiddenWithPanel = false
        contentView?.visibility = View.VISIBLE
    }

    fun hide() {
        hiddenWithPanel = false
        contentView?.visibility = View.GONE
    }

    /** Takes the view out of its panel. */
    fun dispose() {
        contentView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        viewModelHost = null
    }

    /** The panel's route explain bar hangs under the guide view: its top follows the view's bottom. */
    private fun keepExplainBarBelow(panel: ViewGroup, view: View) {
        val bar = panel.findViewById<View>(R.id.bn_rg_exit_guide_explain_layout) ?: return
        view.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, _ ->
            val params = bar.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null && params.topMargin != bottom) {
                params.topMargin = bottom
                bar.requestLayout()
            }
        }
    }

    /** Shows the guidance of [model]. */
    open fun updateData(model: GuidePanelShowModel) {
        if (model.turnIconRes != 0) turnIcon?.setImageResource(model.turnIconRes)
        distance?.text = model.distance
        distanceUnit?.text = model.distanceUnit
        setText(direction, listOfNotNull(model.gotoContent, model.directionContent).joinToString(""))
        setText(roadName, roadText(model))
    }

    /** The text under the distance: the road the turn leads onto. */
    protected open fun roadText(model: GuidePanelShowModel): String? = model.nextRoadName

    fun refreshData(model: GuidePanelShowModel) = updateData(model)

    /** The panel's component was shown or hidden; the view follows its panel, when it is the one shown. */
    fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            if (hiddenWithPanel) show()
        } else if (contentView?.visibility == View.VISIBLE) {
            hide()
            hiddenWithPanel = true
        }
    }

    protected fun setText(view: TextView?, text: String?) {
        view ?: return
        view.text = text
        view.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }
}
