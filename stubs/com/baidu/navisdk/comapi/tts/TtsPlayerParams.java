// Stand-in for the TTS engine's play request: the text to speak and how to play it, built with
// TtsRequestBuilder (Builder and TtsRequest.TtsRequestBuilder are the same builder).
package com.baidu.navisdk.comapi.tts;

public class TtsPlayerParams {

    public final String text;
    public boolean forcePlay;
    public boolean preemptive;
    public boolean interruptible = true;
    public boolean enterBg;
    public String voicePrefix;
    public String sceneId;
    public String sceneText;

    TtsPlayerParams(String text) {
        this.text = text;
    }

    /** Builds a play request for one text. */
    public static class TtsRequestBuilder {

        private final TtsPlayerParams params;

        public TtsRequestBuilder(String text) {
            params = new TtsPlayerParams(text);
        }

        public TtsRequestBuilder setForcePlay(boolean force) {
            params.forcePlay = force;
            return this;
        }

        public TtsRequestBuilder setForce(boolean force) {
            return setForcePlay(force);
        }

        public TtsRequestBuilder setPreemptive(boolean preemptive) {
            params.preemptive = preemptive;
            return this;
        }

        public TtsRequestBuilder setInterruptible(boolean interruptible) {
            params.interruptible = interruptible;
            return this;
        }

        public TtsRequestBuilder isEnterBg(boolean enterBg) {
            params.enterBg = enterBg;
            return this;
        }

        public TtsRequestBuilder setVoicePrefix(String prefix) {
            params.voicePrefix = prefix;
            return this;
        }

        public TtsRequestBuilder applyParams(String sceneId) {
            params.sceneId = sceneId;
            return this;
        }

        public TtsRequestBuilder applyParams(String sceneId, String sceneText) {
            params.sceneId = sceneId;
            params.sceneText = sceneText;
            return this;
        }

        public TtsRequestBuilder setSceneText(String sceneId, String sceneText) {
            return applyParams(sceneId, sceneText);
        }

        public TtsPlayerParams build() {
            return params;
        }
    }

    /** The same builder under its short name. */
    public static class Builder extends TtsRequestBuilder {
        public Builder(String text) {
            super(text);
        }
    }
}
