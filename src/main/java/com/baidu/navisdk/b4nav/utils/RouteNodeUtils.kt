package com.baidu.navisdk.b4nav.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam

/**
 * Checks on the nodes of a route search.
 */
object RouteNodeUtils {

    private const val MY_POSITION = "我的位置"

    /** Whether the start, a via or the end of the search is my position. */
    @JvmStatic
    fun containsMyPosition(param: BNRouteSearchParam): Boolean =
        (listOf(param.startNode) + param.endNodeList).any { isMyPosition(it) }

    @JvmStatic
    fun isMyPosition(node: RoutePlanNode?): Boolean = node != null && (node.from == 3 || MY_POSITION == node.name)

    /** Whether the app may read the location. */
    @JvmStatic
    fun hasLocationPermission(context: Context?): Boolean = context != null &&
            context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
