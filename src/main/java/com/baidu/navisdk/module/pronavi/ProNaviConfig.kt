package com.baidu.navisdk.module.pronavi

/**
 * The guidance page's navigation config: naviMode 2 is the car mode; the host leaves it at 0.
 */
object ProNaviConfig {
    @JvmField
    @Volatile
    var naviMode = 0
}
