package com.baidu.navisdk.util.common

/**
 * The number of a distance without its unit, as StringUtils splits it: whole metres below one
 * kilometre, else kilometres with one decimal; the caller picks the unit text.
 */
object DistanceFormatter {

    @JvmStatic
    fun formatDistance(meters: Int): String {
        val number = StringBuilder()
        StringUtils.formatDistance(meters, number)
        return number.toString()
    }

    @JvmStatic
    fun formatDistanceString(meters: Int): String = formatDistance(meters)
}
