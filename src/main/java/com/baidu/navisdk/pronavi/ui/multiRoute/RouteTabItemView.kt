/*
 * Renders one route summary as a vertical tab: a time line, an optional tag, a distance shown
 * either at the top or in a second row, and second-row traffic-light and toll entries. The
 * constructor inflates the layout and looks up the child views once. bind() fills the texts, sets
 * visibility and left margins from the data, and, when several routes are shown, registers a
 * one-shot layout listener that hides second-row entries that do not fit. applyLayoutMode()
 * switches text sizes and top margins between portrait and landscape dimensions, but only when the
 * icar flag read at construction is set.
 */
package com.baidu.navisdk.pronavi.ui.multiRoute

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.navisdk.api.routeguide.multiroute.data.MultiRouteInfo
import com.baidu.navisdk.config.NavConfig
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.ScreenUtil
import com.baidu.navisdk.util.common.StringUtils
import com.baidu.navisdk.util.jar.JarUtils

class RouteTabItemView(context: Context) : LinearLayout(context) {

    /**
     * Holds the item from the last bind() call, including null, so the deferred width check can
     * read the traffic light count.
     */
    private var routeSummary: MultiRouteInfo? = null
    // whether the layout is adapted to the orientation (landscape uses the icar sizes)
    private var secondRowEnabled =
        DeviceUtils.isICarMode()
    /**
     * Left margin in pixels between second-row entries; it is also added to the traffic light
     * width when judging whether hiding that entry alone frees enough room.
     */
    private var secondRowMargin = ViewUtils.getDimensionPixelOffset(R.dimen.nsdk_rg_multi_route_tab_second_row_view_margin)

    /**
     * A child reference is null if the inflated layout lacks that id, so most uses go through safe
     * calls.
     */
    private val topLayout: LinearLayout?
    private val timeView: TextView?
    private val distanceView: TextView?
    private val distanceTopView: TextView?
    private val trafficLightView: TextView?
    private val tollView: TextView?
    private val tagView: TextView?
    private val secondRowView: View?

    init {
        orientation = VERTICAL
        // Passes this view as the parent, so the children below are looked up with findViewById on
        // this view.
        ViewUtils.inflate(
            context,
            R.layout.nsdk_layout_multi_route_3tab_item,
            this
        )

        topLayout = findViewById(R.id.bnav_route_tab_top_ly)
        timeView = findViewById(R.id.bnav_route_tab_time)
        distanceView = findViewById(R.id.bnav_route_tab_distance)
        distanceTopView = findViewById(R.id.bnav_route_tab_distance_top)

        trafficLightView = findViewById(R.id.bnav_route_tab_traffic_light)
        tollView = findViewById(R.id.bnav_route_tab_toll)
        tagView = findViewById(R.id.bnav_route_tab_tag)
        secondRowView = findViewById(R.id.secondRow)
        // Without the flag, the inflated layout's own sizes and margins stay in effect.
        if (secondRowEnabled) {
            applyLayoutMode(DeviceUtils.getOrientation(context))
        }
    }

    /**
     * English uses the shared string formatter; any other language asks the native guidance module
     * for its car-page distance text.
     */
    private fun formatDistance(dis: Int): String {
        return if (NavConfig.getInstance().isEnglish()) {
            StringUtils.formatDistance(dis, StringUtils.Language.EN)
        } else {
            JNIGuidanceControl.getInstance().getDistanceInCarPage(dis)
        }
    }

    /**
     * Widths are real only after a layout pass, so the check waits for the next one; the listener
     * removes itself on its first callback, so each registration runs once.
     */
    private fun addLayoutCallback() {
        viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver?.removeOnGlobalLayoutListener(this)
                hideOverflowTabs()
            }
        })
    }

    /**
     * Hides second-row entries when the toll text is wider than its laid-out width. The toll view
     * is measured unconstrained to get its natural width. If the shortfall fits within the traffic
     * light width plus one margin, only the traffic light is hidden; otherwise both go. Example:
     * the toll needs 120 px but has 80 px (shortfall 40); a 30 px traffic light plus a 12 px
     * margin gives 42, so only the traffic light is hidden.
     */
    private fun hideOverflowTabs() {
        val tollView = tollView ?: return
        // Returns early when bind() already hid the toll for a zero amount.
        if (tollView.visibility != View.VISIBLE) {
            return
        }

        val spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        tollView.measure(spec, spec)
        val expectCanvasWidth = tollView.measuredWidth

        if (expectCanvasWidth > tollView.width) {
            // The traffic light takes room only when its count is positive; with no bound summary
            // the count counts as zero.
            if ((routeSummary?.remainTrafficLightNum ?: 0) > 0) {
                // hiding the traffic light alone frees enough width for the toll
                if (expectCanvasWidth - tollView.width <= (trafficLightView!!.width + secondRowMargin)) {
                    trafficLightView.visibility = View.GONE
                    return
                }
            }
            // When the shortfall is too large, or there is no traffic light to give up, both
            // entries are dropped.
            trafficLightView?.visibility = View.GONE
            tollView.visibility = View.GONE
        }
    }

    /**
     * - [item] - 路线扩展信息
     */
    fun bind(item: MultiRouteInfo?, hasMultipleRoutes: Boolean) {
        // Stored before the null check, so a null item clears the summary but leaves the previous
        // texts on screen.
        routeSummary = item
        if (item == null) return
        timeView?.text = item.remainTime
        distanceView?.text = formatDistance(item.remainDistance)
        distanceTopView?.text = formatDistance(item.remainDistance)
        trafficLightView?.text = item.remainTrafficLightNum.toString()
        tollView?.text = item.tollInfo.toString()
        tagView?.text = item.label

        // 隐藏相应tab
        trafficLightView?.visibility =
            if (item.remainTrafficLightNum > 0) View.VISIBLE else View.GONE
        // A toll of zero or less hides the toll entry; a null or empty label hides the tag.
        tollView?.visibility = if (item.tollInfo > 0) View.VISIBLE else View.GONE
        tagView?.visibility =
            if (item.label?.length ?: 0 > 0) View.VISIBLE else View.GONE
        // 隐藏顶部distance
        distanceTopView?.visibility = if (!hasMultipleRoutes) View.VISIBLE else View.GONE
        // 隐藏底部distance
        distanceView?.visibility = if (hasMultipleRoutes) View.VISIBLE else View.GONE

        // 右侧tab缺失距离tab时需要修正向左的margin（仅多方案时底部才显示距离tab）
         trafficLightView?.let {
             val params = it.layoutParams as LinearLayout.LayoutParams
             // The bottom distance shows only with several routes; when it is hidden, the traffic
             // light becomes the first entry and gets no left margin.
             params.leftMargin = if (distanceView?.visibility == View.VISIBLE) secondRowMargin else 0
             it.layoutParams = params
         }
         // 仅收费tab显示时要修正向左margin
         tollView?.let {
             val params = it.layoutParams as LinearLayout.LayoutParams
             val hasDistance = distanceView?.visibility == View.VISIBLE
             val hasTraffic = trafficLightView?.visibility == View.VISIBLE
             // The toll gets the margin whenever any entry sits to its left; for example, a single
             // route with no traffic lights gives 0.
             params.leftMargin = if (hasDistance || hasTraffic) secondRowMargin else 0
             it.layoutParams = params
         }
        // The second row collapses only when distance, traffic light and toll are all hidden; the
        // tag is not considered.
        secondRowView?.visibility =
            if (distanceView?.visibility == View.VISIBLE || trafficLightView?.visibility == View.VISIBLE || tollView?.visibility == View.VISIBLE) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // 多方案路线根据宽度隐藏右侧不够显示的tab
         if (hasMultipleRoutes) {
             this.addLayoutCallback()
         }
    }

    /**
     * 夜间模式切换时候，处理icon
     */
    fun applyTheme(isDay: Boolean) {
        // Colors and drawables are reapplied from resource ids; isDay is not read here. The block
        // runs only when the time view exists, although it also styles the other children.
        timeView?.let {
            ViewUtils.setTextColor(it, R.color.nsdk_multi_route_3tab_item_text_color)
            ViewUtils.setTextColor(distanceView, R.color.nsdk_multi_route_3tab_item_text_color)
            ViewUtils.setTextColor(distanceTopView, R.color.nsdk_multi_route_3tab_item_text_color)
            ViewUtils.setTextColor(trafficLightView, R.color.nsdk_multi_route_3tab_item_text_color)
            ViewUtils.setTextColor(tollView, R.color.nsdk_multi_route_3tab_item_text_color)
            ViewUtils.setTextColor(tagView, R.color.nsdk_multi_route_3tab_item_text_color)
            ViewUtils.setCompoundDrawablesWithIntrinsicBounds(trafficLightView, R.drawable.nsdk_ic_route_result_traffic_light_selector, 0, 0, 0)
            ViewUtils.setCompoundDrawablesWithIntrinsicBounds(tollView, R.drawable.nsdk_ic_route_result_road_toll_selector, 0, 0, 0)
        }
    }

    /**
     * The parent calls this on an orientation change; it is ignored unless the icar flag was set
     * at construction.
     */
    fun updateLayoutMode(mode: Int) {
        if (secondRowEnabled) {
            applyLayoutMode(mode)
        }
    }

    /**
     * Any orientation other than landscape, including undefined, takes the portrait dimensions;
     * landscape takes the icar dimensions. Text sizes are read as pixel offsets and applied in raw
     * pixels, so the system font scale does not change them.
     */
    fun applyLayoutMode(orientation: Int) {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            (topLayout?.layoutParams as? MarginLayoutParams)?.topMargin =
                ScreenUtil.getInstance().dip2px(10f)

            timeView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_multi_route_tab_time_text_size).toFloat())
            distanceView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_multi_route_tab_distance_text_size).toFloat())
            distanceTopView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_multi_route_tab_distance_top_text_size).toFloat())
            trafficLightView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_multi_route_tab_traffic_light_text_size).toFloat())
            tollView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_multi_route_tab_toll_text_size).toFloat())
            tagView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_multi_route_tab_tag_text_size).toFloat())

            // The params are assigned back after the margin change so the view requests a new
            // layout; the top layout's margin above is changed in place without that step.
            val tagParams = tagView?.layoutParams as? MarginLayoutParams
            tagParams?.topMargin = JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_multi_route_tab_first_row_margin)
            tagView?.layoutParams = tagParams

            val secondRowParams = secondRowView?.layoutParams as? MarginLayoutParams
            secondRowParams?.topMargin = JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_multi_route_tab_second_row_margin)
            secondRowView?.layoutParams = secondRowParams
        } else {
            (topLayout?.layoutParams as? MarginLayoutParams)?.topMargin =
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_icar_multi_route_tab_item_margin_top)

            timeView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_icar_multi_route_tab_time_text_size).toFloat())
            distanceView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_icar_multi_route_tab_distance_text_size).toFloat())
            distanceTopView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_icar_multi_route_tab_top_distance_text_size).toFloat())
            trafficLightView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_icar_multi_route_tab_traffic_lights_text_size).toFloat())
            tollView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_icar_multi_route_tab_toll_text_size).toFloat())
            tagView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_icar_multi_route_tab_tag_text_size).toFloat())

            val tagParams = tagView?.layoutParams as? MarginLayoutParams
            tagParams?.topMargin = JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_icar_multi_route_tab_tag_margin_top)
            tagView?.layoutParams = tagParams

            val secondRowParams = secondRowView?.layoutParams as? MarginLayoutParams
            secondRowParams?.topMargin = JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_icar_multi_route_second_row_margin_top)
            secondRowView?.layoutParams = secondRowParams
        }
    }

    /**
     * Forwards selection to each text child, so their selector colors and drawables follow the
     * tab's selected state.
     */
    override fun setSelected(isSelected: Boolean) {
        super.setSelected(isSelected)
        timeView?.isSelected = isSelected
        distanceView?.isSelected = isSelected
        distanceTopView?.isSelected = isSelected
        trafficLightView?.isSelected = isSelected
        tollView?.isSelected = isSelected
        tagView?.isSelected = isSelected
    }


}
