/*
 * Builds its panel in code as a horizontal row holding a 48-pixel icon and a white 14sp text,
 * hidden at first. Three flags decide whether it shows, combined in refresh: wanted, set by show,
 * hide and dismiss; componentVisible, set by setVisible; and whether the data has anything to
 * tell. Each setter stores its flag and then calls refresh, so the order of these calls does not
 * matter. setViewSize is what attaches the panel, and init calls it once with the page's
 * orientation.
 */
package com.baidu.navisdk.module.newguide.subviews.guides

import android.content.res.Configuration
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.navisdk.api.routeguide.guidance.data.CrossGuideData
import com.baidu.navisdk.module.newguide.interfaces.FollowGuideView
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView
import java.lang.ref.WeakReference

/**
 * The follow guide panel in [container] (or the page's container): the icon of the turn after the
 * next one, "then" with the distance to it and its road. It shows once data with a road or a
 * distance came and [show] was called; [setVisible] follows the component's visibility.
 */
class FollowGuideViewImpl(
    uiContext: RouteGuideUiContext,
    private val pageContainer: WeakReference<ViewGroup>?,
    container: ViewGroup?,
    private val subview: RouteGuideSubView?
) : FollowGuideView {

    private val context = uiContext.getContext()
    /**
     * Falls back to the page's container; with neither, it stays null and init's setViewSize
     * returns without attaching the panel.
     */
    private var container: ViewGroup? = container ?: pageContainer?.get()
    private val icon = ImageView(context)
    private val text = TextView(context).apply { setTextColor(Color.WHITE); textSize = 14f }
    private val panel = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The colour literal is larger than Int.MAX_VALUE, so Kotlin types it as a Long; toInt
        // keeps the same 32 bits as the ARGB int.
        setBackgroundColor(0xE6202328.toInt())
        setPadding(16, 8, 16, 8)
        visibility = View.GONE
        addView(icon, LinearLayout.LayoutParams(48, 48))
        addView(text)
    }
    private var data: CrossGuideData? = null
    private var wanted = false
    /**
     * Starts true, so the panel can show before setVisible is first called.
     */
    private var componentVisible = true

    init {
        setViewSize(this.container, uiContext.getOrientation())
    }

    override fun updateData(data: CrossGuideData?) {
        this.data = data
        icon.setImageDrawable(data?.fuzzyIcon)
        // For example, distCur2Next 1500 and road "A" give "then 1.5 km A"; with no road, trim
        // drops the trailing space. Null data clears the text.
        text.text = data?.let { "then ${distance(it.distCur2Next)} ${it.nextNextRoadName.orEmpty()}".trim() } ?: ""
        refresh()
    }

    /**
     * 999 gives "999 m" and 1000 gives "1.0 km".
     */
    private fun distance(meters: Int): String = if (meters >= 1000) "%.1f km".format(meters / 1000f) else "$meters m"

    override fun show() {
        wanted = true
        refresh()
    }

    override fun hide() {
        wanted = false
        refresh()
    }

    override fun dismiss(reason: String?) = hide()

    /**
     * Reports the real state: false while wanted but held back by the component or by empty data.
     */
    override fun isShowing(): Boolean = panel.visibility == View.VISIBLE

    override fun setVisible(visible: Boolean) {
        componentVisible = visible
        refresh()
    }

    private fun refresh() {
        // Data with no road and a distance of 0 keeps the panel hidden even after show.
        val hasData = data?.let { !it.nextNextRoadName.isNullOrEmpty() || it.distCur2Next > 0 } == true
        panel.visibility = if (wanted && componentVisible && hasData) View.VISIBLE else View.GONE
    }

    override fun setViewSize(container: ViewGroup?, orientation: Int) {
        val target = container ?: pageContainer?.get() ?: return
        this.container = target
        (panel.parent as? ViewGroup)?.takeIf { it !== target }?.removeView(panel)
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // Landscape puts it at the start edge, centred vertically; otherwise top-start.
            gravity = if (orientation == Configuration.ORIENTATION_LANDSCAPE) Gravity.START or Gravity.CENTER_VERTICAL else Gravity.TOP or Gravity.START
        }
        if (panel.parent == null) target.addView(panel, lp) else panel.layoutParams = lp
    }

    override fun destroy() {
        (panel.parent as? ViewGroup)?.removeView(panel)
        container = null
    }
}
