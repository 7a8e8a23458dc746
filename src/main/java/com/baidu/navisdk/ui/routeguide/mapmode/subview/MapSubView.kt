package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView

/**
 * The lane line of the guidance page: one image a lane in a row, each showing its lane's icon
 * (its index as the image level). [type] says where it shows: 100 the enlarged map's lane line,
 * 101 the normal one, 102 the bucket's.
 */
open class MapSubView(
    context: Context,
    attrs: AttributeSet?,
    private var subView: RouteGuideSubView?,
    val type: Int
) {
    private val laneRow = LinearLayout(context, attrs).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        visibility = View.GONE
    }

    /** A view shown beside the lanes (a hint); the bucket keeps it hidden. */
    private val extraView = View(context).apply { visibility = View.GONE }

    private val contentView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(laneRow)
        addView(extraView)
    }

    private var shown = false
    /** True while the left bucket's lane item shows the lanes: this row gives way to it. */
    private var bucketShown = false
    private var laneIcons: List<Int> = emptyList()

    fun getContentView(): View = contentView

    fun getExtraView(): View = extraView

    fun getViews(): Array<View?>? = if (laneRow.visibility == View.VISIBLE) arrayOf<View?>(contentView) else null

    /** True while lanes are shown, in this row or in the bucket's lane item it gives way to. */
    fun isVisible(): Boolean = shown && laneIcons.isNotEmpty()

    /** True when the lane line has lanes to show. */
    fun isAvailable(): Boolean = laneIcons.isNotEmpty()

    /** The width the lanes take in pixels; 0 without lanes. */
    fun getLaneWidth(): Int {
        if (laneIcons.isEmpty()) return 0
        val lanesWidth = (0 until laneRow.childCount).sumOf { laneRow.getChildAt(it).width }
        if (lanesWidth > 0) return lanesWidth
        return laneIcons.size * contentView.resources.getDimensionPixelSize(R.dimen.nsdk_rg_lane_line_image_width_big)
    }

    /** Where the lanes show on screen; null while this row is hidden. */
    fun getRect(): Rect? {
        if (laneRow.visibility != View.VISIBLE) return null
        val location = IntArray(2)
        contentView.getLocationOnScreen(location)
        return Rect(location[0], location[1], location[0] + contentView.width, location[1] + contentView.height)
    }

    fun show() {
        shown = true
        applyVisibility()
    }

    fun hide() {
        shown = false
        applyVisibility()
    }

    /** The bucket's lane item shows the lanes. */
    fun onBucketShow() {
        bucketShown = true
        applyVisibility()
    }

    /** The bucket's lane item is hidden. */
    fun onBucketHide() {
        bucketShown = false
        applyVisibility()
    }

    private fun applyVisibility() {
        laneRow.visibility = if (shown && !bucketShown && laneIcons.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /** Shows one lane a value of [icons], each value the lane's icon index. */
    fun updateLaneLineImage(icons: ArrayList<Int>?) {
        laneIcons = icons?.toList() ?: emptyList()
        laneRow.removeAllViews()
        val res = laneRow.resources
        val width = res.getDimensionPixelSize(R.dimen.nsdk_rg_lane_line_image_width_big)
        val height = res.getDimensionPixelSize(R.dimen.nsdk_rg_lane_line_image_height_big)
        laneIcons.forEachIndexed { index, icon ->
            laneRow.addView(ImageView(laneRow.context).apply {
                setImageResource(R.drawable.nsdk_rg_lane_line_item)
                setImageLevel(icon)
                tag = index
            }, LinearLayout.LayoutParams(width, height))
        }
        applyVisibility()
    }

    /** Shows the lanes the guidance has now (the engine's lane info); none while it shows none. */
    fun refreshView() = showLanes(BNRouteGuider.getInstance().getLaneInfo())

    /** Shows the lanes of [laneInfo]; none when it is null or shows none. */
    fun showLanes(laneInfo: LaneInfo?) = updateLaneLineImage(laneIcons(laneInfo))

    companion object {
        /**
         * One icon index a lane of [laneInfo] (the first arrow painted on the lane, 0 for a lane
         * without one); empty when it is null or shows no lanes.
         */
        @JvmStatic
        fun laneIcons(laneInfo: LaneInfo?): ArrayList<Int> {
            val icons = ArrayList<Int>()
            if (laneInfo == null || !laneInfo.isLaneShow) return icons
            val items = laneInfo.lineItems ?: emptyArray()
            val count = maxOf(laneInfo.laneCount, items.size)
            for (i in 0 until count) icons.add(items.getOrNull(i)?.firstArrow()?.coerceAtLeast(0) ?: 0)
            return icons
        }
    }

    fun resume() = applyVisibility()

    /** Lays the lanes into [container] for [orientation]; [layoutType] is the lane line's type. */
    fun updateLayout(container: ViewGroup?, orientation: Int, layoutType: Int) {
        container ?: return
        if (contentView.parent !== container) {
            (contentView.parent as? ViewGroup)?.removeView(contentView)
            container.addView(contentView)
        }
        contentView.minimumWidth = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 0 else container.width
    }

    fun bindSubview(subView: RouteGuideSubView?) {
        this.subView = subView
    }

    /** Takes the lanes off the screen. */
    fun release() {
        hide()
        (contentView.parent as? ViewGroup)?.removeView(contentView)
        subView = null
    }

    fun dispose() = release()
}
