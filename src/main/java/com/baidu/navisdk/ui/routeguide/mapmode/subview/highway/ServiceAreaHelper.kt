package com.baidu.navisdk.ui.routeguide.mapmode.subview.highway

import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo
import com.baidu.navisdk.embed.R

/**
 * The dynamic line of a service area on the highway panel: its live title (how busy it is) in the
 * colours of its status.
 */
class ServiceAreaHelper {

    /** What the dynamic line shows; [iconRes] below 0 shows no icon. */
    class ItemInfo(
        val isVisible: Boolean,
        val bgColor: Int,
        val textColor: Int,
        val text: String,
        val iconRes: Int
    )

    companion object {
        /**
         * The dynamic line of [bean]'s service area; null without a live title. A title the area
         * marks for local cars (user type 1) shows only when [isLocalCar].
         */
        @JvmStatic
        fun getItemInfo(bean: RouteBoardInfo, isLocalCar: Boolean): ItemInfo? {
            val geo = bean.serviceAreaGeo ?: return null
            val title = geo.dynamicTitle
            if (title.isNullOrEmpty()) {
                return null
            }
            // Status 1 is busy, 2 crowded; any other is normal.
            val (bg, text) = when (geo.dynamicTitleStatus) {
                1 -> R.color.nsdk_k_service_dyna_busy_bg to R.color.nsdk_k_service_dyna_busy_text
                2 -> R.color.nsdk_k_service_dyna_crowded_bg to R.color.nsdk_k_service_dyna_crowded_text
                else -> R.color.nsdk_k_service_dyna_normal_bg to R.color.nsdk_k_service_dyna_normal_text
            }
            return ItemInfo(geo.userType != 1 || isLocalCar, bg, text, title, -1)
        }
    }
}
