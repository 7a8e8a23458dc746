/*
 * Declares what a voice button exposes: its view, a reset, and wake-up state setters, one of which
 * also takes a voice packet mode.
 */
package com.baidu.navisdk.pronavi.jmode.asr.i;

import android.view.View;

import com.baidu.navisdk.pronavi.data.model.VoicePacketViewModel.VoicePacketMode;

public interface VoiceBtnCallback {
    View getView();

    void setWakeUp(boolean isWakeUp);

    void reset();

    void setWakeUpState(boolean isWakeUp, VoicePacketMode voicePacketMode);
}
