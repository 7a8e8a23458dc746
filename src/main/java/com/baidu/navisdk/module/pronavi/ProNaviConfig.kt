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

    /** The page's display mode, as the host sets it (2 keeps the lane out of the bottom bar). */
    @JvmField
    @Volatile
    var displayMode = 0

    /** The engine's locate mode that the page set: 1 the phone's GPS, 2 the route demo's. */
    @JvmField
    @Volatile
    var locateMode = 0

    /** The page's state code, as the host sets it. */
    @JvmField
    @Volatile
    var stateCode = 0

    /** The engine's instant config params for the professional guidance, as the host sets them. */
    @JvmField
    var sInstantParams: String? = null

    @JvmStatic
    fun getInstance(): ProNaviConfig = this

    /** Back to the host's defaults when the professional guidance page closes. */
    fun reset() {
        naviMode = 0
        stateCode = 0
        sInstantParams = null
    }

    /** The name the guidance page's logic is known by. */
    @JvmField
    var funcName = "ProNavi"
    /** The same navi mode, under the name the setting page reads. */
    val mode: Int
        get() = naviMode

    /** The entry that started the route plan when it came from a multi-route link; null otherwise. */
    @JvmField
    @Volatile
    var mrslEntry: String? = null

    /** True keeps yellow-bar tip 33 out of the entry tips. */
    @JvmField
    @Volatile
    var tip33Enabled = false

    /** The navigation type (2 light navigation) and route plan type (1 online only, 9 try offline). */
    @JvmField
    @Volatile
    var naviType = 0

    @JvmField
    @Volatile
    var routePlanType = 0

    /** The route plan's result status as the page took it (2 the plan failed, so no offline-to-online view). */
    @JvmField
    @Volatile
    var routeResultStatus = 0
}
