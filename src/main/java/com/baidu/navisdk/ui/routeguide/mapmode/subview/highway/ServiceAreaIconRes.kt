package com.baidu.navisdk.ui.routeguide.mapmode.subview.highway

import android.widget.ImageView
import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo

/**
 * The service icons of a service area by day and by night: each set orders the four kinds of
 * service (parking, fuel, charging, toilets) as its icons show them.
 */
object ServiceAreaIconRes {

    /** A set of service icons in the order they show. */
    class IconResSet(val config: ServiceIcons.IconConfig)

    @JvmField
    val DAY_ICONS = IconResSet(ServiceIcons.DefaultIconConfig())

    @JvmField
    val NIGHT_ICONS = IconResSet(ServiceIcons.AltIconConfig())

    /** The icon of service [type] in [set]; -1 for a type it has none of. */
    @JvmStatic
    fun getIconRes(type: Int, set: IconResSet): Int =
        set.config.items.firstOrNull { it?.type == type }?.iconRes ?: -1

    /** The name a panel shows for [area]: its name, with its code before it when it has one. */
    @JvmStatic
    fun getPanelName(area: RouteBoardInfo): String {
        val name = area.name ?: ""
        return if (area.code.isNullOrEmpty()) name else "${area.code} $name"
    }

    /** Shows on [views] which of the set's services [serviceTypes] offers. */
    @JvmStatic
    fun bindIcons(serviceTypes: List<Int>, views: List<ImageView>, set: IconResSet) =
        ServiceIcons.updateIcons(serviceTypes, views, set.config)
}
