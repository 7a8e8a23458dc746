/*
 * Mutable holder for a service-area indicator whose content defaults to a fixed Chinese label and
 * whose icon defaults to a satellite drawable.
 */
package com.baidu.navisdk.pronavi.data.vm.devicestate

import com.baidu.navisdk.embed.R

data class ServiceAreaFuzzyViewData(var show: Boolean, var content: String = "位于服务区",
                                    var icon: Int = R.drawable.nsdk_drawable_rg_ic_satellite_white) {
    override fun toString(): String =
        "RGServiceAreaFuzzyViewData(isShow=$show, content=$content, icon=$icon)"
}
