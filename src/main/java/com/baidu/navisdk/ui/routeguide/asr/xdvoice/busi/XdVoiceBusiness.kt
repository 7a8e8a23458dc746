package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi

import com.baidu.navisdk.comapi.tts.TTSPlayerControl

/**
 * The voice assistant's route business: it speaks the route tips the page hands it and keeps the
 * route it offered until cleared.
 */
class XdVoiceBusiness private constructor() {

    /** Speaks route tips for the assistant. */
    class Controller {
        private var spokenOnce: String? = null

        fun speak(tips: String?) {
            if (tips.isNullOrEmpty()) return
            TTSPlayerControl.playXDTTSText(tips, 1)
        }

        /** Speaks [tips] unless they were the last ones spoken this way. */
        fun speakOnce(tips: String?) {
            if (tips.isNullOrEmpty() || tips == spokenOnce) return
            spokenOnce = tips
            speak(tips)
        }

        /** Forgets the route offered, so its tips may be spoken again. */
        fun clearRoute() {
            spokenOnce = null
        }
    }

    private val controller = Controller()

    fun getController(): Controller = controller

    companion object {
        private val instance = XdVoiceBusiness()

        @JvmStatic
        fun getInstance(): XdVoiceBusiness = instance
    }
}
