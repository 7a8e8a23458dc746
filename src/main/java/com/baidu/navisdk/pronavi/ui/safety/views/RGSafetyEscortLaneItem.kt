/*
 * A vertical, centred lane option for the safety-escort setting panel. It inflates a layout
 * holding an image and a title into itself and can preset both from XML attributes. Callers can
 * later change the text, text size and image. They can also toggle a selected state that swaps the
 * background and title colour together.
 */
package com.baidu.navisdk.pronavi.ui.safety.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.util.ViewUtils

class RGSafetyEscortLaneItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private lateinit var laneImageView: ImageView
    private lateinit var laneTextView: TextView

    init {
        this.orientation = VERTICAL
        this.gravity = Gravity.CENTER
        ViewUtils.inflate(context, R.layout.nsdk_layout_safety_escort_item, this, true)
        // requireViewById throws if the inflated layout lacks these ids, so both lateinit fields
        // are set before any setter can run.
        laneImageView = requireViewById(R.id.bn_safety_escort_item_img)
        laneTextView = requireViewById(R.id.bn_safety_escort_item_title)
        // attrs is null when the view is built in code; then no styled attributes are read and the
        // layout's own image and text stay.
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(it, R.styleable.RGSafetyEscortLaneItem)
            // A missing image attribute yields 0, which setLaneImage ignores, so the layout's
            // image is kept.
            val imageId =
                typedArray.getResourceId(R.styleable.RGSafetyEscortLaneItem_escort_lane_image, 0)

            // A missing text attribute gives null, and setLaneText(null) leaves the title empty.
            val text = typedArray.getString(R.styleable.RGSafetyEscortLaneItem_escort_lane_text)
            setLaneImage(imageId)
            setLaneText(text)
            // The TypedArray is recycled once both values have been read.
            typedArray.recycle()
        }
    }

    fun setLaneTextSize(unit: Int, size: Float) {
        laneTextView.setTextSize(unit, size)
    }

    fun setLaneImage(id: Int) {
        if (id != 0) {
            ViewUtils.setImage(laneImageView, id)
        }
    }

    /**
     * Background and title colour are switched together; the false branch restores the default
     * look.
     */
    fun setLaneItemSelected(isSelected: Boolean) {
        if (isSelected) {
            ViewUtils.setBackground(this, R.drawable.bn_safety_escort_panel_lane_item_selected_bg)
            ViewUtils.setTextColor(laneTextView, R.color.bn_safety_escort_setting_panel_blue_color)
        } else {
            ViewUtils.setBackground(this, R.drawable.bn_safety_escort_panel_lane_item_bg)
            ViewUtils.setTextColor(laneTextView, R.color.bnav_common_card_title_color)
        }
    }

    fun setLaneText(text: String?) {
        laneTextView.text = text
    }
}
