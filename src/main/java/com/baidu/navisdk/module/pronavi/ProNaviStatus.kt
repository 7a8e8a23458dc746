package com.baidu.navisdk.module.pronavi

/**
 * The state of the guidance pages shared with the engine: the locate mode (1 the phone's GPS).
 */
object ProNaviStatus {

    @Volatile
    @JvmStatic
    var locateMode = 0
}
