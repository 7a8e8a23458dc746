package com.baidu.navisdk

/** Debug switches of the navigation slice; off in a normal run. */
object NavDebugConfig {
    /** Turns on checks that cost time, such as bitmap state checks. */
    @JvmField
    @Volatile
    var isDebug = false
}
