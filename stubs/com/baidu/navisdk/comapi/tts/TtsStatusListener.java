// Stand-in for the listener of the TTS engine's status (virtual-human voice and the like). No TTS
// engine runs here, so no status changes are reported.
package com.baidu.navisdk.comapi.tts;

public interface TtsStatusListener {
}
