package com.baidu.navisdk.model.datastruct

/**
 * What is left of the route: distance in metres and time in seconds.
 */
class RouteSummaryData {
    var distance: Int = 0
    var time: Long = 0L

    /** Something is known of the route's rest. */
    val isValid: Boolean
        get() = distance > 0 || time > 0
}
