// Stand-in for the voice square library's voice pack download listener.
package com.baidu.voicesquare.coupling.copy.apibase;

public interface VoiceDownloadListener {

    void onVoiceDownloadStart(String voiceId);

    void onVoiceDownloadProgress(String voiceId, int percent);

    void onVoiceDownloadFail(String voiceId);
}
