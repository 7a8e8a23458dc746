package com.baidu.navisdk.laneline.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.api.common.data.laneline.RGLineItem
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.util.jar.JarUtils

/**
 * The lane line panel: one image a lane of the engine's [LaneInfo] in a row on the page's
 * background, split by dividers; each lane shows its kind (its icon index, the first arrow painted
 * on it), framed white when it is a lane to take (an index past the plain kinds). Each page says
 * the sizes, background and screen it draws for.
 */
abstract class LaneLineDisplay @JvmOverloads constructor(
    /** True when the page lays the panel out for a large (portrait or tablet) screen. */
    protected val isLargeLayout: Boolean,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** 0 big, 1 medium, 2 small: chosen from the number of lanes and the room the panel has. */
    @JvmField
    protected var mLaneImageSize = 0

    private var laneCount = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    open fun isLaneLineEnabled(): Boolean = true

    open fun isCarLayout(): Boolean = false

    open fun getBgResId(): Int = 0

    open fun getRadius(): Int = 0

    open fun getCurLaneViewCollisionHeight(): Int = getLaneLineHeight(mLaneImageSize)

    open fun getLaneImageWidth(imageSize: Int): Int = getLaneLineImageWidth(imageSize)

    open fun getLaneLineImageWidth(laneSize: Int): Int =
        JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_lane_line_image_width_big)

    open fun getLaneImageHeight(imageSize: Int): Int = getLaneLineImageHeight(imageSize)

    open fun getLaneLineImageHeight(laneSize: Int): Int =
        JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_lane_line_image_height_big)

    open fun getLaneLineHeight(imageSize: Int): Int = getLaneImageHeight(imageSize)

    open fun getLaneLineOffset(laneSize: Int): Int = 0

    open fun getLaneLineViewContainerWidth(): Int = getScreenWidth()

    /** The width one row of lanes may take. */
    open fun getSingleLineWidth(): Int = getLaneLineViewContainerWidth()

    open fun getLaneLineDividerDrawable(): Drawable? = null

    open fun getScreenWidth(): Int = resources.displayMetrics.widthPixels

    open fun getScreenHeight(): Int = resources.displayMetrics.heightPixels

    open fun getScreenOrientation(): Int = resources.configuration.orientation

    fun isLandscape(): Boolean = getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE

    /** The page's navigation bar shows or hides under the panel. */
    open fun setNaviBarShown(isShown: Boolean) {}

    /** The number of lanes now shown. */
    fun getLaneCount(): Int = laneCount

    /**
     * Shows one image a lane of [laneInfo], each by its icon index in [laneIcons] (its first arrow
     * where none is given); hides the panel when the line is disabled or there are no lanes.
     */
    open fun updateLaneLine(laneIcons: List<Number>?, laneInfo: LaneInfo?) {
        val items = laneInfo?.lineItems ?: emptyArray()
        removeAllViews()
        laneCount = if (isLaneLineEnabled()) items.size else 0
        if (!isLaneLineEnabled() || items.isEmpty()) {
            visibility = View.GONE
            return
        }
        mLaneImageSize = chooseImageSize(items.size)
        if (getBgResId() != 0) setBackgroundResource(getBgResId())
        val divider = getLaneLineDividerDrawable()
        val frame = (2 * resources.displayMetrics.density).toInt()
        items.forEachIndexed { index, item ->
            if (index > 0 && divider != null) {
                addView(ImageView(context).apply { setImageDrawable(divider) },
                    LayoutParams(LayoutParams.WRAP_CONTENT, getLaneImageHeight(mLaneImageSize)))
            }
            val icon = laneIcons?.getOrNull(index)?.toInt() ?: maxOf(item?.firstArrow() ?: 0, 0)
            val lane = ImageView(context)
            lane.setImageResource(R.drawable.nsdk_rg_lane_kind)
            lane.setImageLevel(icon % RGLineItem.ARROW_COUNT)
            lane.setBackgroundResource(R.drawable.nsdk_rg_lane_line_item)
            lane.setPadding(frame, frame, frame, frame)
            lane.isSelected = icon >= RGLineItem.ARROW_COUNT
            lane.tag = index
            addView(lane, LayoutParams(getLaneImageWidth(mLaneImageSize), getLaneImageHeight(mLaneImageSize)))
        }
        visibility = View.VISIBLE
    }

    /** The largest image size whose row of [count] lanes fits [getSingleLineWidth]. */
    private fun chooseImageSize(count: Int): Int {
        val room = getSingleLineWidth()
        for (size in 0..1) {
            if (room <= 0 || getLaneImageWidth(size) * count <= room) return size
        }
        return 2
    }
}
