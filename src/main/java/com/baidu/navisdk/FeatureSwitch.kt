package com.baidu.navisdk

import com.baidu.navisdk.util.common.LogModule

/**
 * The build's features. This build hosts the navigation slice inside another app: the map
 * product's own features, the card engine (Talos), voice commands and demo modes are off, the
 * licence check is on. The host may set a feature with [set] (the licence check stays on);
 * [init] goes back to the build's values, keeping what the host set.
 */
object FeatureSwitch {

    private val defaults = mapOf(
        "enabled" to false,
        "api" to true,
        "standalone" to true,
        "fullFeatured" to false,
        "talos" to false,
        "carMap" to false,
        "yellowTipAction" to false,
        "fillDistrict" to false,
        "performance" to false,
        "asr" to false,
        "maxViaCountLimit" to true,
        "clickDisabled" to false,
        "enlargeLayout" to true,
        "repeatUnsupported" to false,
        "mockGuide" to false,
        "bluetooth" to true,
        "gpsDemo" to false,
        "virtualHuman" to false
    )

    private val values = HashMap(defaults)

    /** The features the host set. */
    private val hostValues = HashMap<String, Boolean>()

    /** Goes back to the build's values, with the host's settings over them. */
    @JvmStatic
    fun init() {
        synchronized(values) {
            values.clear()
            values.putAll(defaults)
            values.putAll(hostValues)
        }
    }

    @JvmStatic
    fun set(feature: String, on: Boolean) {
        synchronized(values) {
            values[feature] = on
            hostValues[feature] = on
        }
    }

    private fun get(feature: String): Boolean = synchronized(values) { values[feature] ?: false }

    @JvmStatic
    fun logState() {
        if (LogModule.COMMON.isEnabled()) {
            LogModule.COMMON.log("FeatureSwitch", synchronized(values) { values.toString() })
        }
    }

    /** The map product's own features. */
    @JvmStatic
    fun isEnabled(): Boolean = get("enabled")
    @JvmStatic
    fun isOn(): Boolean = isEnabled()
    @JvmStatic
    fun isOpen(): Boolean = isEnabled()
    @JvmStatic
    fun isDisabled(): Boolean = !isEnabled()

    @JvmStatic
    fun isApiEnabled(): Boolean = get("api")

    @JvmStatic
    fun isStandalone(): Boolean = get("standalone")
    @JvmStatic
    fun isFullFeatured(): Boolean = get("fullFeatured")
    @JvmStatic
    fun isTalosDisabled(): Boolean = !get("talos")
    @JvmStatic
    fun isCarMapEnabled(): Boolean = get("carMap")
    @JvmStatic
    fun isYellowTipActionEnabled(): Boolean = get("yellowTipAction")
    @JvmStatic
    fun shouldFillDistrict(): Boolean = get("fillDistrict")
    @JvmStatic
    fun isPerformanceEnabled(): Boolean = get("performance")
    @JvmStatic
    fun isAsrEnabled(): Boolean = get("asr")
    @JvmStatic
    fun useMaxViaCountLimit(): Boolean = get("maxViaCountLimit")
    @JvmStatic
    fun isClickDisabled(): Boolean = get("clickDisabled")
    @JvmStatic
    fun isEnlargeLayoutEnabled(): Boolean = get("enlargeLayout")
    @JvmStatic
    fun isRepeatUnsupported(): Boolean = get("repeatUnsupported")
    @JvmStatic
    fun isMockGuideEnabled(): Boolean = get("mockGuide")
    @JvmStatic
    fun isBluetoothEnabled(): Boolean = get("bluetooth")
    @JvmStatic
    fun isGpsDemo(): Boolean = get("gpsDemo")
    @JvmStatic
    fun isAuthCheckEnabled(): Boolean = true
    @JvmStatic
    fun isVirtualHumanEnabled(): Boolean = get("virtualHuman")

    /** The dashboard mode; 0 is none. */
    @JvmStatic
    fun getDbbMode(): Int = 0
}
