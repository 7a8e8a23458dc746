package com.baidu.navisdk.config

/**
 * How the host runs the navigation: its language, region and display modes. The host sets what
 * differs from the defaults (Chinese, mainland, normal mode).
 */
class NavConfig private constructor() {
    @Volatile var enabled = false
    @Volatile var english = false
    @Volatile var overseas = false
    @Volatile var carLifeHost = false
    @Volatile var restrictedMode = false
    @Volatile var opaqueMode = false
    @Volatile var hideDirection = false
    @Volatile var directionSuffixDisabled = false
    @Volatile var levelOne = false

    fun isEnabled(): Boolean = enabled
    fun isEnglish(): Boolean = english
    fun isEnglishMode(): Boolean = isEnglish()
    fun isOverseas(): Boolean = overseas
    fun isCarLifeHost(): Boolean = carLifeHost
    fun isRestrictedMode(): Boolean = restrictedMode
    fun isNormalMode(): Boolean = !restrictedMode
    fun isOpaqueMode(): Boolean = opaqueMode
    fun isHideDirection(): Boolean = hideDirection
    fun isDirectionSuffixDisabled(): Boolean = directionSuffixDisabled
    fun isLevelOne(): Boolean = levelOne
    /** Whether labels such as the detect route's show in English. */
    fun isDetectLabel(): Boolean = isEnglish()

    companion object {
        private val instance = NavConfig()

        @JvmStatic
        fun getInstance(): NavConfig = instance
    }
}
