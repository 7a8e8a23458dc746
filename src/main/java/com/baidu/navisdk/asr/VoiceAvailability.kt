package com.baidu.navisdk.asr

import com.baidu.navisdk.ui.routeguide.asr.AsrManager

/** Whether the voice assistant can be used now: its engine is set up and switched on. */
object VoiceAvailability {

    @JvmStatic
    fun isAvailable(): Boolean = AsrManager.getInstance().isInitialized() && AsrManager.getInstance().isEnabled
}
