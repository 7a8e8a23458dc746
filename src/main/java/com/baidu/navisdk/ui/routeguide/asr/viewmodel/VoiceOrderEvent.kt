package com.baidu.navisdk.ui.routeguide.asr.viewmodel

/** What the voice assistant does while it takes an order. */
enum class VoiceOrderEventType {
    /** It speaks an answer. */
    PLAY,

    /** It speaks one of several answers (with their text), or ends them. */
    MUTIPLY_PLAY,
    MUTIPLY_PLAY_END,

    /** It listens again. */
    RELISTEN
}

/** One event of the voice assistant taking an order, with the text it speaks. */
data class VoiceOrderEvent(val type: VoiceOrderEventType, val text: String? = null)
