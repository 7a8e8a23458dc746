package com.baidu.navisdk.util.common

/**
 * Time and the fallbacks the guidance page reads when the engine has not told it yet: the
 * current time, the remaining distance and time before the first ETA, and the kinds of parking
 * a route's end node may be.
 */
object Clock {

    /** Park types of an end node: a free stall, or one the user reserved. */
    const val PARK_TYPE_STALL = 1
    const val PARK_TYPE_RESERVED = 2

    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    /** Nothing is known of the route's remaining distance (m) and time (s) before the engine tells. */
    @JvmStatic
    fun getDefaultTotalDist(): Int = 0

    @JvmStatic
    fun getDefaultTotalTime(): Int = 0

    @JvmStatic
    fun isStallPark(parkType: Int): Boolean = parkType == PARK_TYPE_STALL

    @JvmStatic
    fun isReservedPark(parkType: Int): Boolean = parkType == PARK_TYPE_RESERVED
}
