// Stand-in for the map app's voice assistant result: the JSON of the last recognition. No voice
// assistant runs here, so there is none.
package com.baidu.mapframework.voice.sdk.model;

public class VoiceResult {

    private static final VoiceResult sInstance = new VoiceResult();

    private String resultsJson;

    public static VoiceResult getInstance() {
        return sInstance;
    }

    public String getResultsJson() {
        return resultsJson;
    }
}
