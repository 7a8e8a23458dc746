package com.baidu.navisdk.speed.data

/**
 * 当前车速信息: the speed shown by the speed view, with its limit and hidden state. A speed below
 * zero is not valid.
 */
class SpeedInfo(
    private val currentSpeed: Int,
    private val limitSpeed: Int,
    private val hidden: Boolean,
    private val referenceSpeed: Int
) {
    fun currentSpeed(): Int = currentSpeed

    fun limitSpeed(): Int = limitSpeed

    fun referenceSpeed(): Int = referenceSpeed

    fun isSpeedHidden(): Boolean = hidden

    fun isSpeedValid(): Boolean = currentSpeed >= 0

    override fun toString(): String {
        return "SpeedInfo(currentSpeed=$currentSpeed, limitSpeed=$limitSpeed, hidden=$hidden, " +
            "referenceSpeed=$referenceSpeed)"
    }
}
