// Stand-in for the voice square library's listener of a voice pack switch.
package com.baidu.voicesquare.coupling.copy.apibase;

public interface VoiceSwitchListener {

    void onVoiceSwitch(String voiceId, int err, boolean isTerminate);
}
