/*
 * Supplies the speed badge for traffic-light cruise on top of BoldSpeedView, passing night mode
 * through to the base constructor and changing only which background drawable is used.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.speed

import android.content.Context
import android.util.AttributeSet
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.speed.speedview.BoldSpeedView

class CommonSpeedView @JvmOverloads constructor(private val icarStyle: Boolean = false,
                                                isNightMode: Boolean = false, context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0) : BoldSpeedView(isNightMode, context, attrs, defStyleAttr) {

    override fun setSupportNightMode(isNightMode: Boolean) {
        //目前不使用夜间模式，这里先空实现
    }

    override fun isNightModeSupport(): Boolean {
        return true
    }

    /**
     * The isNightMode argument is ignored; only the icarStyle flag given at construction picks
     * between the two drawables.
     */
    override fun getBgResId(isNightMode: Boolean): Int {
        return if (icarStyle) {
            R.drawable.bnav_icar_tl_cruise_common_speed_bg
        } else {
            R.drawable.bnav_tl_cruise_common_speed_bg
        }
    }
}
