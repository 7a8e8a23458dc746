/*
 * One-shot TTS listener added by playOpeningVoice. On the first playback end it sees, for any
 * speech id, it turns voice output back on and removes itself. Start events are ignored.
 */
package com.baidu.navisdk.pronavi.logic.service.core

import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.util.common.LogModule

class TtsStateListener: TTSPlayerControl.TTSPlayStateListener() {
    override fun onPlayEnd(speechId: String) {
        TTSPlayerControl.setStopVoiceOutput(false)
        val logModule = LogModule.PRO_NAV
        if (logModule.isDebugEnabled()) {
            logModule.debug("XDVoice", " onPlayEnd resumeVoiceTTSOutput")
        }
        TTSPlayerControl.removeTTSPlayStateListener(this)
    }

    override fun onPlayStart(speechId: String) {
    }
}
