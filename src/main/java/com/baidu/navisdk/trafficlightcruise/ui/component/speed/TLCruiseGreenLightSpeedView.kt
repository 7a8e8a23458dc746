/*
 * A GreenLightSpeedView for traffic-light cruise that always reports night mode as supported and
 * picks a separate background when isICar() is true.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.speed

import android.content.Context
import android.util.AttributeSet
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.speed.speedview.GreenLightSpeedView

class TLCruiseGreenLightSpeedView(
    isTabletMode: Boolean = false,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GreenLightSpeedView(isTabletMode, context, attrs, defStyleAttr) {

    override fun isSupportNightMode(): Boolean {
        return true
    }

    override fun getBackgroundId(): Int {
        return if (isICar()) {
            R.drawable.bnav_icar_tl_cruise_green_light_speed_bg
        } else {
            R.drawable.bnav_tl_cruise_green_light_speed_bg
        }
    }

    /**
     * Since the parent is never told, callers cannot switch night mode off, and isSupportNightMode
     * keeps returning true.
     */
    override fun setSupportNightMode(supportNightMode: Boolean) {
        // 不调用父类实现，忽略夜间模式设置
    }

}
