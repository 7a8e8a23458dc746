/*
 * Wraps a test guide layout. inflateView inflates it through a ScaledViewFactory and keeps
 * references to the root, the distance, unit, direction and road-name texts, and the turn icon.
 * adaptSizes sets their layout and text sizes in pixels from fixed design values scaled by the
 * same factory. inflateView must have returned a view before adaptSizes runs, since adaptSizes
 * reads the lateinit fields.
 */
package com.baidu.navisdk.pronavi.test.uiadapter

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.adapter.ScaledViewFactory

class TestScreenAdapterView(context: Context) {
    private lateinit var testRootView: RelativeLayout
    private lateinit var distText: TextView
    private lateinit var distUnitTextView: TextView
    private lateinit var gotoText: TextView
    private lateinit var roadNameText: TextView
    private lateinit var turnIcon : ImageView

    /**
     * 生成并初始化view
     */
    fun inflateView(
        context: Context,
        parentView: ViewGroup,
        uiAdapter: ScaledViewFactory
    ): View? {
        // attachToRoot is false, so the view is not added to parentView here; the returned view is
        // left for the caller.
        val view = uiAdapter.inflate(
            context,
            R.layout.nsdk_layout_rg_test_ui_adapter_guide,
            parentView,
            false
        )

        // Fields are bound only when inflation yields a view; each !! throws if the layout lacks
        // that id.
        if (view != null) {
            this.testRootView = view.findViewById<RelativeLayout>(R.id.test_screen_adapter)!!
            this.distText = view.findViewById<TextView>(R.id.test_screen_adapter_dist)!!
            this.distUnitTextView = view.findViewById<TextView>(R.id.test_screen_adapter_dist_unit)!!
            this.gotoText = view.findViewById<TextView>(R.id.test_screen_adapter_goto)!!
            this.roadNameText = view.findViewById<TextView>(R.id.test_screen_adapter_road_name)!!
            this.turnIcon = view.findViewById<ImageView>(R.id.test_screen_adapter_turn_icon)!!
        }

        return view
    }

    fun adaptSizes (uiAdapter: ScaledViewFactory?) {
        if (uiAdapter == null) return
        // The root's params are taken as margin params; the width fills the parent while the
        // height of 90 and the margins of 3 on top and 9 on each side pass through scale().
        val lp = testRootView.layoutParams as ViewGroup.MarginLayoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = uiAdapter.scale(90)
        lp.topMargin = uiAdapter.scale(3)
        lp.leftMargin = uiAdapter.scale(9)
        lp.rightMargin = uiAdapter.scale(9)

        // Sizes are set in pixels, so the scaled value is used as it is, with no sp conversion on
        // top.
        this.distText.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiAdapter.scale(42f).toFloat())
        this.distUnitTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiAdapter.scale(20f).toFloat())
        this.gotoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiAdapter.scale(20f).toFloat())
        this.roadNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiAdapter.scale(21f).toFloat())

        // The turn icon stays square, with both sides scaled from the same design value of 40.
        val iconLp = this.turnIcon.layoutParams
        iconLp.width = uiAdapter.scale(40)
        iconLp.height = uiAdapter.scale(40)

        // Relayout starts from the root, so the changed params take effect.
        this.testRootView.requestLayout()
    }
}
