package com.baidu.navisdk.speed.data

/**
 * A pair of speeds: the current (or minimum reference) speed and the limit (or maximum reference)
 * speed, in km/h.
 */
class SpeedData(private val currentSpeed: Int, private val limitSpeed: Int) {
    fun currentSpeed(): Int = currentSpeed

    fun limitSpeed(): Int = limitSpeed

    /** The pair as a green-wave reference range. */
    val lowSpeed: Int get() = currentSpeed
    val highSpeed: Int get() = limitSpeed

    override fun toString(): String = "SpeedData(currentSpeed=$currentSpeed, limitSpeed=$limitSpeed)"
}
