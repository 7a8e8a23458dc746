package com.baidu.navisdk.module.routeresultbase.view.support.module.longdistance

/**
 * Whether the long-distance view of the route result is on: a new route turns it off.
 */
object LongDistanceUtil {

    @Volatile
    var isEnabled = false
        private set

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}
