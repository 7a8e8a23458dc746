package com.baidu.navisdk.api.setting.voicemode.constant

/**
 * Voice mode codes shared by the voice settings and the custom mode.
 */
object VoiceModeConstant {

    private const val SIMPLE_MODE = 1

    /** The simple voice mode's code. */
    @JvmStatic
    fun simpleMode(): Int = SIMPLE_MODE

    /** The general voice mode that the custom mode takes over as it is (besides standard, 0). */
    val diyCompatibleMode: Int
        get() = SIMPLE_MODE
}
