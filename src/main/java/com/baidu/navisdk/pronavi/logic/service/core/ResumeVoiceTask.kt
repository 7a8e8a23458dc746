/*
 * Turns TTS voice output back on when it runs. playOpeningVoice posts it 5000 ms after stopping
 * output, so output returns by then whether or not TtsStateListener has already restored it.
 */
package com.baidu.navisdk.pronavi.logic.service.core

import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.BNWorkerTask

class ResumeVoiceTask : BNWorkerTask<String, String>("playOpeningFromVoiceIfNeeded", null) {
    override fun execute(): String? {
        val logModule = LogModule.PRO_NAV
        if (logModule.isDebugEnabled()) {
            logModule.debug("XDVoice", " play 5s later, resumeVoiceTTSOutput")
        }
        TTSPlayerControl.setStopVoiceOutput(false)
        return null
    }
}
