package com.baidu.navisdk.pronavi.ui.newnavi.component

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import com.baidu.navisdk.api.common.data.roadcondition.RoadConditionSegment
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.RoadConditionViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The road-condition bar of the new bottom bar: the traffic along the remaining route, one
 * stretch per segment of the page's road conditions, as long as the segment and coloured by its
 * condition; it shows while the road conditions are open.
 */
class RGNewRoadConditionComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    companion object {
        /** The colours of conditions 0 (unknown), 1 (smooth), 2 (slow), 3 (jam) and 4 (heavy jam). */
        private val CONDITION_COLORS = intArrayOf(
            Color.rgb(0xB0, 0xB0, 0xB0), Color.rgb(0x2E, 0xB8, 0x5C), Color.rgb(0xF5, 0xB8, 0x00),
            Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0x8E, 0x1B, 0x1B)
        )
    }

    override fun getContainerViewId(): Int = R.id.bnav_rg_new_road_condition_container

    override fun initView(type: Int, root: View?): View? = LinearLayout(context.activity).apply {
        id = R.id.bnav_rg_new_road_condition_bar
        orientation = LinearLayout.HORIZONTAL
        visibility = View.GONE
    }

    override fun observeLiveData() {
        super.observeLiveData()
        context.getUiModel(RoadConditionViewModel::class.java).run {
            roadConditions.observe(this@RGNewRoadConditionComponent) { showSegments(it) }
            openFlag.observe(this@RGNewRoadConditionComponent) {
                view?.visibility = if (it == true) View.VISIBLE else View.GONE
            }
        }
    }

    /** Lays one stretch per segment, weighted by the distance from the previous segment's end. */
    private fun showSegments(segments: List<RoadConditionSegment>?) {
        val bar = view as? LinearLayout ?: return
        bar.removeAllViews()
        var start = 0
        segments.orEmpty().forEach { segment ->
            val length = segment.unEndAddDist - start
            start = segment.unEndAddDist
            if (length <= 0) return@forEach
            bar.addView(View(bar.context).apply {
                id = R.id.bnav_rg_new_road_condition_segment
                setBackgroundColor(CONDITION_COLORS[segment.roadConditionType.coerceIn(0, 4)])
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, length.toFloat()))
        }
    }
}
