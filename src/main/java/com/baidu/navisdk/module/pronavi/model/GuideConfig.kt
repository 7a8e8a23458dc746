package com.baidu.navisdk.module.pronavi.model

import com.baidu.navisdk.api.common.data.RoutePlanNode

/**
 * The parameters a guidance page starts with, handed to its logic and UI contexts.
 */
class GuideConfig {

    /** The guide mode; 1 is the normal mode. */
    var guideMode: Int = 1

    /** The vehicle type; 1 is a car. */
    var vehicleType: Int = 1

    var isNewEnergy: Boolean = false

    var isValid: Boolean = false

    var isGuideActive: Boolean = false

    var isNavigationSuspended: Boolean = false

    /** The page covers the host without showing the map through (an opaque page takes no touch). */
    var isOpaque: Boolean = false

    var isBlockBackPress: Boolean = false

    var isShowMap: Boolean = true

    /** The node the guidance goes to when it differs from the plan's end (e.g. a parking lot). */
    var targetNode: RoutePlanNode? = null

    var endNode: RoutePlanNode? = null

    /** The route's type (2 and 3 show only the service-area mark in the settings); 0 until set. */
    @JvmField
    var routeType: Int = 0

    fun getRouteType(): Int = routeType

    /** The page's layer over the host; 1 is the normal layer. */
    var layerType: Int = 1

    companion object {
        /** Whether a guidance session has begun. */
        @JvmStatic
        var isNaviBegin: Boolean = false

        /** Whether the guidance may speak. */
        @JvmStatic
        var soundEnabled: Boolean = true
    }
}
