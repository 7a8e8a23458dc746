/*
 * Frames interval speed display for traffic-light cruise: IntervalSpeedHolder calls getSpeedView
 * for the inner badge and getBackgroundId for the surrounding drawable.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.speed

import android.content.Context
import android.util.AttributeSet
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.speed.speedview.IntervalSpeedHolder
import com.baidu.navisdk.speed.speedview.SpeedView

class IntervalSpeedView @JvmOverloads constructor(
    private val icarStyle: Boolean = false,
    nightMode: Boolean = false,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : IntervalSpeedHolder(nightMode, context, attrs, defStyleAttr) {

    override fun getSpeedView(): SpeedView {
        // Builds a new CommonSpeedView on each call, passing getIsIcarMode() in the night-mode
        // position; mContext must be non-null here or the !! throws NullPointerException.
        return CommonSpeedView(icarStyle, getIsIcarMode(), mContext!!)
    }

    /**
     * The background follows getIsIcarMode(), not the icarStyle flag given to this view.
     */
    override fun getBackgroundId(): Int {
        return if (getIsIcarMode()) {
            R.drawable.bnav_icar_tl_cruise_interval_bg
        } else {
            R.drawable.bnav_tl_cruise_interval_bg
        }
    }
}
