// Stand-in for the TTS engine's request type; its builder is the play request builder of
// TtsPlayerParams.
package com.baidu.navisdk.comapi.tts;

public final class TtsRequest {

    private TtsRequest() {
    }

    /** The play request builder under this name. */
    public static class TtsRequestBuilder extends TtsPlayerParams.TtsRequestBuilder {
        public TtsRequestBuilder(String text) {
            super(text);
        }
    }
}
