package com.baidu.navisdk.ui.routeguide.control

import com.baidu.navisdk.api.common.data.RoutePlanNode

/**
 * The guidance session's own route state: the end node of an indoor-park trip (set when its
 * request is sent, with the indoor-park flag), the trip's stored ext and the latest remaining time.
 */
object RouteGuideControl {

    @Volatile
    private var routePlanNode: RoutePlanNode? = null

    @Volatile
    private var indoorPark = false

    /** The ext of the indoor-park trip that the server handed back, sent again with the next request. */
    @Volatile
    private var indoorParkExt: String? = null

    /** Whether the session drives a new-energy vehicle; the page sets it from its start parameters. */
    @JvmStatic
    @Volatile
    var newEnergy = false

    /** Remaining time to the destination in seconds, as the engine last reported it. */
    @JvmStatic
    @Volatile
    var remainTime = 0
        private set

    @JvmStatic
    fun getRoutePlanNode(): RoutePlanNode? = routePlanNode

    @JvmStatic
    fun setRoutePlanNode(node: RoutePlanNode?) {
        routePlanNode = node
    }

    /** Marks the session as an indoor-park trip (or not). */
    @JvmStatic
    fun setFlag(flag: Boolean) {
        indoorPark = flag
    }

    @JvmStatic
    fun isIndoorPark(): Boolean = indoorPark

    @JvmStatic
    fun getIndoorParkExt(): String? = indoorParkExt

    @JvmStatic
    fun setIndoorParkExt(ext: String?) {
        indoorParkExt = ext
    }

    @JvmStatic
    fun isNewEnergy(): Boolean = newEnergy

    @JvmStatic
    fun updateTime(time: Int) {
        remainTime = time
    }
}
