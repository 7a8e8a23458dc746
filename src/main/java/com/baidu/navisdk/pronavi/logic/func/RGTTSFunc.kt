/*
 * Thin wrapper that passes navigation voice stop and speak requests to TTSPlayerControl, under the
 * func name TTSFunc.
 */
package com.baidu.navisdk.pronavi.logic.func

import android.text.TextUtils

import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicFunc

class RGTTSFunc<C : BaseLogicContext>(context: C) : RGBaseLogicFunc<C>(context) {
    override fun getFuncName() = "TTSFunc"

    /**
     * 停止语音播报
     */
    fun stopVoiceOutput() {
        TTSPlayerControl.stopVoiceTTSOutput()
    }

    /**
     * 播报
     */
    fun speak(text: String) {
        // Empty text returns here, so the player is not called when there is nothing to say.
        if (TextUtils.isEmpty(text)) {
            return
        }
        TTSPlayerControl.playTTS(text, 1)
    }
}
