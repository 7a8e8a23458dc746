/*
 * Shows a speed above its unit in a centred vertical column of two text views built in code.
 * updateSpeed sets both texts and colours the speed by the over-speed flag; release clears them.
 */
package com.baidu.navisdk.pronavi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.util.jar.JarUtils

/**
 * The car's speed of the J-mode page: the speed over its unit, red while over the limit.
 */
class BNLottieSpeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val speedView = TextView(context)
    private val unitView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(speedView)
        addView(unitView)
    }

    fun updateSpeed(content: String?, isOverSpeed: Boolean, unit: String?) {
        // A null speed or unit shows as empty text rather than the text "null".
        speedView.text = content ?: ""
        unitView.text = unit ?: ""
        // Only the speed text is recoloured; the unit keeps its default colour.
        val color = if (isOverSpeed) R.color.bnav_speed_view_over_speed_text_color else R.color.bnav_speed_view_normal_speed_text_color
        speedView.setTextColor(JarUtils.getResources().getColor(color))
    }

    /** Drops what the view shows. */
    fun release() {
        // The colour set by updateSpeed stays until the next update; only the texts are cleared.
        speedView.text = ""
        unitView.text = ""
    }
}
