package com.baidu.navisdk.asr.handler

import com.baidu.navisdk.model.asr.AsrResult

/** Takes a voice result; true when it handled it. */
interface AsrResultHandler {
    fun handleResult(voiceResult: AsrResult?): Boolean
}
