package com.baidu.navisdk.ui.routeguide.asr

import com.baidu.navisdk.asr.AsrController

/** The guidance page's view of the voice assistant: enabled, and running while it listens. */
class RGAsrProxy private constructor() {

    fun isEnabled(): Boolean = AsrController.getInstance().isEnabled()

    fun isRunning(): Boolean = AsrController.getInstance().isListening()

    companion object {
        private val instance = RGAsrProxy()

        @JvmStatic
        fun getInstance(): RGAsrProxy = instance
    }
}
