package com.baidu.navisdk.module.pronavi

/**
 * The guidance page's navigation config: naviMode 2 is the car mode; the host leaves it at 0.
 */
object ProNaviConfig {
    @JvmField
    @Volatile
    var naviMode = 0

    /** The page's mode code: the navi mode (2 in the car). */
    @JvmStatic
    val modeCode: Int
        get() = naviMode

    /** The page's state code, as the host sets it. */
    @JvmField
    @Volatile
    var stateCode = 0

    /** The name the guidance page's logic is known by. */
    @JvmField
    var funcName = "ProNavi"
}
