package com.baidu.navisdk.laneline.test

/** The lane line's debug switch: on, demo frames replace the engine's lanes (logging builds only). */
object LaneLineTestConfig {

    @JvmField
    @Volatile
    var debugLane = false

    @JvmStatic
    fun isDebugLane(): Boolean = debugLane
}
