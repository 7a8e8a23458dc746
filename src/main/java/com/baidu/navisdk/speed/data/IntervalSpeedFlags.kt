package com.baidu.navisdk.speed.data

/**
 * reserved is only a constructor parameter and is not kept as a property.
 */
class IntervalSpeedFlags(
    reserved: Boolean = false,
    private var flagA: Boolean = false,
    private var flagB: Boolean = false
) {
    /** In a green-wave line, whose lights may be shown. */
    val isEnabled: Boolean get() = flagA

    /** In an area where the green-wave lights are held back. */
    val isSuppressed: Boolean get() = flagB

    /** The green-light speed shows while the green wave is on and not suppressed. */
    fun isShowing(): Boolean = isEnabled && !isSuppressed

    fun setFlagB(flagB: Boolean) {
        this.flagB = flagB
    }

    fun setFlagA(flagA: Boolean) {
        this.flagA = flagA
    }

    fun getFlagA(): Boolean {
        return flagA
    }

    fun getFlagB(): Boolean {
        return flagB
    }
}
