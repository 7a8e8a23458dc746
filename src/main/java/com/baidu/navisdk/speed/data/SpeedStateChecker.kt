package com.baidu.navisdk.speed.data

object SpeedStateChecker {

    /** The checker itself, for callers that ask for its instance. */
    val instance: SpeedStateChecker get() = this

    /**
     * Returns 1 for "--" or a normal speed, 2 when the speed lies within
     * [minSpeedLimit, maxSpeedLimit], 3 when it exceeds a positive overSpeedLimit.
     */
    fun checkSpeedLevel(speed: String, minSpeedLimit: Int, maxSpeedLimit: Int, overSpeedLimit: Int): Int {
        var speedLevel = 1
        if ("--" != speed) {
            // The range check runs first, so a speed inside [min, max] gets 2 even when it also
            // exceeds overSpeedLimit. Any text other than "--" must parse as an int, or parseInt
            // throws.
            if (Integer.parseInt(speed) in minSpeedLimit..maxSpeedLimit) {
                speedLevel = 2
            } else if (Integer.parseInt(speed) > overSpeedLimit && overSpeedLimit > 0) {
                speedLevel = 3
            }
        }
        return speedLevel
    }
}
