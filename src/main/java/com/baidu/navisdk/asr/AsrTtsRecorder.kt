package com.baidu.navisdk.asr

/** Keeps the last texts the page spoke, so the voice assistant can repeat them ("say again"). */
class AsrTtsRecorder private constructor() {

    private val texts = ArrayDeque<String>()

    @Synchronized
    fun recordTtsText(text: String?) {
        if (text.isNullOrEmpty()) return
        texts.addLast(text)
        while (texts.size > MAX) texts.removeFirst()
    }

    companion object {
        private const val MAX = 10

        @JvmStatic
        val instance = AsrTtsRecorder()
    }
}
