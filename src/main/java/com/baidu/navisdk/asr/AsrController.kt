package com.baidu.navisdk.asr

import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.framework.interfaces.asr.AsrResponse

/**
 * The guidance page's voice assistant: plays the page's voice answers and tells whether it is
 * listening. It works while enabled (on when the build has voice commands); no recogniser runs
 * in this host, so it never starts listening by itself.
 */
class AsrController private constructor() {

    @Volatile
    private var enabled = FeatureSwitch.isAsrEnabled()

    @Volatile
    private var listening = false

    /** The answer played last; null before any. */
    @Volatile
    var lastInstruction: AsrResponse? = null
        private set

    fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) stop()
    }

    fun isListening(): Boolean = listening

    /** Speaks the answer's tips; keeps listening after it only when the answer asks so. */
    fun playInstruction(response: AsrResponse?) {
        if (response == null || !enabled) return
        lastInstruction = response
        response.tips?.takeIf { it.isNotEmpty() }?.let { TTSPlayerControl.playTTS(it, 1) }
        listening = response.isAutoListen
    }

    fun stop() {
        listening = false
    }

    companion object {
        private val instance = AsrController()

        @JvmStatic
        fun getInstance(): AsrController = instance
    }
}
