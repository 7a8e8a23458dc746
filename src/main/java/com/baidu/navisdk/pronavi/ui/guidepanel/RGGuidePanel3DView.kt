package com.baidu.navisdk.pronavi.ui.guidepanel

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.ClassicGuideData
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * The guide panel of the 3D guidance: the turn, its distance and the direction, with the
 * progress to the turn and room for the lane line under it.
 */
class RGGuidePanel3DView(context: Context) : LinearLayout(context) {

    private val turnIcon: ImageView
    private val mile: TextView
    private val unit: TextView
    private val label: TextView
    private val progress: ProgressBar
    private val laneLine: View

    /** True while the guidance point carries its own lane line (types 2 and 3). */
    private var carPointShow = false

    init {
        orientation = VERTICAL
        ViewUtils.inflate(context, R.layout.nsdk_layout_rg_guide_panel_3d, this, true)
        turnIcon = findViewById<ImageView>(R.id.bnav_rg_guide_turn_icon)!!
        mile = findViewById<TextView>(R.id.bnav_rg_guide_distance)!!
        unit = findViewById<TextView>(R.id.bnav_rg_guide_distance_unit)!!
        label = findViewById<TextView>(R.id.bnav_rg_guide_direction)!!
        progress = findViewById<ProgressBar>(R.id.bnav_rg_guide_3d_progress)!!
        laneLine = findViewById<View>(R.id.bnav_rg_guide_3d_lane_container)!!
    }

    fun isCarPointShow(): Boolean = carPointShow

    fun bindGuideData(model: ClassicGuideData) {
        carPointShow = model.getPointType() == 2 || model.getPointType() == 3
        if (model.turnIconRes != 0) turnIcon.setImageResource(model.turnIconRes)
        mile.text = model.distance
        unit.text = model.distanceUnit
        label.text = model.directionContent
        label.visibility = if (TextUtils.isEmpty(model.directionContent)) View.GONE else View.VISIBLE
    }

    fun setLaneLineVisible(visible: Boolean) {
        laneLine.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The share of the way to the turn, 0 to 1; 0 or less hides the bar. */
    fun setProgress(value: Float) {
        progress.visibility = if (value <= 0f) View.GONE else View.VISIBLE
        progress.progress = (value.coerceAtMost(1f) * progress.max).toInt()
    }

    /** Clears what the panel shows, before it is shown again for another orientation. */
    fun reset() {
        carPointShow = false
        turnIcon.setImageDrawable(null)
        mile.text = null
        unit.text = null
        label.text = null
        setProgress(0f)
        setLaneLineVisible(false)
    }
}
