// Stand-in for the TTS engine's manager of voice packs and their resources. No voice pack is
// installed here: resource paths are absent, virtual-human and J modes are off, and status
// listeners are kept.
package com.baidu.navisdk.comapi.tts

import java.util.concurrent.CopyOnWriteArrayList

class TtsManager private constructor() {

    private val listeners = CopyOnWriteArrayList<TtsStatusListener>()

    val isVirtualHumanEnabled: Boolean
        get() = false

    fun isJMode(): Boolean = false

    fun getResPath(name: String?): String? = null

    fun getDigitalHumanResPath(humanId: String?, name: String?): String? = null

    fun registerListener(listener: TtsStatusListener) {
        listeners.addIfAbsent(listener)
    }

    fun unregisterListener(listener: TtsStatusListener) {
        listeners.remove(listener)
    }

    companion object {
        private val instance = TtsManager()

        @JvmStatic
        fun getInstance(): TtsManager = instance
    }
}
